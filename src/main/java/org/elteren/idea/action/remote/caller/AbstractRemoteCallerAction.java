package org.elteren.idea.action.remote.caller;

import com.opensymphony.xwork2.util.LocalizedTextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.action.AbstractAction;
import org.elteren.idea.action.mail.MailAction;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.result.idea.RemoteCallerActionResult;
import org.elteren.idea.entity.result.idea.RemoteCallerValidationHolder;
import org.elteren.idea.logic.remote.caller.IdeaRelatedRemoteCallerLogic;
import org.elteren.idea.logic.user.UserHostLogic;
import org.elteren.idea.util.RemoteApiParameterUtil;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * its for Remote API Caller, contains common method for API call
 * 
 * 
 */
public abstract class AbstractRemoteCallerAction extends AbstractAction {

    /**
     * Serial Version ID
     */
    private static final long serialVersionUID = -3750918594815045979L;

    @Autowired
    protected IdeaRelatedRemoteCallerLogic ideaRelatedRemoteCallerLogic;

    @Autowired
    private UserHostLogic userHostLogic;

    // Map of user and valid hosts/IP's
    private static Map<String, List<String>> userHosts = Collections.synchronizedMap(new HashMap<String, List<String>>());

    private final RemoteApiParameterUtil remoteApiParameterUtil = new RemoteApiParameterUtil();
    /**
     * All the Common API paras will be present here for ease of access
     */
    protected final RemoteApiParameterUtil.CommonApiParas commonApiParas = remoteApiParameterUtil.new CommonApiParas();

    /**
     * check user is valid and has permission for doing rest action on IDEAS if
     * not output an error and return false
     */
    protected boolean isAPIAccessAllowedToUser() {
        String userAccount = getRequestUserAccount();
        List<String> hosts = getUserHostsAndUpdateMap(userAccount);
        String requestRemoteHost = getRemoteHost().trim();
        if (!isValidHost(requestRemoteHost, hosts)) {
            outputErrorMessage();
            return false;
        }
        return true;
    }

    /**
     * get mail subject detail in supported languages
     * 
     * @return mail subject detail
     */
    protected List<LangValuePair> getNotifyNewIdeaItemAddMailSubjects() {
        return getLangValueInfo("mail.label.newitemadded.mail.subject");
    }

    private List<LangValuePair> getLangValueInfo(String key) {
        String[] langCodes = { "en", "ja" };
        List<LangValuePair> langValues = new ArrayList<LangValuePair>();
        for (int index = 0; index < langCodes.length; index++) {
            String langCode = langCodes[index];
            String text = LocalizedTextUtil.findText(MailAction.class, key,
                    new Locale(langCode));
            LangValuePair langInfo = getLangValue(langCode, text);
            langValues.add(langInfo);
        }
        return langValues;
    }

    private LangValuePair getLangValue(String langCode, String value) {
        LangValuePair langValuePair = new LangValuePair();
        langValuePair.setLangCode(langCode);
        langValuePair.setValue(value);
        return langValuePair;
    }

    /**
     * output the access denied error as the remote api response
     */
    private void outputErrorMessage() {
        JSONObject result = new JSONObject();
        // get common message
        result.put("5000", getLinkText("idea.linkdata.remote.api.user.do.not.have.access"));
        // get common error code
        setJsonStreamForRemoteApi(result, "error",
                HttpServletResponse.SC_UNAUTHORIZED);
    }

    /**
     * get user's activated hosts/IP's and keep in class variable for reference
     * next time
     * 
     * @param userAccountName
     * @return List<String>
     */
    private List<String> getUserHostsAndUpdateMap(String userAccountName) {
        List<String> hosts = null;
        if (StringUtils.isNotBlank(userAccountName)) {
            if (userHosts.containsKey(userAccountName)) {
                hosts = userHosts.get(userAccountName);
            } else {
                hosts = getUserHostsFromDB(userAccountName);
                if (hosts != null && hosts.size() > 0) {
                    userHosts.put(userAccountName, hosts);
                }
            }
        }
        return hosts;
    }

    /**
     * get user's activated hosts from UserHostLogic
     * 
     * @param userAccountName
     * @return List<String>
     */
    private List<String> getUserHostsFromDB(String userAccountName) {
        List<String> hosts = null;
        if (StringUtils.isNotBlank(userAccountName)) {
            hosts = userHostLogic.getHostsByUserAccount(userAccountName);
        }
        return hosts;
    }

    /**
     * returns the remote host of requested api call
     */
    private String getRemoteHost() {
        return super.getRequest().getRemoteHost();
    }

