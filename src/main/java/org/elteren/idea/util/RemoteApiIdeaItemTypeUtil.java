/*
 * Maps idea item discriminator types to the lowercase strings the remote API uses for item types,
 * and checks strings against them. Seven top-level types sit in one map and three URL sub types
 * (app, data, idea) in a second. Both maps are filled once in the static block and only read after
 * that. The string checks compare against map values, and getIdeaItemType goes from type to string
 * across both maps. isIdeaItemTypeValid and getValidIdeaItemTypes see only the top-level map.
 */
package org.elteren.idea.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;

public class RemoteApiIdeaItemTypeUtil {

	/** Map for item type and display value for them */
	private static Map<IdeaItemDiscriminatorTypes, String> ideaItemTypesMap = null;

	/** Map for url sub item type and their display value for them */
	private static Map<IdeaItemDiscriminatorTypes, String> urlSubTypesMap = null;

	static {

		// Both maps are LinkedHashMaps, so iteration follows insertion order, and
		// getValidIdeaItemTypes relies on it to list "url or text or image or movie or slide or
		// paper or code".
		ideaItemTypesMap = new LinkedHashMap<IdeaItemDiscriminatorTypes, String> ();
		urlSubTypesMap = new LinkedHashMap<IdeaItemDiscriminatorTypes, String> ();

		ideaItemTypesMap.put(IdeaItemDiscriminatorTypes.URL, "url");
		ideaItemTypesMap.put(IdeaItemDiscriminatorTypes.TEXT, "text");
		ideaItemTypesMap.put(IdeaItemDiscriminatorTypes.IMAGE, "image");
		ideaItemTypesMap.put(IdeaItemDiscriminatorTypes.MOVIE, "movie");
		ideaItemTypesMap.put(IdeaItemDiscriminatorTypes.SLIDE, "slide");
		ideaItemTypesMap.put(IdeaItemDiscriminatorTypes.PAPER, "paper");
		ideaItemTypesMap.put(IdeaItemDiscriminatorTypes.CODE, "code");

		// The sub types are kept out of the top-level map, so isIdeaItemTypeValid rejects them and
		// getValidIdeaItemTypes leaves them out, but getIdeaItemType still resolves them.
		urlSubTypesMap.put(IdeaItemDiscriminatorTypes.APP, "app");
		urlSubTypesMap.put(IdeaItemDiscriminatorTypes.DATA, "data");
		urlSubTypesMap.put(IdeaItemDiscriminatorTypes.IDEA, "idea");
	}

	/**
	 * Each string check returns false for null or blank input; otherwise it needs an exact,
	 * case-sensitive match with no trimming: "url" passes, "URL" and " url" do not.
	 */
	public static boolean isUrlType(final String ideaItemType) {
		if (StringUtils.isNotBlank(ideaItemType) && ideaItemType.equals(ideaItemTypesMap.get(IdeaItemDiscriminatorTypes.URL))) {
			return true;
		}
		return false;
	}

	/**
	 * Matches only the sub type string "app"; isUrlType(String) does not cover the sub types.
	 */
	public static boolean isUrlAppType(final String ideaItemType) {
		if (StringUtils.isNotBlank(ideaItemType) && ideaItemType.equals(urlSubTypesMap.get(IdeaItemDiscriminatorTypes.APP))) {
			return true;
		}
		return false;
	}

	public static boolean isUrlDataType(final String ideaItemType) {
		if (StringUtils.isNotBlank(ideaItemType) && ideaItemType.equals(urlSubTypesMap.get(IdeaItemDiscriminatorTypes.DATA))) {
			return true;
		}
		return false;
	}

	public static boolean isUrlIdeaType(final String ideaItemType) {
		if (StringUtils.isNotBlank(ideaItemType) && ideaItemType.equals(urlSubTypesMap.get(IdeaItemDiscriminatorTypes.IDEA))) {
			return true;
		}
		return false;
	}

	public static boolean isTextType(final String ideaItemType) {
		if (StringUtils.isNotBlank(ideaItemType) && ideaItemType.equals(ideaItemTypesMap.get(IdeaItemDiscriminatorTypes.TEXT))) {
			return true;
		}
		return false;
	}

	public static boolean isImageType(final String ideaItemType) {
		if (StringUtils.isNotBlank(ideaItemType) && ideaItemType.equals(ideaItemTypesMap.get(IdeaItemDiscriminatorTypes.IMAGE))) {
			return true;
		}
		return false;
	}

	public static boolean isMovieType(final String ideaItemType) {
		if (StringUtils.isNotBlank(ideaItemType) && ideaItemType.equals(ideaItemTypesMap.get(IdeaItemDiscriminatorTypes.MOVIE))) {
			return true;
		}
		return false;
	}

	public static boolean isSlideType(final String ideaItemType) {
		if (StringUtils.isNotBlank(ideaItemType) && ideaItemType.equals(ideaItemTypesMap.get(IdeaItemDiscriminatorTypes.SLIDE))) {
			return true;
		}
		return false;
	}

	public static boolean isPaperType(final String ideaItemType) {
		if (StringUtils.isNotBlank(ideaItemType) && ideaItemType.equals(ideaItemTypesMap.get(IdeaItemDiscriminatorTypes.PAPER))) {
			return true;
		}
		return false;
	}

	public static boolean isCodeType(final String ideaItemType) {
		if (StringUtils.isNotBlank(ideaItemType) && ideaItemType.equals(ideaItemTypesMap.get(IdeaItemDiscriminatorTypes.CODE))) {
			return true;
		}
		return false;
	}

	/**
	 * Unlike the string form, this counts the three URL sub types as URL types, as well as URL
	 * itself; null or any other type gives false.
	 */
	public static boolean isUrlType(final IdeaItemDiscriminatorTypes discriminatorType) {
		if (discriminatorType == IdeaItemDiscriminatorTypes.APP
			|| discriminatorType == IdeaItemDiscriminatorTypes.DATA
			|| discriminatorType == IdeaItemDiscriminatorTypes.IDEA
			|| discriminatorType == IdeaItemDiscriminatorTypes.URL) {
			return true;
		}
		return false;
	}

	/**
	 * Looks in the top-level map first and falls back to the sub type map when that gives null,
	 * e.g. APP yields "app"; a type in neither map, or null, yields null.
	 */
	public static String getIdeaItemType(final IdeaItemDiscriminatorTypes discriminatorType) {
		String ideaItemType = ideaItemTypesMap.get(discriminatorType);
		if (StringUtils.isBlank(ideaItemType)) {
			ideaItemType = urlSubTypesMap.get(discriminatorType);
		}
		return ideaItemType;
	}

	/**
	 * Input is trimmed before the exact comparison, so " text " is valid while "Text" and "app"
	 * are not; the input must be non-null.
	 */
	public static boolean isIdeaItemTypeValid(final String ideaItemType) {
		for (Iterator<IdeaItemDiscriminatorTypes> iterator = ideaItemTypesMap.keySet().iterator(); iterator.hasNext();) {
			IdeaItemDiscriminatorTypes key = iterator.next();
			String value = ideaItemTypesMap.get(key);
			if (ideaItemType.trim().equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Joins the top-level values with " or "; sub types are not included.
	 */
	public static String getValidIdeaItemTypes() {
		List<String> vals = new ArrayList<String>();
		for (Iterator<IdeaItemDiscriminatorTypes> iterator = ideaItemTypesMap.keySet().iterator(); iterator.hasNext();) {
			IdeaItemDiscriminatorTypes key = iterator.next();
			String value = ideaItemTypesMap.get(key);
			vals.add(value);
		}

		return StringUtils.join(vals, " or ");
	}

}
