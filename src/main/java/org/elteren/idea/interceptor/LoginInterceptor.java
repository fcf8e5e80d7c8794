/*
 * Struts interceptor that lets a request continue to the action only when a user is logged in.
 * Otherwise it redirects to the login page and returns no result. When the URL the user actually
 * requested contains "account/verifymail", that full URL with its query is passed in the "r"
 * parameter. The URL is rebuilt from the forward attributes when a URL-rewrite rule matched, or
 * else from the live request URI and query.
 */
package org.elteren.idea.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.elteren.idea.annotation.LinkdataIdentical;
import org.elteren.idea.logic.common.RedirectLogic;
import org.elteren.idea.util.CommonUtilAccessor;

public class LoginInterceptor extends AbstractInterceptor {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -7899939850374078746L;

	public String intercept(ActionInvocation invocation) throws Exception {
		
		// A logged-in user goes straight on; the lookup of the original URL below runs only for
		// anonymous requests.
		if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
			return invocation.invoke();
		}

		HttpServletRequest request = ServletActionContext.getRequest();
		if (isVerifymail(getOriginalUrl(request))) {
			// For example, "/app/account/verifymail?key=abc" gives
			// "/app/login?r=%2Fapp%2Faccount%2Fverifymail%3Fkey%3Dabc".
			RedirectLogic.redirect(request.getContextPath() + "/login?r="
					+ URLEncoder.encode(getOriginalUrl(request), "UTF-8"));
		} else {
			RedirectLogic.redirect(request.getContextPath() + "/login");
		}
		// Returning null makes Struts skip result execution, leaving the response to the redirect.
		return null;
	}
	
	/**
	 * 実際にユーザが指定したリクエストURLを取得します。
	 * @param request サーブレットリクエスト
	 * @return リクエストURL
	 */
	@LinkdataIdentical
	private String getOriginalUrl(HttpServletRequest request) {
		
		String requestUri = "";
		String queryString = null;
		
		// URLリライト済か否かの判定
		Object ruleMatched = request.getAttribute("org.tuckey.web.filters.urlrewrite.RuleMatched");
		// A null attribute counts as not rewritten, and so does any value other than Boolean.TRUE.
		if (Boolean.TRUE.equals(ruleMatched)) {
			// URLリライト済の場合
			requestUri = (String) request.getAttribute( "javax.servlet.forward.request_uri" );
			queryString = (String) request.getAttribute( "javax.servlet.forward.query_string" );
		} else {
			requestUri = request.getRequestURI();	
			queryString = request.getQueryString();
		}
		
		// Without a query string the bare URI is returned, with no trailing "?".
		if (queryString != null) {
			requestUri += "?" + queryString;
		}
		return requestUri;
		
	}	
	
	/**
	 * verifymail画面か否かを判定
	 * @param originalUrl
	 * @return true：verifymail画面 false：verifymail画面以外
	 */
	@LinkdataIdentical
	private boolean isVerifymail(String originalUrl) {
		
		// This is a plain substring test, so the text can match anywhere in the path or query.
		return (originalUrl.indexOf("account/verifymail") != -1);
		
	}
	
}
