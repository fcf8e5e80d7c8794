package org.elteren.service.util;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts numeric ids to and from formal ids. A formal id is a prefix, the one-digit number of
 * the system that holds it, "s", the id and "i": idea 10 of system 1 is "idea1s10i", work 10
 * "rdf1s10i", app 10 "app1s10i".
 */
public final class Utils {

    private static final String IDEA_PREFIX = "idea";

    private static final String WORK_PREFIX = "rdf";

    private static final String APP_PREFIX = "app";

    private static final String SYSTEM_NUMBER = "1";

    private static final Pattern IDEA_ID_PATTERN = getPattern(IDEA_PREFIX);

    private static final Pattern APP_ID_PATTERN = getPattern(APP_PREFIX);

    private static final Pattern WORK_ID_PATTERN = getPattern(WORK_PREFIX);

    private Utils() {
    }

    /**
     * The formal id of an idea.
     */
    public static String getIdeaId(long ideaId) {
        return format(IDEA_PREFIX, ideaId);
    }

    /**
     * The numeric id of a formal idea id.
     *
     * @throws ParseException when the string is not a formal idea id
     */
    public static long getIdeaId(String formalId) throws ParseException {
        return parse(IDEA_ID_PATTERN, formalId);
    }

    /**
     * The formal id of an app.
     */
    public static String getAppId(long appId) {
        return format(APP_PREFIX, appId);
    }

    /**
     * The numeric id of a formal app id.
     *
     * @throws ParseException when the string is not a formal app id
     */
    public static long getAppId(String formalId) throws ParseException {
        return parse(APP_ID_PATTERN, formalId);
    }

    /**
     * The formal id of a work.
     */
    public static String getWorkId(long workId) {
        return format(WORK_PREFIX, workId);
    }

    /**
     * The numeric id of a formal work id.
     *
     * @throws ParseException when the string is not a formal work id
     */
    public static long getWorkId(String formalId) throws ParseException {
        return parse(WORK_ID_PATTERN, formalId);
    }

    private static Pattern getPattern(String prefix) {
        return Pattern.compile(prefix + "([0-9])s([0-9]+)i");
    }

    private static String format(String prefix, long id) {
        return prefix + SYSTEM_NUMBER + "s" + id + "i";
    }

    /**
     * Reads the id from a formal id, which must match the pattern as a whole.
     */
    private static long parse(Pattern pattern, String formalId) throws ParseException {
        if (formalId == null) {
            throw new ParseException("Formal id is null", 0);
        }
        Matcher matcher = pattern.matcher(formalId);
        if (!matcher.matches()) {
            throw new ParseException("Invalid formal id: " + formalId, 0);
        }
        return Long.parseLong(matcher.group(2));
    }
}
