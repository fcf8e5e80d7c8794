/*
 * Keeps one process-wide login helper, one session helper and one cookie helper, each built lazily
 * from the current Struts request. On every later call, the existing helpers are re-pointed at the
 * current request's session, request and response. All getters are synchronized on the class, so
 * creation and re-pointing do not interleave.
 */
package org.elteren.idea.util;

import org.apache.struts2.ServletActionContext;
import org.elteren.common.logic.login.LoginLogic;
import org.elteren.common.util.CookieUtil;
import org.elteren.common.util.SessionUtil;

public class CommonUtilAccessor
{
    private static LoginLogic loginLogic;

    private static SessionUtil sessionUtil;

    private static CookieUtil cookieUtil;

    public static synchronized LoginLogic getLoginLogic()
    {
        if(loginLogic == null)
        {
            // Called for their side effect: they fill the static fields that the builder reads
            // just below.
            getSessionUtil();
            getCookieUtil();

            loginLogic = LoginLogic.LoginLogicBuilder.createLoginLogic(CommonUtilAccessor.cookieUtil,
                                                        CommonUtilAccessor.sessionUtil);
        }
        else
        {
            // Re-points the shared helpers that the login helper was built from at the current
            // request.
            updateSessionUtil();
            updateCookieUtil();
        }

        return loginLogic;
    }

    public static synchronized SessionUtil getSessionUtil()
    {
        if(sessionUtil == null)
        {
            // Must run inside a Struts action, because ServletActionContext supplies the request
            // bound to the current thread.
            sessionUtil = SessionUtil.SessionUtilBuilder.createSessionUtil(ServletActionContext.getRequest().getSession());
        }
        else
        {
            updateSessionUtil();
        }

        return sessionUtil;
    }

    public static synchronized CookieUtil getCookieUtil()
    {
        if(cookieUtil == null)
        {
            // The cookie domain comes from SystemProperties, and the request and response come
            // from the current action context.
            cookieUtil = CookieUtil.CookieUtilBuilder.createCookieUtilInstance(SystemProperties.getInstance().getSystemDomain(),
                                                               ServletActionContext.getRequest(),
                                                               ServletActionContext.getResponse());
        }
        else
        {
            updateCookieUtil();
        }

        return cookieUtil;
    }

    private static void updateSessionUtil()
    {
        sessionUtil.updateSessionRef(ServletActionContext.getRequest().getSession());
    }

    private static void updateCookieUtil()
    {
        cookieUtil.updateRequestResponseRefs(ServletActionContext.getRequest(), ServletActionContext.getResponse());
    }
}
