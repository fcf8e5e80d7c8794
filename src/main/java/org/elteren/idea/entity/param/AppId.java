/*
 * Wraps an application id in its formatted string form, built from a number by
 * Utils.getAppId(long) or taken from a string by create. create keeps the string when it equals
 * DEFAULT_APP_ID or Utils.getAppId(String) parses it. Otherwise it retries the string as a plain
 * long and formats that, and returns null if the string is not a number. getId turns the formal
 * string back into a number.
 */
package org.elteren.idea.entity.param;

import java.text.ParseException;

import net.jcip.annotations.Immutable;

import org.apache.log4j.Logger;
import org.elteren.idea.exception.LinkRuntimeException;
import org.elteren.service.util.Utils;

@Immutable
public final class AppId {

	private static final Logger LOGGER = Logger.getLogger(AppId.class);

	public static final String DEFAULT_APP_ID = "new|000";

	private final String id;

	public AppId(long appId) {
		this.id = Utils.getAppId(appId);
	}

	private AppId(String appId) {
		this.id = appId;
	}

	public static AppId create(String appId) {
		AppId result = new AppId(appId);
		if (result.isInvalid()) {
			try {
				Long idValue = Long.parseLong(appId);
				return new AppId(idValue.longValue());
			} catch (NumberFormatException nfe) {
				LOGGER.warn(nfe.getMessage(), nfe);
				return null;
			}
		}
		return result;
	}
	
	public static AppId getDefaultId() {
		return create(DEFAULT_APP_ID);
	}

	public boolean isNotDefault() {
		return !isDefault();
	}

	public boolean isDefault() {
		return this.id.equals(DEFAULT_APP_ID);
	}
	
	public String getFormalId() {
		return this.id;
	}

	public long getId() {
		try {
			// The default string is never given to the parser, so it maps to 0 instead of raising
			// LinkRuntimeException.
			if (this.id.equals(DEFAULT_APP_ID)) {
				return 0L;
			}
			return Utils.getAppId(this.id);
		} catch (ParseException e) {
			throw new LinkRuntimeException("Invalid Id : "
					+ this.id);
		}
	}
	
	private boolean isInvalid() {
		try {
			// The default id skips parsing, so it always counts as valid.
			if (isNotDefault()) {
				Utils.getAppId(this.id);
			}
			return false;
		} catch (ParseException e) {
			return true;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AppId [id=");
		builder.append(id);
		builder.append("]");
		return builder.toString();
	}
}
