/*
 * Base Struts2 action that gives subclasses and their pages shared helpers: system settings,
 * login-user details, localized text, and a shared Dictionary that prepare() fills with common
 * messages on each request. Struts injects the servlet request, response and cookies through the
 * Aware interfaces. Subclasses build JSON envelopes with setStream, which encodes the text into
 * the inputStream exposed by getInputStream. The overload that also sets status and content type
 * writes to the injected response, so it must run after setServletResponse. Page title parts are
 * resolved lazily from message keys and cached in fields for the action's lifetime.
 */
package org.elteren.idea.action;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;
import com.opensymphony.xwork2.util.LocalizedTextUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.interceptor.CookiesAware;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.elteren.common.entity.param.SessionUser;
import org.elteren.common.result.entity.CommonUserInfoMessage;
import org.elteren.common.util.CookieUtil;
import org.elteren.common.util.LinkCommonUtils;
import org.elteren.idea.entity.result.common.Dictionary;
import org.elteren.idea.entity.result.common.LangValuePair;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.entity.type.UserMessageType;
import org.elteren.idea.logic.common.UserMessageLogic;
import org.elteren.idea.util.CommonUtilAccessor;
import org.elteren.idea.util.SystemProperties;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.Language;
import org.springframework.beans.factory.annotation.Autowired;

public class AbstractAction extends ActionSupport implements Preparable, ServletRequestAware, ServletResponseAware, CookiesAware {

	/**
	 * Result codes that subclass action methods can return in place of literal strings; each value
	 * is the result name the framework maps.
	 */
	protected static final class ActionResult{
	  public static final String SUCCESS = "success";
	  public static final String JSON = "json";
	  public static final String FAILED = "failed";
	  public static final String REDIRECT = "redirect";
	  public static final String LIMITED = "limited";
	  public static final String IMAGE = "image";
	  public static final String FILE = "file";
	  public static final String AJAX = "ajax";
	  public static final String XML = "xml";
	}

	private static final Logger LOGGER = Logger.getLogger(AbstractAction.class);

    private static final long serialVersionUID = 2782526880709457892L;
    /**
     * Response body built by the setStream and setInputStreamFromString helpers; protected so
     * subclasses may also assign their own stream, e.g. for images or files.
     */
    protected InputStream inputStream;
	private HttpServletRequest request;
	private HttpServletResponse response;
	private Map<String, String> cookieMap;
	private String domain;
	/**
	 * Cached title parts; a blank value counts as unset and is resolved again on the next getter
	 * call.
	 */
	private String pageTitle;
	private String pageTitlePrefix;
	private String pageTitlePostfix;
	/**
	 * Overwritten by each getUserInfoMessage call while a user is logged in; otherwise it keeps
	 * whatever was last set, possibly null.
	 */
	private List<CommonUserInfoMessage> userInfoMessage;

	@Autowired
	private UserMessageLogic userMessageLogic;

	
	/**
	 * Preparable hook that the prepare interceptor runs before the action method, so the
	 * Dictionary already holds the common client messages when the page renders.
	 */
	public void prepare() {
		prepareCommonPropertyMsgs();
	}

	public String getSystemUrl(){
		return SystemProperties.getInstance().getSystemUrl();
	}
	
	public String getSystemDomain(){
		return SystemProperties.getInstance().getSystemDomain();
	}
	
	public String getExternalHost(){
		return SystemProperties.getInstance().getExternalHost();
	}
	
	public String getLinkDataUrl(){
		return SystemProperties.getInstance().getLinkDataUrl();
	}
	
	public String getAppLinkDataUrl(){
		return SystemProperties.getInstance().getAppLinkDataUrl();
	}

	public String getCitydataUrl(){
		return SystemProperties.getInstance().getCitydataUrl();
	}
	
	public String getUserLinkDataUrl(){
		return SystemProperties.getInstance().getUserLinkDataSystemUrl();
	}
	
	public String getFbAppId(){
		return SystemProperties.getInstance().getFacebookConsumerKey();
	}
	public Language getLanguage(){
		Language language = LinkActionContext.getPageLanguage();
		// No page language in the context falls back to the default, so callers such as
		// getLoginUserName always get a language code.
		if(language==null){
			language = Language.getDefault();
		}
		return language;
	}

	public String getDictionary(){
	  return Dictionary.getDictionary();
	}

