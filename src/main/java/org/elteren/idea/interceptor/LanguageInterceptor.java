/*
 * Struts interceptor that picks the page language before the action runs. An explicit
 * "request_locale" parameter wins outright. Otherwise the language comes from a two-letter
 * subdomain, then from the language cookie, then from the browser's Accept-Language header, and
 * that result is also written back to the cookie. The chosen language is stored in the
 * thread-bound action context and in the session's Tiles locale before control passes on.
 */
package org.elteren.idea.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.elteren.common.util.CookieUtil;
import org.elteren.idea.action.AbstractAction;
import org.elteren.idea.entity.support.LinkActionContext;
import org.elteren.idea.util.CommonUtilAccessor;
import org.elteren.service.entity.type.Language;

/**
 * 言語Interceptor
 *
 */
public class LanguageInterceptor extends AbstractInterceptor {

	/**
	 * シリアルバージョン
	 */
	private static final long serialVersionUID = 8977684262402640532L;

	/**
	 * 
	 * @param invocation
	 */
	@Override
	public String intercept(ActionInvocation invocation) throws Exception {

		// The cast requires every action under this interceptor to extend AbstractAction.
		AbstractAction action = (AbstractAction) invocation.getAction();
		HttpServletRequest request = ServletActionContext.getRequest();

		// ----------------------------------------------------------------------
		// 言語設定処理
		// ----------------------------------------------------------------------
		// 1. request_localeが指定されているときはそちらを利用
		String requestLocale = 
				request.getParameter("request_locale");
		
		// Set by exactly one of the two branches below before use.
		Language language = null;
		
		// A blank or whitespace-only parameter is treated as absent and falls through to
		// detection.
		if(StringUtils.isNotBlank(requestLocale)) {
			language = Language.getLanguage(requestLocale);
		 }else {
			// 2. request_localeが指定されていないときは各種設定から言語を取得
			language = getLanguage(action);
	        // クッキーに言語を保存
			CommonUtilAccessor.getCookieUtil().setLangCookie(language.getCode());
		}

		// thread local へ保存
		LinkActionContext.setLocale(language);
		// Locale and page language are set to the same value, followed by the Tiles locale code,
		// so the views render consistently.
		LinkActionContext.setPageLanguage(language);
		CommonUtilAccessor.getSessionUtil().setTilesLocale(language.getCode());

		// Runs only after the language is stored, so the action and later interceptors can read
		// it.
		return invocation.invoke();
	}

	/**
	 * ドメイン、クッキー、ブラウザの設定言語の順に言語を取得する。
	 * @return 取得した言語。
	 */
	private Language getLanguage(AbstractAction action) {

		// ----------------------------------------------------------------------
		// 1. 動的ドメインが使えるなら、ドメインから取得
		String language = getDomainLanguage(action);

		// Null means the host has no two-letter prefix, so the cookie is tried next.
		if ( language == null ) {
			// ----------------------------------------------------------------------
			// 2. クッキーから取得(前回ドメイン選択されているなら)
			Map<String, String> cookieMap = action.getCookieMap();
			CookieUtil cookieUtil = CommonUtilAccessor.getCookieUtil();
			// Only a cookie map holding the system language key counts; a null map skips this
			// step.
			if ( cookieMap != null 
					&& cookieMap.containsKey(cookieUtil.getCookieSystemLangKey()) ) {
				// クッキーから言語を取得
				language = cookieMap.get(cookieUtil.getCookieSystemLangKey());
			}

			if ( language == null ) {
				// ----------------------------------------------------------------------
				// 3. ブラウザの設定言語をもとにデフォルトドメインへ
				language = "en";
				// Fallback when neither host nor cookie gave a value. For example,
				// "ja-JP,ja;q=0.9" gives "ja", while "en-US" or a missing header gives "en".
				String acceptLang = action.getRequest().getHeader("Accept-Language");
				if (acceptLang != null && acceptLang.startsWith("ja") )
					language = "ja";
			}
		}

		// 言語指定あれば該当する言語R00Tを、なければ既定言語R00Tを返す。
		return Language.getLanguage(language);
	}

	/**
	 * 動的ドメインから言語を取得する。
	 * @param action
	 * @return 取得した言語。
	 */
	private String getDomainLanguage(AbstractAction action) {
		// Any failure here, including the exception Pattern.matcher throws for a null domain, is
		// turned into null so detection continues.
		try {
			// 言語指定取得(例 ja.localhost:8080 ⇒ ja )
			String exp = "^([a-z][a-z])\\..*$";
			Pattern p = Pattern.compile(exp);
			Matcher m = p.matcher(action.getDomain());
			if ( !m.find() )
				//デフォルトドメイン、ローカル(127.0.0.1:8080)にマッチした場合
				return null;
	
			return m.group(1);
		} catch ( Exception e ) {
			return null;
		}
	}
	
}
