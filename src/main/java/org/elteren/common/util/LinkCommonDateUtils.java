package org.elteren.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Date formatting shared by the applications. getDateStringByDate and getDateByDateString are
 * the wire format (request parameters, form fields) and are inverses of each other;
 * getDateAsString and getDateByString are the display format of a language.
 */
public final class LinkCommonDateUtils {

    private static final String DATE_STRING_FORMAT = "yyyy/MM/dd HH:mm:ss";

    private static final String DISPLAY_FORMAT_EN = "yyyy/MM/dd";

    private static final String DISPLAY_FORMAT_JA = "yyyy年MM月dd日";

    private LinkCommonDateUtils() {
    }

    /**
     * Formats as "yyyy/MM/dd HH:mm:ss". A null date gives an empty string.
     */
    public static String getDateStringByDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(DATE_STRING_FORMAT).format(date);
    }

    /**
     * Parses "yyyy/MM/dd HH:mm:ss". Null or blank text gives null.
     *
     * @throws ParseException when the text is not in that format
     */
    public static Date getDateByDateString(String dateString) throws ParseException {
        if (StringUtils.isBlank(dateString)) {
            return null;
        }
        return new SimpleDateFormat(DATE_STRING_FORMAT).parse(dateString.trim());
    }

    /**
     * Formats the date for display in the language: "yyyy年MM月dd日" for "ja", "yyyy/MM/dd" for
     * any other language. A null date gives an empty string.
     */
    public static String getDateAsString(Date date, String langCode) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(getDisplayFormat(langCode)).format(date);
    }

    /**
     * Parses the display format of the language, as getDateAsString writes it. Null or blank
     * text gives null.
     *
     * @throws ParseException when the text is not in that format
     */
    public static Date getDateByString(String dateString, String langCode) throws ParseException {
        if (StringUtils.isBlank(dateString)) {
            return null;
        }
        return new SimpleDateFormat(getDisplayFormat(langCode)).parse(dateString.trim());
    }

    private static String getDisplayFormat(String langCode) {
        if ("ja".equals(langCode)) {
            return DISPLAY_FORMAT_JA;
        }
        return DISPLAY_FORMAT_EN;
    }
}