  /**
   * Looks up the text under the raw key in the preferred language, but stores it under
   * Dictionary.genKey(key); the two-argument overload below stores its key unchanged.
   */
  public void addToDictionary(String key){
    String value = getLinkText(key);
    key = Dictionary.genKey(key);
    Dictionary.add(key, value);
  }
  
  public void addToDictionary(String key, String value){
    Dictionary.add(key, value);
  }
  
	/**
	 * Takes its text from valueKey but stores it under the generated form of key, so one
	 * dictionary entry can carry another message's text.
	 */
	public void updateDictionary(String key, String valueKey){
	  String value = getLinkText(valueKey);
	  key = Dictionary.genKey(key);
	  Dictionary.add(key, value);
	}
	
  public String getLinkText(String key){ 
    // Uses the class of the running action, not AbstractAction, so lookup starts from the concrete
    // subclass's message bundles.
    @SuppressWarnings({ "unchecked", "rawtypes" })
    Class clazz = ActionContext.getContext().getActionInvocation().getAction().getClass();
    if(clazz==null){
      return key;
    }
    // Uses the preferred language, which can differ from the page language that getLanguage
    // returns.
    Language language = LinkActionContext.getPreferredLanguage();
    Locale locale = new Locale(language.getCode());
    return LocalizedTextUtil.findText(clazz,key,locale);
  }
  
  public String getLinkText(String key, String langCode, Object[] paras){ 
    @SuppressWarnings({ "unchecked", "rawtypes" })
    Class clazz = ActionContext.getContext().getActionInvocation().getAction().getClass();
    if(clazz==null){
      return key;
    }
    Locale locale = new Locale(langCode);
    // Passes key as the default text, so a missing message yields the key itself, with paras
    // substituted into any placeholders.
    return LocalizedTextUtil.findText(clazz,key,locale,key, paras);
  }
  public String getLinkText(String key, String langCode){ 
    @SuppressWarnings({ "unchecked", "rawtypes" })
    Class clazz = ActionContext.getContext().getActionInvocation().getAction().getClass();
    if(clazz==null){
      return key;
    }
    Locale locale = new Locale(langCode);
    return LocalizedTextUtil.findText(clazz,key,locale);
  }
	
	public List<Language> getLanguageList(){
		return Language.getLanguageList();
	}
	
	/**
	 * Serializes the language codes in list order, e.g. codes en and ja give the string
	 * ["en","ja"].
	 */
	public String getLanguageJsonArray(){
		List<Language> list = Language.getLanguageList();
		JSONArray array = new JSONArray();
		for(Language lang:list){
			array.add(lang.getCode());
		}
		return array.toString();
	}
	
	/**
	 * Builds the envelope {"status": status, "json": json} and replaces any body set earlier.
	 */
	protected void setStream(final JSON json, final String status){
		JSONObject obj = new JSONObject();
		obj.put("status", status);
		obj.put("json", json);
		setInputStreamFromString(obj.toString());
	}
	/**
	 * Same envelope, but the payload field is named by jsonPartCaption, and the HTTP status and
	 * content type are also set on the injected response.
	 */
	protected void setStream(final JSON json, final String status, final String jsonPartCaption,
	    final int responseStatus, final String contentType){
		JSONObject obj = new JSONObject();
		obj.put("status", status);
		obj.put(jsonPartCaption, json);
		setInputStreamFromString(obj.toString(), responseStatus, contentType);
	}
	protected void setStream(final String status){
		JSONObject obj = new JSONObject();
		obj.put("status", status);
		setInputStreamFromString(obj.toString());
	}
	
	/**
	 * Only builds the {"message", "code"} object; callers still pass it to setStream to send it.
	 */
	protected JSONObject handleError(String errCode, String error){
		JSONObject result = new JSONObject();
		result.put("message", error);
		result.put("code", errCode);
		return result;
	}

	protected JSONObject handleInfo(String infoCode, String msg) {
		JSONObject result = new JSONObject();
		result.put("message", msg);
		result.put("code", infoCode);
		return result;
	}
	
