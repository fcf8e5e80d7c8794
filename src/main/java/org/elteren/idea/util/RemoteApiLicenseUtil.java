package org.elteren.idea.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.type.LicenseType;

/**
 * In API, license is displayed in integer value with the license name.
 * This is util class that makes mappings between these values and license types in the system.
 *
 *
 */
public final class RemoteApiLicenseUtil {

	private static Map<LicenseType, Short> licenseTypeMap = new LinkedHashMap<LicenseType, Short>();

	static {
		// Insertion order sets the order of the getValidLicenseValues text.
		licenseTypeMap.put(LicenseType.CC0, (short) 1);
		licenseTypeMap.put(LicenseType.CC_BY, (short) 2);
		licenseTypeMap.put(LicenseType.CC_BY_SA, (short) 3);
		licenseTypeMap.put(LicenseType.OTHER, (short) 4);
	}

	/**
	 * Get license type from user's input
	 * @param userInput user's input
	 * @return mapping license type from user's input
	 */
	public static LicenseType getLicenseType(final String userInput) {
		LicenseType licenseType = null;

		for (Iterator<LicenseType> iterator = licenseTypeMap.keySet().iterator(); iterator.hasNext();) {
			LicenseType key = iterator.next();
			short value = licenseTypeMap.get(key);
			// Trimmed input must equal the number exactly. No match returns null, and null input
			// throws.
			if (userInput.trim().equalsIgnoreCase(String.valueOf(value))) {
				licenseType = key;
				break;
			}

		}

		return licenseType;

	}

	/**
	 * Get all valid license type names
	 * @return string valid license types
	 */
	public static String getValidLicenseValues() {
		List<String> validLicense = new ArrayList<String>();
		for (Iterator<LicenseType> iterator = licenseTypeMap.keySet().iterator(); iterator.hasNext();) {
			LicenseType key = iterator.next();
			short value = licenseTypeMap.get(key);
			// Uses getDisplayName() and takes no language, so this text is the same for every
			// language.
			validLicense.add(value + " (" + key.getDisplayName() + ")");
		}

		return StringUtils.join(validLicense, " / ");

	}

	/**
	 * Get displaying license type from type
	 * @param licenseType license type
	 * @return display name of the license
	 */
	public static String getDisplayingLicenseType(final LicenseType licenseType) {
		String result = null;
		// A null license gives null, not text. A non-null type must have a map entry, since its
		// number is unboxed.
		if (licenseType != null) {
			short value = licenseTypeMap.get(licenseType);
			result = value + " (" + licenseType.getDisplayName() + ")";
		}
		return result;
	}

}
