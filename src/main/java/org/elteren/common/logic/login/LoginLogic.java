package org.elteren.common.logic.login;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.log4j.Logger;
import org.elteren.common.entity.param.SessionUser;
import org.elteren.common.util.CookieUtil;
import org.elteren.common.util.LinkCommonProperties;
import org.elteren.common.util.LinkCommonUtils;
import org.elteren.common.util.SessionUtil;
import org.elteren.service.accessor.db.UserNameAccessor;
import org.elteren.service.entity.db.UserName;
import org.elteren.service.entity.type.Language;

import com.google.gson.Gson;

/**
 * The login state of the current user. The user system's sign-in leaves a cookie naming the
 * sign-in instance; the first request that finds it asks the user system who signed in and keeps
 * that user in the session.
 */
public class LoginLogic {

    private static final Logger LOGGER = Logger.getLogger(LoginLogic.class);

    private static final String SESSION_LOGIN_USER = "link_login_user";

    private final CookieUtil cookieUtil;

    private final SessionUtil sessionUtil;

    public static class LoginLogicBuilder {
        public static LoginLogic createLoginLogic(CookieUtil cookieUtil, SessionUtil sessionUtil) {
            return new LoginLogic(cookieUtil, sessionUtil);
        }
    }

    private LoginLogic(CookieUtil cookieUtil, SessionUtil sessionUtil) {
        this.cookieUtil = cookieUtil;
        this.sessionUtil = sessionUtil;
    }

    public boolean isUserLogin() {
        return getLoginUser() != null;
    }

    /**
     * Returns the user of the session, else the user of the sign-in cookie, or null.
     */
    public SessionUser getLoginUser() {
        SessionUser user = (SessionUser) sessionUtil.getAttribute(SESSION_LOGIN_USER);
        if (user == null) {
            String instanceId = cookieUtil.getCookie(getLoginCookieName());
            if (StringUtils.isNotBlank(instanceId)) {
                user = findUserByInstance(instanceId);
                if (user != null) {
                    sessionUtil.setAttribute(SESSION_LOGIN_USER, user);
                }
            }
        }
        return user;
    }

    /**
     * The user's name in the given language; the name the user system gives when the user has
     * none in it.
     */
    public String getLoginUserName(String langCode) {
        SessionUser user = getLoginUser();
        if (user == null) {
            return "";
        }
        for (UserName userName : new UserNameAccessor().findByUserId(user.getId())) {
            if (langCode.equals(userName.getLangCode()) && StringUtils.isNotBlank(userName.getName())) {
                return userName.getName();
            }
        }
        return user.getName();
    }

    /**
     * Stores the user in the session. With remember the sign-in cookie names the user's
     * instance; without it the cookie is removed, so a null user stays signed out.
     */
    public void setLoginUser(SessionUser user, boolean remember) {
        sessionUtil.setAttribute(SESSION_LOGIN_USER, user);
        if (remember && user != null) {
            cookieUtil.setCookie(getLoginCookieName(), user.getInstanceId());
        } else if (!remember) {
            cookieUtil.setCookie(getLoginCookieName(), null);
        }
    }

    private String getLoginCookieName() {
        return LinkCommonProperties.get("login.cookie.name");
    }

    /**
     * Asks the user system which user the sign-in instance belongs to; null when it has ended.
     */
    private SessionUser findUserByInstance(String instanceId) {
        String url = LinkCommonProperties.get("user.system.url") + "api/login/instance?instance_id="
                + LinkCommonUtils.getEncodeValue(instanceId, "UTF-8");
        try {
            HttpResponse response = LinkCommonUtils.executeHttpCommand(url,
                    LinkCommonProperties.get("user.system.username"), LinkCommonProperties.get("user.system.pwd"));
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            try (Reader reader = new InputStreamReader(response.getEntity().getContent(), "UTF-8")) {
                InstanceUser found = new Gson().fromJson(reader, InstanceUser.class);
                SessionUser user = new SessionUser(found.id, found.account, found.admin, found.name, found.mail,
                        found.provider, instanceId);
                user.setLanguage(found.langCode == null ? null : Language.getLanguage(found.langCode));
                return user;
            }
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * The user system's answer for a sign-in instance.
     */
    private static class InstanceUser {
        private long id;
        private String account;
        private boolean admin;
        private String name;
        private String mail;
        private String provider;
        private String langCode;
    }
}
