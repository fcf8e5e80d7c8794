package org.elteren.common.util;

/**
 * String helpers shared by the applications.
 */
public final class LinkCommonStringUtils {

    private LinkCommonStringUtils() {
    }

    /**
     * Removes every character that XML 1.0 does not allow (control characters other than tab,
     * line feed and carriage return, unpaired surrogates, U+FFFE and U+FFFF). Null gives null.
     */
    public static String removeInvalidXMLChars(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            if (isValidXmlChar(codePoint)) {
                result.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return result.toString();
    }

    private static boolean isValidXmlChar(int c) {
        return c == 0x9 || c == 0xA || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF);
    }
}
