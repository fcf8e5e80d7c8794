package org.elteren.idea.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.Language;

/**
 * Utility class for remote API category type.
 * Category type is in String type in API. This util class converts input/output between them.
 *
 *
 */
public final class RemoteApiIdeaCategoryUtil {

	/** Map for category type and integer value for them */
	private static Map<CategoryType, Short> categoryMap = new LinkedHashMap<CategoryType, Short>();

	static {
		// The insertion order of this LinkedHashMap sets the order of the valid-values text, so
		// entries go in ascending number order. Numbers must be unique, because lookup by number
		// stops at the first match.
		categoryMap.put(CategoryType.IDEA, (short)1);
		categoryMap.put(CategoryType.DATA, (short)2);
		categoryMap.put(CategoryType.ISSUE, (short)3);
		categoryMap.put(CategoryType.APP, (short)4);
		categoryMap.put(CategoryType.ORGANIZATION, (short)5);
		categoryMap.put(CategoryType.EVENT, (short)6);
		categoryMap.put(CategoryType.GRANT, (short)7);
	}

	/**
	 * Get category type from user's input
	 * @param categoryTypeInput user's input for category type
	 * @return created category type mapped to input
	 */
	public static CategoryType getCategoryType(final String categoryTypeInput) {
		CategoryType categoryType = null;

		for (Iterator<CategoryType> iterator = categoryMap.keySet().iterator(); iterator.hasNext();) {
			CategoryType key = iterator.next();
			short value = categoryMap.get(key);
			// Trimmed input is compared with the number as text; equalsIgnoreCase changes nothing
			// for digits, and "01" does not match 1. No match returns null, and a null input
			// throws.
			if (categoryTypeInput.trim().equalsIgnoreCase(String.valueOf(value))) {
				categoryType = key;
				break;
			}

		}

		return categoryType;

	}

	/**
	 * Get all valid category types in integer order in String value which contains both integer and String value
	 * like 1 (IDEA) / 2 (DATA)
	 * @param langCode
	 * @return a string contains all valid category types.
	 */
	public static String getValidCategoryTypes(String langCode) {
		String result = null;
		Iterator<CategoryType> iterator = categoryMap.keySet().iterator();

		Language language = Language.getLanguage(langCode);

		while (iterator.hasNext()) {
			CategoryType key = iterator.next();
			short value = categoryMap.get(key);
			String displayVal = new StringBuilder()
			.append(value)
			.append(" (").append(key.getDisplayNameInLang(language)).append(")").toString();

			// The first entry starts the string and later ones are prefixed with " / ", giving "1
			// (...) / 2 (...)". The result stays null only if the map is empty.
			if (StringUtils.isBlank(result)) {
				result = displayVal;
			} else {
				result += " / " + displayVal;
			}
		}

		return result;
	}

	/**
	 * Get displaying category types from category type list
	 * @param categoryNames a list of category type names
	 * @param langCode
	 * @return concatenized and formated category type name (number and name)
	 */
	public static String getDisplayingCategoryTypes(final List<String> categoryNames, String langCode) {
		List<String> builder = new ArrayList<String>();

		if (categoryNames != null && categoryNames.size() > 0) {
			Language language = Language.getLanguage(langCode);
			for (String categoryName : categoryNames) {
				// Names that getCategory does not resolve are skipped. A resolved category must
				// have an entry in categoryMap, since its number is unboxed.
				CategoryType categoryType = CategoryType.getCategory(categoryName);
				if (categoryType != null) {
					short value = categoryMap.get(categoryType);
					builder.add(new StringBuilder().append(value).append(" (").append(categoryType.getDisplayNameInLang(language)).append(")").toString());
				}
			}
		}

		// Joined with "," and no space, unlike the " / " of the valid-values text. A null or empty
		// list gives "".
		return StringUtils.join(builder, ",");
	}

}
