/*
 * Handles login and logout redirects, the hand-off to the account page, and two JSON endpoints.
 * The login and account flows build URLs on the user system (getUserLinkDataSystemUrl) and carry
 * the return address in r. loginpopup stores its target in r and returns "redirect", while logout,
 * show and showCallBack send the redirect themselves through RedirectLogic. userJson lists users
 * that match a term, and hideUserMessage forwards message codes to a consumer API client; both
 * write JSON through setStream.
 */
package org.elteren.idea.action.user;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.elteren.common.entity.param.SessionUser;
import org.elteren.common.exception.LinkException;
import org.elteren.common.logic.consumer.ConsumerClientApiUserLogic;
import org.elteren.common.util.LinkCommonSocialUserAccountUtil;
import org.elteren.idea.action.AbstractAction;
import org.elteren.idea.annotation.LinkdataIdentical;
import org.elteren.idea.entity.result.common.LinkUser;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.logic.common.RedirectLogic;
import org.elteren.idea.logic.user.UserCommonLogic;
import org.elteren.idea.logic.user.UserLogic;
import org.elteren.idea.util.CommonUtilAccessor;
import org.elteren.idea.util.SystemProperties;
import org.springframework.beans.factory.annotation.Autowired;

public class UserAction extends AbstractAction {

    private static final long serialVersionUID = -2606982892267074069L;
    
    private static final Logger LOGGER = Logger.getLogger(UserAction.class);
    
    /**
     * r carries the redirect target: it comes from the request, is rewritten by loginpopup, logout
     * and show, and is exposed through getR.
     */
    private String r;
    private String term;
    private String user_result;
    @Autowired
    private UserLogic userLogic;
    @Autowired
    private UserCommonLogic userCommonLogic;
    private Long userId;
    private List<Integer> codes;
    
    public void prepare() {
        super.prepare();
    }
    
    /**
     * Every servlet path, "/account/login.action" included, ends in the "redirect" result with r
     * unchanged.
     */
    public String execute(){
        String contextPath = ServletActionContext.getRequest().getServletPath();
        if(contextPath.equals("/account/login.action")){
        }
        return "redirect";
    }
    
    public String loginpopup() {
        boolean isUserLogin = CommonUtilAccessor.getLoginLogic().isUserLogin();
        if(!isUserLogin) {
            // The incoming r is appended to the system URL to make an absolute return address,
            // which is then URL-encoded into the login URL together with the preferred language
            // code.
            this.r = SystemProperties.getInstance().getSystemUrl() + this.r;
            String url = 
                    SystemProperties.getInstance().getUserLinkDataSystemUrl() + "login/user_login.action" +
                    "?r=" + getUrlEncodedString(this.r) + "&request_locale=" + LinkActionContext.getPreferredLanguage().getCode();
            this.r = url;
            return "redirect";
        } else {
            // A user who is already logged in is sent to the application root instead of the login
            // page.
            r = ServletActionContext.getRequest().getContextPath() + "/";
            return "redirect";
        }
    }
    
    public String loginclose() {
        
        if (StringUtils.isNotBlank(this.user_result)) {
            try {
                // Spaces are turned back into plus signs, since form decoding turns "+" into a
                // space; "ab c" becomes "ab+c" before parsing.
                this.user_result = this.user_result.replace(" ", "+");
                LinkCommonSocialUserAccountUtil util = LinkCommonSocialUserAccountUtil.LinkCommonSocialUserAccountUtilBuilder.createInstance(
                        this.user_result.trim());
                // Success needs both the error code and the error message to be blank; any error
                // value, a LinkException or a blank user_result falls through to "failed".
                if ((StringUtils.isBlank(util.getErrorCode())) && (StringUtils.isBlank(util
                        .getErrorMessage()))) {

                    return "redirect";

                }
            } catch (LinkException e) {
                LOGGER.error(e.getMessage(),e);
            }
        }
        
        return "failed";
    }
    
