package org.elteren.idea.util;

import org.elteren.service.entity.type.GrantOccasionType;

/**
 * In API, grant_occasion is displayed in integer value like 1 (ANYTIME) / 2 (UNDECIDED).
 * This is util class that makes mappings between these values and grant occasion types in the system.
 *
 *
 */
public final class RemoteApiGrantOccasionUtil {

	/**
	 * Get grant occasion type mapped to user's input for grant_occasion parameter.<br/>
	 * User should input value which is shown as description in API, namely 1 or 2.
	 * @param userInput user's input
	 * @return mapped grant occasion type
	 */
	public static GrantOccasionType getGrantOccasionType(final String userInput) {
		GrantOccasionType grantOccasionType = null;
		// Input is trimmed, so " 2 " maps to UNDECIDED. Any other value, including an empty
		// string, returns null. A null input throws NullPointerException here.
		if (userInput.trim().equals("1")) {
			grantOccasionType = GrantOccasionType.ANYTIME;
		} else if (userInput.trim().equals("2")) {
			grantOccasionType = GrantOccasionType.UNDECIDED;
		}
		return grantOccasionType;
	}

	/**
	 * Get the string that contains all valid values for grant_occasion
	 * @return string with valid values
	 */
	public static String getValidGrantOccasionValues() {
		// This text must list the same values that getGrantOccasionType accepts.
		return "1 (ANYTIME) / 2 (UNDECIDED)";
	}

}
