package org.elteren.common.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads and writes the cookies of the current request on the system domain. One instance is
 * shared by every request, so the request and response are bound per thread.
 */
public class CookieUtil {

    private static final String COOKIE_SYSTEM_LANG_KEY = "link_lang";

    private static final int MAX_AGE = 60 * 60 * 24 * 365;

    private final String domain;

    private final ThreadLocal<HttpServletRequest> request = new ThreadLocal<HttpServletRequest>();

    private final ThreadLocal<HttpServletResponse> response = new ThreadLocal<HttpServletResponse>();

    public static class CookieUtilBuilder {
        public static CookieUtil createCookieUtilInstance(String domain, HttpServletRequest request,
                HttpServletResponse response) {
            return new CookieUtil(domain, request, response);
        }
    }

    private CookieUtil(String domain, HttpServletRequest request, HttpServletResponse response) {
        this.domain = domain;
        updateRequestResponseRefs(request, response);
    }

    public void updateRequestResponseRefs(HttpServletRequest request, HttpServletResponse response) {
        this.request.set(request);
        this.response.set(response);
    }

    /**
     * Writes a cookie for the whole site, kept for a year. A blank domain gives a host-only
     * cookie.
     */
    public void setCookie(String key, String value) {
        Cookie cookie = new Cookie(key, value);
        if (StringUtils.isNotBlank(domain)) {
            cookie.setDomain(domain);
        }
        cookie.setPath("/");
        cookie.setMaxAge(value == null ? 0 : MAX_AGE);
        response.get().addCookie(cookie);
    }

    /**
     * Returns the value of the named cookie of the request, or null.
     */
    public String getCookie(String key) {
        Cookie[] cookies = request.get().getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie.getName().equals(key)) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    public void setLangCookie(String langCode) {
        setCookie(getCookieSystemLangKey(), langCode);
    }

    public String getCookieSystemLangKey() {
        return COOKIE_SYSTEM_LANG_KEY;
    }
}
