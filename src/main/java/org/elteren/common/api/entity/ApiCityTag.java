package org.elteren.common.api.entity;

import java.util.List;

/**
 * A city tag as the consumer API returns it: the tag fields plus the prefecture's display names,
 * the city's municipality code and its coordinate.
 */
public class ApiCityTag extends ApiTag {

    private List<ApiLangValue> displayNamePrefectures;

    private String micCode;

    private String coordinate;

    public List<ApiLangValue> getDisplayNamePrefectures() {
        return displayNamePrefectures;
    }

    public void setDisplayNamePrefectures(List<ApiLangValue> displayNamePrefectures) {
        this.displayNamePrefectures = displayNamePrefectures;
    }

    public String getMicCode() {
        return micCode;
    }

    public void setMicCode(String micCode) {
        this.micCode = micCode;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }
}
