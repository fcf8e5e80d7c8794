package org.elteren.common.util;

import java.util.Locale;

import javax.servlet.http.HttpSession;

/**
 * Reads and writes attributes of the current HTTP session.
 */
public class SessionUtil {

    /**
     * The session attribute where Apache Tiles looks for the locale.
     */
    private static final String TILES_LOCALE = "org.apache.tiles.LOCALE";

    private HttpSession session;

    public static class SessionUtilBuilder {
        public static SessionUtil createSessionUtil(HttpSession session) {
            return new SessionUtil(session);
        }
    }

    private SessionUtil(HttpSession session) {
        this.session = session;
    }

    public void updateSessionRef(HttpSession session) {
        this.session = session;
    }

    public void setTilesLocale(String langCode) {
        session.setAttribute(TILES_LOCALE, new Locale(langCode));
    }

    public Object getAttribute(String key) {
        return session.getAttribute(key);
    }

    public void setAttribute(String key, Object value) {
        session.setAttribute(key, value);
    }
}
