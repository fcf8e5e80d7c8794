package org.elteren.common.util;

import java.util.Locale;

import javax.servlet.http.HttpSession;

/**
 * Reads and writes attributes of the current HTTP session. One instance is shared by every
 * request, so the session is bound per thread.
 */
public class SessionUtil {

    /**
     * The session attribute where Apache Tiles looks for the locale.
     */
    private static final String TILES_LOCALE = "org.apache.tiles.LOCALE";

    private final ThreadLocal<HttpSession> session = new ThreadLocal<HttpSession>();

    public static class SessionUtilBuilder {
        public static SessionUtil createSessionUtil(HttpSession session) {
            return new SessionUtil(session);
        }
    }

    private SessionUtil(HttpSession session) {
        this.session.set(session);
    }

    public void updateSessionRef(HttpSession session) {
        this.session.set(session);
    }

    public void setTilesLocale(String langCode) {
        session.get().setAttribute(TILES_LOCALE, new Locale(langCode));
    }

    public Object getAttribute(String key) {
        return session.get().getAttribute(key);
    }

    public void setAttribute(String key, Object value) {
        session.get().setAttribute(key, value);
    }
}