	protected void setInputStreamFromString(String s){
		// A null body becomes an empty stream rather than failing.
		if (s == null) {
			s = "";
		}
		try {
			// UTF-8 support is required of every Java platform, so the catch below is not expected
			// to run.
			inputStream = new ByteArrayInputStream(s.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			assert false;
			throw new RuntimeException(e);
		}
	}
	
	protected void setInputStreamFromString(String s, int responseStatus,
			String contentType) {
		if (s == null) {
			s = "";
		}
		try {
			inputStream = new ByteArrayInputStream(s.getBytes("UTF-8"));
			// Status and content type are set only after encoding succeeds; with no injected
			// response this throws NullPointerException.
			response.setStatus(responseStatus);
			response.setContentType(contentType);
		} catch (UnsupportedEncodingException e) {
			assert false;
			throw new RuntimeException(e);
		}
	}
	
	public boolean isAccesslog() {
		return SystemProperties.getInstance().isAccesslog();
	}

	public boolean isLogin(){
		return CommonUtilAccessor.getLoginLogic().isUserLogin();
	}
	
	public SessionUser getLoginUser(){
		return CommonUtilAccessor.getLoginLogic().getLoginUser();
	}
	
	public String getUserProvider(){
		SessionUser sUser = CommonUtilAccessor.getLoginLogic().getLoginUser();
		if(sUser!=null){
			return sUser.getProvider();
		}else{
			return null;
		}
	}
		
	public boolean isLoginUserAdmin() {
	    SessionUser sUser = CommonUtilAccessor.getLoginLogic().getLoginUser();
        return (sUser != null && sUser.isAdmin());
	}
	
	public String getLoginUserName(){
		return CommonUtilAccessor.getLoginLogic().getLoginUserName(getLanguage().getCode());
	}
	
	public String getLoginUserAccount(){
		SessionUser sUser = CommonUtilAccessor.getLoginLogic().getLoginUser();
		String account = "";
		if(sUser!=null){
			account = sUser.getAccount();
		}
		return account;
	}
	
	/**
	 * Returns -1 when no one is logged in, so callers must treat negative ids as anonymous.
	 */
	public long getLoginUserId(){
		SessionUser sUser = CommonUtilAccessor.getLoginLogic().getLoginUser();
		long userId = -1;
		if(sUser!=null){
			userId = sUser.getId();
		}
		return userId;
	}
	
	/**
	 * Keys are resolved in the request's preferred language; the category labels below are stored
	 * for both en and ja whatever the request language.
	 */
	protected void prepareCommonPropertyMsgs(){
		addToDictionary("idea.common.dialog.simple.error.title");

		//Common form label
		addToDictionary("idea.item.label.form.input.comment.description");
		addToDictionary("idea.item.label.text.form.input.text.description");
		addToDictionary("idea.item.label.url.form.input.comment.description");

		//Input check error msg for web reference 
		addToDictionary("idea.item.label.data.form.error.message.requiredurl");
		addToDictionary("idea.item.label.data.form.error.message.wrongurl");
		addToDictionary("idea.item.label.app.form.error.message.requiredurl");
		addToDictionary("idea.item.label.app.form.error.message.wrongurl");
		addToDictionary("idea.item.label.url.form.error.message.requiredtitle");
		addToDictionary("idea.item.label.url.form.error.message.requiredextdesc");
		addToDictionary("idea.item.label.image.form.error.message.requiredurl");

		//Input check error msg for Text Item 
		addToDictionary("idea.item.label.text.form.error.message.requiredtext");

		//Input check error msg for Web Link Item 
		addToDictionary("idea.item.label.url.form.error.message.requiredurl");
		addToDictionary("idea.item.label.url.form.error.message.wrongurl");
		
		//common button label
		addToDictionary("idea.label.common.button.yes");
		addToDictionary("idea.label.common.button.no");
		addToDictionary("idea.label.common.button.cancel");
		addToDictionary("idea.label.common.button.close");

		//common msg
		addToDictionary("idea.label.common.msg.deleteconfirmmsg"); 
	
		addToDictionary("idea.item.label.url.form.error.message.invalidimgurl");
		
		//Idea
		addToDictionary("idea.item.label.idea.form.error.message.requiredurl");
		addToDictionary("idea.item.label.idea.form.error.message.wrongurl");

		//Edit item title
		addToDictionary("idea.item.label.app.form.edit.title");
		addToDictionary("idea.item.label.data.form.edit.title");
		addToDictionary("idea.item.label.paper.form.edit.title");
		addToDictionary("idea.item.label.text.form.edit.title");
		addToDictionary("idea.item.label.url.form.edit.title");
		addToDictionary("idea.item.label.image.form.edit.title");
		addToDictionary("idea.item.label.idea.form.edit.title");
		addToDictionary("idea.item.label.movie.form.edit.title");
		addToDictionary("idea.item.label.movie.form.error.message.invalidurl");
		addToDictionary("idea.item.label.movie.form.error.message.emptymovietitle");
		addToDictionary("idea.label.common.button.create");
		addToDictionary("idea.label.detail.button.evolve");
		
		addToDictionary("idea.item.label.idea.form.msg.citecomment");
		addToDictionary("idea.item.label.idea.form.msg.tooltip.add");
		addToDictionary("idea.item.label.data.form.msg.tooltip.add");
		addToDictionary("idea.item.label.app.form.msg.tooltip.add");

		//slide
		addToDictionary("idea.item.label.slide.form.error.message.invalidslideurl");
		addToDictionary("idea.item.label.slide.form.error.message.invalidurl");
		addToDictionary("idea.item.label.slide.form.button.check");
		addToDictionary("idea.item.label.slide.form.edit.title");
		addToDictionary("idea.item.label.slide.form.error.message.emptyslidetitle");

		//Code
		addToDictionary("idea.item.label.code.form.input.code.description");
		addToDictionary("idea.item.label.code.form.error.message.coderequired");
		addToDictionary("idea.item.label.code.form.edit.title");
		
		// Only APP, DATA, IDEA and ORGANIZATION get label entries; every other category type is
		// skipped.
		for(int index=0;index<CategoryType.values().length;index++){
		  	CategoryType categoryType = CategoryType.values()[index];
			if(categoryType==CategoryType.APP){
				addToDictionary("idea.category.app.en.label", categoryType.getDisplayNameInLang(Language.getLanguage("en")));
				addToDictionary("idea.category.app.ja.label", categoryType.getDisplayNameInLang(Language.getLanguage("ja")));
			}else if(categoryType==CategoryType.DATA){
				addToDictionary("idea.category.data.en.label", categoryType.getDisplayNameInLang(Language.getLanguage("en")));
				addToDictionary("idea.category.data.ja.label", categoryType.getDisplayNameInLang(Language.getLanguage("ja")));
		    }else if(categoryType==CategoryType.IDEA){
		    	addToDictionary("idea.category.idea.en.label", categoryType.getDisplayNameInLang(Language.getLanguage("en")));
				addToDictionary("idea.category.idea.ja.label",  categoryType.getDisplayNameInLang(Language.getLanguage("ja")));
			}else if(categoryType==CategoryType.ORGANIZATION){
				addToDictionary("idea.category.organization.en.label", categoryType.getDisplayNameInLang(Language.getLanguage("en")));
				addToDictionary("idea.category.organization.ja.label", categoryType.getDisplayNameInLang(Language.getLanguage("ja")));
	        }
		}
	}
	
	/**
	 * Copies the stream to the servlet response in 1024-byte chunks and closes both streams in
	 * finally, so callers must not reuse is afterwards.
	 */
	protected void writeToOutputStream(InputStream is) {
		ServletOutputStream sos= null;
		try {
			sos = getResponse().getOutputStream();

			byte[] buffer = new byte[1024];
			int len = 0;
			while((len=is.read(buffer))!=-1)
				sos.write(buffer, 0, len);

			sos.flush();
		} catch(SocketException e) {
			LOGGER.warn(e.getMessage());
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		} finally{
			if (is != null){
				try {
					is.close();
				} catch (IOException e) {
					LOGGER.warn(e.getMessage());
				}
			}
			// If getOutputStream itself failed, sos is still null and only the input stream is
			// closed.
			if (sos != null) {
				try {
					sos.close();
				} catch (IOException e) {
					LOGGER.warn(e.getMessage());
				}
			}
		}
	}
	protected String getUrlEncodedString(String input){
		return LinkCommonUtils.getEncodeValue(input,"UTF-8");
	}

	@SuppressWarnings({ "rawtypes"})
	protected List<LangValuePair> getLocalizedTexts(String key, Class actionClazz){
		List<LangValuePair> langValPairs = new ArrayList<>();
		String enText = LocalizedTextUtil.findText(actionClazz, key, new Locale("en"));
		String jaText = LocalizedTextUtil.findText(actionClazz, key, new Locale("ja"));
		langValPairs.add(getLangValuePair("en", enText));
		langValPairs.add(getLangValuePair("ja", jaText));
		return langValPairs;
	}
	
	private LangValuePair getLangValuePair(String langCode, String value){
		LangValuePair langValuePair = new LangValuePair();
		// With one argument this is a not-blank check: a blank text leaves the value unset and
		// only the language code is filled.
		if(StringUtils.isNoneBlank(value)){
			langValuePair.setValue(value);
		}
		langValuePair.setLangCode(langCode);
		return langValuePair;
	}
	
	/**
	 * Called by the cookie interceptor with the request's cookies.
	 */
	public void setCookiesMap(Map<String, String> cookies) {
		this.cookieMap = cookies;
	}
	
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	
	public InputStream getInputStream() {
		return inputStream;
	}
	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public Map<String, String> getCookieMap() {
		return cookieMap;
	}

	public void setCookieMap(Map<String, String> cookieMap) {
		this.cookieMap = cookieMap;
	}

	public void setCookie(String key, String value) {
		// Builds the cookie helper from ServletActionContext's request and response rather than
		// the injected fields, scoped to the configured system domain.
		CookieUtil cookieUtil = CookieUtil.CookieUtilBuilder
				.createCookieUtilInstance(SystemProperties.getInstance()
						.getSystemDomain(), ServletActionContext.getRequest(),
						ServletActionContext.getResponse());
		cookieUtil.setCookie(key, value);
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
	
	public String getPageTitle() {
		// Built once from prefix and postfix, e.g. prefix "Ideas" and postfix text "Site" give
		// "Ideas Site"; setting the prefix after this has no effect on the cached title.
		if(StringUtils.isBlank(pageTitle)){
			pageTitle = getPageTitlePrefix().concat(getPageTitlePostfix());
		}
		return pageTitle;
	}

	public String getPageTitlePostfix(){
		if(StringUtils.isBlank(pageTitlePostfix)){
			// The leading space separates the postfix from the prefix when they are joined.
			pageTitlePostfix = " ".concat(getLinkText("idea.page.title.postfix"));
		}
		return pageTitlePostfix;
	}
	
	public String getPageTitlePrefix(){
		if(StringUtils.isBlank(pageTitlePrefix)){
			pageTitlePrefix = getLinkText("idea.page.title.prefix");
		}
		return pageTitlePrefix;
	}
	public void setPageTitlePrefix(String pageTitlePrefix) {
		this.pageTitlePrefix = pageTitlePrefix;
	}
	
	public List<CommonUserInfoMessage> getUserInfoMessage() {
		// Queries again on every call while logged in, asking for only the three validation and
		// verification message types.
		if(CommonUtilAccessor.getLoginLogic().isUserLogin()){
			long userId = CommonUtilAccessor.getLoginLogic().getLoginUser().getId();
			List<Integer> codes = new ArrayList<>();
			codes.add(Integer.valueOf(UserMessageType.VALIDATE_USER_IMAGE.getCode()));
			codes.add(Integer.valueOf(UserMessageType.VALIDATE_USER_EMAIL.getCode()));
			codes.add(Integer.valueOf(UserMessageType.VERIFY_USER_EMAIL.getCode()));
			userInfoMessage = userMessageLogic.getUserInfoMessages(userId, codes, false, 0, 10);
		}
		return userInfoMessage;
	}

	public void setUserInfoMessage(List<CommonUserInfoMessage> userInfoMessage) {
		this.userInfoMessage = userInfoMessage;
	}
	public String getCurrentPageEnUrl() {
		return getLangBaseUrl("en");
	}

	public String getCurrentPageJaUrl() {
		return getLangBaseUrl("ja");
	}
	
	public String getDefaultUrl() {
		// Reads the request attribute original_url; if the attribute is absent this throws
		// NullPointerException.
		return getRequest().getAttribute("original_url").toString();
	}

	private String getLangBaseUrl(String lang) {
		String url = getRequest().getAttribute("original_url").toString();
		if (StringUtils.isNotBlank(url)) {
			int start = 0;
			String prefix = "";
			if (url.startsWith("https://")) {
				start = 8;
				prefix = "https://";
			}
			// The two prefixes cannot both match, so at most one branch sets start.
			if (url.startsWith("http://")) {
				start = 7;
				prefix = "http://";
			}
			if (start > 0) {
				url = prefix + lang + "." + url.substring(start);
			}
		}
		return url;
	}
}
