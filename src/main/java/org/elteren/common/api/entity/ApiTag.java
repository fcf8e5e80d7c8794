package org.elteren.common.api.entity;

import java.util.List;

/**
 * A tag of an idea as the consumer API returns it: its names and display names per language,
 * its id and the URL of the ideas carrying it.
 */
public class ApiTag {

    private long tagId;

    private List<ApiLangValue> names;

    private List<ApiLangValue> displayNames;

    private String url;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public List<ApiLangValue> getNames() {
        return names;
    }

    public void setNames(List<ApiLangValue> names) {
        this.names = names;
    }

    public List<ApiLangValue> getDisplayNames() {
        return displayNames;
    }

    public void setDisplayNames(List<ApiLangValue> displayNames) {
        this.displayNames = displayNames;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
