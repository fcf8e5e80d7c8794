package org.elteren.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

import org.apache.commons.lang3.StringUtils;

/**
 * URL helpers shared by the applications.
 */
public final class LinkCommonUrlUtils {

    /**
     * Captions longer than this are cut and end with "...".
     */
    private static final int SHORTENED_URL_LENGTH = 50;

    private static final String ELLIPSIS = "...";

    private LinkCommonUrlUtils() {
    }

    /**
     * True for an absolute http or https URL with a host, such as "https://example.org/a"; false
     * for null, blank or free text.
     */
    public static boolean isValidUrl(String url) {
        if (StringUtils.isBlank(url)) {
            return false;
        }
        try {
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && uri.getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * A short caption of the URL for display: percent-escapes are decoded as UTF-8, the
     * "http://" or "https://" prefix is dropped, and a result longer than 50 characters is cut to
     * 47 followed by "...". Text whose escapes cannot be decoded is shortened as it is. Null
     * gives null.
     */
    public static String getShortenedUrl(String url) throws UnsupportedEncodingException {
        if (url == null) {
            return null;
        }
        String caption;
        try {
            // A literal "+" is kept; URLDecoder alone would turn it into a space.
            caption = URLDecoder.decode(url.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException e) {
            caption = url;
        }
        caption = caption.replaceFirst("^(?i)https?://", "");
        if (caption.length() > SHORTENED_URL_LENGTH) {
            caption = caption.substring(0, SHORTENED_URL_LENGTH - ELLIPSIS.length()) + ELLIPSIS;
        }
        return caption;
    }
}