    public String logout() {
        if(CommonUtilAccessor.getLoginLogic().isUserLogin()) {
            // The instance id is read before setLoginUser(null,false) clears the session user it
            // comes from.
            String instanceId = CommonUtilAccessor.getLoginLogic().getLoginUser().getInstanceId();
            CommonUtilAccessor.getLoginLogic().setLoginUser(null,false);
            
            // With no r given, the logout return address defaults to the context root followed by
            // "/".
            if(StringUtils.isEmpty(r)) {
                String contextPath = ServletActionContext.getRequest().getContextPath();
                r = contextPath + "/";
            }
             
            String redirectUrl = SystemProperties.getInstance().getUserLinkDataSystemUrl() + 
                    "login/user_log_out.action?r=" + r + "&instance_id=" + instanceId;
            RedirectLogic.redirect(redirectUrl);
        }
        // Returns null so no result is rendered and the response is left to RedirectLogic; a user
        // who is not logged in gets no redirect at all.
        return null;
    }
    
    public void show() {
        SessionUser sUser = CommonUtilAccessor.getLoginLogic().getLoginUser();
        if(sUser != null) {
            String account = sUser.getAccount();
            // The account is URL-encoded once and used both as a path segment and as the
            // login_user_account parameter.
            account = super.getUrlEncodedString(account);
            String redirectUrl = SystemProperties.getInstance().getSystemUrl() + 
                    "account/showcallback.action";
            // After the account page, the user system returns to account/showcallback.action, and
            // showCallBack then sends the user to their own user page.
            r = SystemProperties.getInstance().getUserLinkDataSystemUrl() + "user/" + account + "/account" + 
            "?r=" + redirectUrl + "&instance_id=" + sUser.getInstanceId()+ 
            "&login_user_account=" + account + "&request_locale=" + LinkActionContext.getPreferredLanguage().getCode();
            RedirectLogic.redirect(r);
        }
    }
    
    public void showCallBack() {
        SessionUser sUser = CommonUtilAccessor.getLoginLogic().getLoginUser();
        // Without a logged-in user nothing is redirected, the same as in show.
        if(sUser != null){
            String account = sUser.getAccount();
            account = super.getUrlEncodedString(account);
            String redirectUrl = SystemProperties.getInstance().getSystemUrl()+"user/"+account;
            RedirectLogic.redirect(redirectUrl);
        }
    }
    
    public String userJson(){
        JSONObject obj=new JSONObject();
        JSONArray arr=new JSONArray();
        List<LinkUser> userList=userLogic.getLinkUsersByAccountTerm(this.getTerm());
        
        // Each match becomes an object with name and account; an empty list gives {"users":[]}.
        for(LinkUser linkUser:userList){
            JSONObject user=new JSONObject();
            user.put("name", linkUser.getName());
            user.put("account", linkUser.getAccount());
            arr.add(user);
        }
        obj.put("users", arr);
        this.setStream(obj, "success");
        return "json";
    }
    public String hideUserMessage(){
        // Answers with an empty object and status "error" unless the caller is logged in and
        // userId matches the login user's id.
        if (!isLogin() || userId == null || userId != getLoginUserId()) {
            this.setStream(new JSONObject(), "error");
            return "json";
        }
        String url= SystemProperties.getInstance().getUserLinkDataSystemUrl();
        String userName= SystemProperties.getInstance().getNewsSystemTestServerUserName();
        String pwd= SystemProperties.getInstance().getNewsSystemTestServerPwd();
        // A new client is built on each call from the user system URL and the user name and
        // password in SystemProperties, then the given codes are hidden for userId.
        ConsumerClientApiUserLogic consumerUserLogic=new ConsumerClientApiUserLogic(url, userName, pwd);
        consumerUserLogic.hideApiUserMessages(codes,userId);
        
        JSONObject obj=new JSONObject();
        obj.put("hide", true);
        this.setStream(obj, "success");
        return "json";
    }
    
    @LinkdataIdentical
    public String getTerm(){
        return term;
    }
    
    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }
    

    public void setTerm(String term){
        this.term=term;
    }

    public String getUser_result() {
        return user_result;
    }

    public void setUser_result(String user_result) {
        this.user_result = user_result;
    }
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<Integer> getCodes() {
        return codes;
    }

    public void setCodes(List<Integer> codes) {
        this.codes = codes;
    }
}
