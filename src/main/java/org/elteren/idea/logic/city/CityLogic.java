/*
 * Looks up cities and prefectures, and maps between cities and tags whose names are "CITY_"
 * followed by the city id. Each helper builds a fresh accessor per call, so no state is kept
 * between calls. Display names are JSON strings read with the language code as the key, the same
 * way for cities and prefectures.
 */
package org.elteren.idea.logic.city;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.CityAccessor;
import org.elteren.service.accessor.db.PrefectureAccessor;
import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.entity.db.City;
import org.elteren.service.entity.db.Prefecture;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.util.JsonUtil;
import org.springframework.stereotype.Component;

@Component
public class CityLogic {
	private static final String CITY_TAG_NAME_PREFIX = "CITY_";

	public List<City> getCitiesByTerm(String cityName) {
		return getCityAccessor().getListByTerm(cityName, new Index());
	}

	public String getCityDisplayNameInLang(String displayNameJson, String langCode) {
		return getDisplayNameInLang(displayNameJson, langCode);
	}

	public String getPrefectureDisplayNameInLang(String displayNameJson, String langCode) {
		return getDisplayNameInLang(displayNameJson, langCode);
	}

	public City getCityById(long cityId) {
		return getCityAccessor().findById(cityId);
	}

	public Prefecture getPrefectureById(int prefectureId) {
		return getPrefectureAccessor().findById(prefectureId);
	}

	/**
	 * Returns null when the city does not exist; otherwise it returns the entity from merge, not
	 * the one that was loaded.
	 */
	public City updateIdeaCount(long cityId, int noOfPublicIdeas) {
		City city = getCityAccessor().findById(cityId);
		if (city != null) {
			city.setIdeaCount(noOfPublicIdeas);
			city = getCityAccessor().merge(city);
		}
		return city;
	}

	public long getCityId(String cityTagName) {
		long lngCityId = 0;

		if (StringUtils.isNotEmpty(cityTagName) && cityTagName.startsWith(CITY_TAG_NAME_PREFIX)) {
			// Example: "CITY_13101" gives 13101. Null, empty or unprefixed names give 0. A
			// non-numeric remainder such as "CITY_x" makes parseLong throw NumberFormatException.
			String cityId = cityTagName.replace(CITY_TAG_NAME_PREFIX, "").trim();
			lngCityId = Long.parseLong(cityId);
		}

		return lngCityId;

	}

	public long getCityId(long tagId) {
		long cityId = 0;
		// A missing tag gives 0, the same value as a tag that is not a city tag.
		Tag tag = getTagAccessor().findById(tagId);
		if (tag != null) {
			String tagName = tag.getName();
			cityId = getCityId(tagName);
		}
		return cityId;
	}

	/**
	 * Inverse of getCityId(String): 42 becomes "CITY_42".
	 */
	public String getTagCityName(long cityId) {
		return CITY_TAG_NAME_PREFIX + cityId;
	}

	public Tag getTagUsingCityName(String cityName) {
		Tag tag = null;
		// Only names that already carry the prefix are looked up; any other name returns null
		// without an accessor call.
		if (StringUtils.isNotEmpty(cityName) && cityName.startsWith(CITY_TAG_NAME_PREFIX)) {
			tag = getTagAccessor().findByTagName(cityName);
		}
		return tag;
	}

	public boolean isCityTagName(String tagName) {
		if (StringUtils.isNotEmpty(tagName) && tagName.startsWith(CITY_TAG_NAME_PREFIX)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when the input is null or the accessor returns null, and an empty list when no
	 * tag name starts with the prefix.
	 */
	public List<Long> getOnlyCityTags(List<Long> allTagIds) {
		List<Long> cityTagsIds = null;
		if (allTagIds != null) {
			List<Tag> tags = getTagAccessor().findByTagIds(allTagIds);
			if (tags != null) {
				cityTagsIds = new ArrayList<Long>();
				for (Tag tag : tags) {
					if (StringUtils.isNotEmpty(tag.getName()) && tag.getName().startsWith(CITY_TAG_NAME_PREFIX)) {
						cityTagsIds.add(tag.getId());
					}
				}
			}
		}
		return cityTagsIds;
	}

	public List<City> findByMicCode(List<String> micCodes) {
		List<City> cityList = null;
		// A null or empty code list returns null rather than an empty list.
		if (micCodes != null && micCodes.size() > 0) {
			cityList = getCityAccessor().findByMicCodes(micCodes);
		}
		return cityList;
	}

	public City findByMicCode(String micCode) {
		City city = null;
		if (StringUtils.isNotBlank(micCode)) {
			city = getCityAccessor().findByMicCode(micCode);
		}
		return city;
	}

	private String getDisplayNameInLang(String displayNameJson, String langCode) {
		return JsonUtil.getStringValueByKey(displayNameJson, langCode);
	}

	private CityAccessor getCityAccessor() {
		return new CityAccessor();
	}

	private PrefectureAccessor getPrefectureAccessor() {
		return new PrefectureAccessor();
	}

	private TagAccessor getTagAccessor() {
		return new TagAccessor();
	}

}