    /**
     * check whether user requested host is valid or not
     * 
     * @param requestRemoteHost
     * @param validHosts
     * @return true or false
     */
    private boolean isValidHost(String requestRemoteHost,
            List<String> validHosts) {
        if (StringUtils.isNotBlank(requestRemoteHost) && validHosts != null
                && validHosts.size() > 0) {
            if (validHosts.contains(requestRemoteHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * get user account id from request
     * 
     * @return user account
     */
    private String getRequestUserAccount() {
        HttpServletRequest request = super.getRequest();
        return request.getParameter("account_name");
    }

    /**
     * get error detail
     * 
     * @param errorDetails
     * @return json
     */
    protected JSONObject getErrorDetails(
            Map<Short, RemoteCallerValidationHolder> errorDetails,
            String langCode) {
        JSONObject output = new JSONObject();
        if (errorDetails != null && errorDetails.size() > 0) {
            Iterator<Short> it = errorDetails.keySet().iterator();
            JSONArray errorArr = new JSONArray();
            short key = 0;
            String messageKey = null;
            Object[] paras = null;
            while (it.hasNext()) {
                JSONObject errInfo = new JSONObject();// one error one JSONObject
                key = it.next();
                RemoteCallerValidationHolder remoteCallerValidationHolder = errorDetails
                        .get(key);
                if (remoteCallerValidationHolder != null) {
                    messageKey = remoteCallerValidationHolder.getMessageKey();
                    paras = remoteCallerValidationHolder.getParameters();
                    if (paras != null) {
                        errInfo.put(key,
                                super.getLinkText(messageKey, langCode, paras));
                    } else {
                        errInfo.put(key,
                                super.getLinkText(messageKey, langCode, paras));
                    }
                    errorArr.add(errInfo);
                }
            }

            output.put("errors", errorArr);
        }
        return output;
    }

    /**
     * @return error details holder instance
     */
    protected Map<Short, RemoteCallerValidationHolder> getErrorDetailsHolder() {
        return new HashMap<Short, RemoteCallerValidationHolder>();
    }

    /**
     * get the creator language code of specific idea
     * 
     * @param ideaId
     * @return language code
     */
    protected String getIdeaCreatorLangCode(IdeaId ideaId) {
        String langCode = "ja";
        if (ideaId != null && StringUtils.isBlank(langCode)) {
            langCode = "ja";
        }
        return langCode;
    }

    /**
     * set stream object after common operatioon
     * 
     * @param remoteCallerActionResult
     * @param successStatusCode
     * @param errorStatusCode
     */
    protected void setRemoteCallerOutputStream(
            RemoteCallerActionResult remoteCallerActionResult,
            int successStatusCode, int errorStatusCode) {
        JSONObject jsonObject = null;
        String status = null;
        if (remoteCallerActionResult.getErrDataRef() != null
                && remoteCallerActionResult.getErrDataRef().size() > 0) {
            jsonObject = getErrorDetails(
                    remoteCallerActionResult.getErrDataRef(),
                    remoteCallerActionResult.getLangCode());
            status = "error";
            setJsonStreamForRemoteApi(jsonObject, status, errorStatusCode);
        } else {
            jsonObject = new JSONObject();
            if (StringUtils.isNotBlank(remoteCallerActionResult.getResultId())) {
                jsonObject.put("id", remoteCallerActionResult.getResultId());
            }
            if (StringUtils.isNotBlank(remoteCallerActionResult.getUrl())) {
                jsonObject.put("url", remoteCallerActionResult.getUrl());
            }
            if (StringUtils.isNotBlank(remoteCallerActionResult.getLinkIdeaItemStatus())) {
                jsonObject.put("item_status", remoteCallerActionResult.getLinkIdeaItemStatus());
            }
            if (StringUtils.isNotBlank(remoteCallerActionResult.getSelfApiLink())) {
                jsonObject.put("links", getEntitySelfLinkingUrlJsonObj(remoteCallerActionResult.getSelfApiLink()));
            }
            status = "success";
            setJsonStreamForRemoteApi(jsonObject, status, successStatusCode);
        }
    }

    /**
     * common method to create entities self linking url json object & return
     * 
     * @param selfLinkingUrl
     * @return
     */
    protected JSONArray getEntitySelfLinkingUrlJsonObj(String selfLinkingUrl) {
        JSONArray linksArray = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        // rel parameter value is "self" allways
        jsonObj.put("rel", "self");
        jsonObj.put("href", selfLinkingUrl);

        linksArray.add(jsonObj);
        return linksArray;
    }

    /**
     * set json object and output string in the stream
     * 
     * @param jsonObject
     * @param status
     * @param responseStatus
     */
    protected void setJsonStreamForRemoteApi(JSONObject jsonObject,
            String status, int responseStatus) {
        super.setStream(jsonObject, status, "result", responseStatus,
                this.getRemoteApiResponseType());
    }

    /**
     * @param infoMap
     * @return JSONObject
     */
    protected JSONObject getJsonObject(Map<String, String> infoMap) {
        JSONObject result = null;
        if (infoMap != null && infoMap.size() > 0) {
            result = new JSONObject();
            for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    protected String getRemoteApiResponseType() {
        return "application/json";
    }

    public static Map<String, List<String>> getUserHosts() {
        return userHosts;
    }

    public static void setUserHosts(Map<String, List<String>> userHosts) {
        AbstractRemoteCallerAction.userHosts = userHosts;
    }
}
