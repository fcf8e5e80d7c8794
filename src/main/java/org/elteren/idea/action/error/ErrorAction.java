/*
 * Logs a caught exception and picks the result from the request URI. Requests whose URI contains
 * "/remote/api/idea/" get a JSON error body with HTTP 500 under the "json" result. All other
 * requests get "success". execute logs only an exception that was passed to setException
 * beforehand.
 */
package org.elteren.idea.action.error;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.idea.action.AbstractAction;

public class ErrorAction extends AbstractAction {

	private static final long serialVersionUID = 3167993071546667914L;

	private static final Logger LOGGER = Logger.getLogger(ErrorAction.class);

	private Exception exception;

	public String execute() {
		// The exception can be null when this action is reached without one; in that case nothing
		// is logged and the JSON body has no "exception" entry.
		if (exception != null) {
			LOGGER.error(exception.getMessage(), exception);
		}
		if (isRemoteApiCall()) {
			JSONObject errorObj = getJsonErrorInfo();
			// The JSON body is sent with status 500 and content type application/json; "error" and
			// "result" are passed through to the base class's setStream unchanged.
			super.setStream(errorObj, "error", "result", HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "application/json");
			return "json";
		} else {
			return "success";
		}
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	/**
	 * JSON形式のエラー情報を取得します。
	 * 
	 * @return エラー情報
	 */
	private JSONObject getJsonErrorInfo() {
		JSONObject jsonObject = new JSONObject();
		// Both message texts are looked up for the current language code, so the short message and
		// the detail follow the caller's language.
		jsonObject.put("6000", super.getLinkText("idea.remote.api.related.unhandles.error.short.msg",
																				getLanguage().getCode()));
		jsonObject.put("info", super.getLinkText("idea.remote.api.related.unhandles.error", getLanguage()
				.getCode()));
		if (exception != null) {
			jsonObject.put("exception", exception.toString());
		}
		// Date.toString formats the server's current time in the JVM default time zone.
		jsonObject.put("date/time", Calendar.getInstance().getTime().toString());
		return jsonObject;
	}

	/**
	 * 共通APIによるエラーか否かを確認します。
	 * 
	 * @return true→共通APIによるエラーの場合
	 */
	private boolean isRemoteApiCall() {
		HttpServletRequest request = super.getRequest();
		// The blank check keeps an absent or empty URI from reaching contains, so such requests
		// fall through to false.
		if (request != null && StringUtils.isNotBlank(request.getRequestURI())) {
			String requestURI = request.getRequestURI();
			if (requestURI.contains("/remote/api/idea/")) {
				return true;
			}
		}
		return false;
	}

}
