package org.elteren.idea.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.StatusType;

/**
 * Utility class for remote API idea status type.
 * Status type is shown as integer value in API. This util class converts input/output between them.
 *
 *
 */
public final class RemoteApiIdeaStatusUtil {

	/** Map for status type and integer value for them */
	private static Map<StatusType, Short> ideaStatusMap = new LinkedHashMap<StatusType, Short>();

	static {
		// Insertion order fixes the order of the valid-values text. Numbers must stay unique,
		// because lookup stops at the first match.
		ideaStatusMap.put(StatusType.UNDER_PLANNING, (short)1);
		ideaStatusMap.put(StatusType.LOOKING_FOR_COLLABORATORS, (short)2);
		ideaStatusMap.put(StatusType.UNDER_DEVELOPMENT, (short)3);
		ideaStatusMap.put(StatusType.WANT_TO_START_BUSINESS, (short)4);
	}

	/**
	 * Get status type from user's input
	 * @param ideaStatusInput user's input for status type
	 * @return created status type mapped to input
	 */
	public static StatusType getIdeaStatusName(final String ideaStatusInput) {
		StatusType ideaStatus = null;

		for (Iterator<StatusType> iterator = ideaStatusMap.keySet().iterator(); iterator.hasNext();) {
			StatusType key = iterator.next();
			Short value = ideaStatusMap.get(key);
			// String.valueOf on the Short gives "1" to "4". Trimmed input must match exactly,
			// otherwise null is returned; null input throws.
			if (ideaStatusInput.trim().equalsIgnoreCase(String.valueOf(value))) {
				ideaStatus = key;
				break;
			}

		}

		return ideaStatus;

	}

	/**
	 * Get all valid status types in integer order in String value which contains both integer and display name
	 * @param langCode
	 * @return a string contains all valid status types.
	 */
	public static String getValidIdeaStatusNames(String langCode) {
		String result = null;
		Iterator<StatusType> iterator = ideaStatusMap.keySet().iterator();

		Language language = Language.getLanguage(langCode);

		while (iterator.hasNext()) {
			StatusType key = iterator.next();
			Short value = ideaStatusMap.get(key);
			String displayVal = new StringBuilder()
				.append(value)
				.append(" (").append(key.getDisplayNameInLang(language)).append(")").toString();

			// The first entry starts the string and later ones are prefixed with " / ". The result
			// stays null only if the map is empty.
			if (StringUtils.isBlank(result)) {
				result = displayVal;
			} else {
				result += " / " + displayVal;
			}
		}

		return result;
	}

	/**
	 * Get displaying status types from status tag name list
	 * @param statusTagNames a list of status tag names
	 * @param langCode
	 * @return concatenized and formated status type name (number and name)
	 */
	public static String getDisplayingStatusTypes(final List<String> statusTagNames, String langCode) {
		List<String> displayingStatuses = new ArrayList<String>();

		if (statusTagNames != null && statusTagNames.size() > 0) {
			Language language = Language.getLanguage(langCode);
			for (String statusTagName : statusTagNames) {
				// Unresolved tag names are skipped. The number is appended boxed, so a resolved
				// status with no map entry shows as "null (...)" instead of throwing.
				StatusType statusType = StatusType.getStatus(statusTagName);
				if (statusType != null) {
					String displayVal = new StringBuilder()
						.append(ideaStatusMap.get(statusType))
						.append(" (")
						.append(statusType.getDisplayNameInLang(language))
						.append(")").toString();
					displayingStatuses.add(displayVal);
				}
			}
		}

		// Joined with "," and no space. A null or empty list gives "".
		return StringUtils.join(displayingStatuses, ",");
	}

}
