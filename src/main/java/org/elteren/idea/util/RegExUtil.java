/*
 * Regex helpers that compile the pattern on each call and test the trimmed value, which must not
 * be null.
 */
package org.elteren.idea.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExUtil {
    /**
     * Uses find, so the first match anywhere counts. For example, pattern (\d+)-(\d+), group 2 and
     * value " 12-34 " give "34"; no match gives null.
     */
    public static String getMatchingGroup(String pattern, int groupIndex, String val) {
        String result = null;
        Pattern pat = Pattern.compile(pattern);
        Matcher matcher = pat.matcher(val.trim());

        if (matcher.find() && matcher.groupCount() > groupIndex - 1) {
            result = matcher.group(groupIndex);
        }

        return result;
    }

    /**
     * The whole trimmed value must match.
     */
    public static Boolean isMatching(String pattern, String val) {
        Pattern pat = Pattern.compile(pattern);
        Matcher matcher = pat.matcher(val.trim());
        return matcher.matches();
    }
}
