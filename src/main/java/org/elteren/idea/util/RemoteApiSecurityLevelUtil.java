package org.elteren.idea.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.type.SecurityLevel;

/**
 * Util class for security level.
 * Security level is in String type in the API. This util class converts them to integer value.
 *
 *
 */
public final class RemoteApiSecurityLevelUtil {

	private static Map<SecurityLevel, Short> securityLevelMap = new LinkedHashMap<SecurityLevel, Short>();

	static {
		// Insertion order sets the order of the getValidSecurityLevels text. Numbers must stay
		// unique, because lookup stops at the first match.
		securityLevelMap.put(SecurityLevel.PUBLIC, (short) 1);
		securityLevelMap.put(SecurityLevel.LIMITED, (short) 2);
		securityLevelMap.put(SecurityLevel.PRIVATE, (short) 3);
	}

	/**
	 * Get security level based on user's input.
	 * @param userInput input from user
	 * @return security level mapped to user input
	 */
	public static SecurityLevel getSecurityLevel(final String userInput) {
		SecurityLevel securityLevel = null;

		for (Iterator<SecurityLevel> iterator = securityLevelMap.keySet().iterator(); iterator
				.hasNext();) {
			SecurityLevel key = iterator.next();
			short value = securityLevelMap.get(key);
			// Trimmed input must equal the number exactly. No match returns null, and null input
			// throws.
			if (userInput.trim().equalsIgnoreCase(String.valueOf(value))) {
				securityLevel = key;
				break;
			}

		}

		return securityLevel;

	}

	/**
	 * Gives "1 (PUBLIC) / 2 (LIMITED) / 3 (PRIVATE)". It uses enum constant names, so the text is
	 * not localized and changes if a constant is renamed.
	 */
	public static String getValidSecurityLevels() {
		List<String> result = new ArrayList<String>();
		for (Iterator<SecurityLevel> iterator = securityLevelMap.keySet()
				.iterator(); iterator.hasNext();) {
			SecurityLevel key = iterator.next();
			short value = securityLevelMap.get(key);
			result.add(value + " (" + key.name() + ")");
		}

		return StringUtils.join(result, " / ");
	}

	/**
	 * Get displaying security level from {@link SecurityLevel}
	 * @param securityLevel security level
	 * @return string displaying security level
	 */
	public static String getDisplayingSecurityLevel(
			final SecurityLevel securityLevel) {
		String result = null;
		// A null level gives null. A non-null level must have a map entry, since its number is unboxed.
		if (securityLevel != null) {
			short value = securityLevelMap.get(securityLevel);
			result = value + " (" + securityLevel.name() + ")";
		}
		return result;
	}

}
