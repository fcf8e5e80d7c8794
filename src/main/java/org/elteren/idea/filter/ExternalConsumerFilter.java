/*
 * Servlet filter that admits only requests whose "request_token" header is accepted by the common
 * consumer client service and rejects all others with HTTP 403. It needs no configuration and
 * keeps no state between requests.
 */
package org.elteren.idea.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elteren.common.api.service.LinkCommonConsumerClientService;
import org.elteren.common.exception.LinkException;

/**
 * 外部連携接続チェックフィルタ
 *
 */
public class ExternalConsumerFilter implements Filter {
	/**
	 * 初期化 
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	/**
	 * 内部処理
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		// A false result from any cause (missing header, unregistered token or a failed check)
		// ends the chain here, so no later filter or servlet sees the request.
		if (isAuthenticatedRequest(request)) {
			chain.doFilter(request, response);
		} else {
			((HttpServletResponse) response).sendError(HttpServletResponse.SC_FORBIDDEN);
		}
	} 

	/**
	 * 破棄
	 */
	public void destroy() {
	}
	
	/**
	 * 認証済リクエストか否かの判定を行います。
	 * @param request サーブレットリクエスト
	 * @return 認証済リクエストか否か
	 */
	private boolean isAuthenticatedRequest(ServletRequest request) {
		// HttpServletRequestにキャスト。ﾘｸｴｽﾄﾍｯﾀﾞから認証時に送信された認証ﾄｰｸﾝを取得。
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		// An absent header yields null, and that null is passed on unchanged to the validity
		// check.
		String requestToken = httpRequest.getHeader("request_token");
		
		// Starts as false so that an exception from the check leaves the request rejected.
		boolean result = false;
		try {
			// 受信した認証ﾄｰｸﾝが有効か(＝LINKに登録されているか)判定を行う
			result = LinkCommonConsumerClientService.isReceivedRequestValid(requestToken);
		} catch (LinkException e) {
			// 判定有効性▽
			e.printStackTrace();
		}
		
		// Only true when the service answered without throwing and reported the token as valid.
		return result;
	}
	
}
