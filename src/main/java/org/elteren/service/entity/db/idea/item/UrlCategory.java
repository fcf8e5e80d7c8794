package org.elteren.service.entity.db.idea.item;

/**
 * The category of a URL item.
 */
public enum UrlCategory {
    URL;

    /**
     * The string form: the constant's name.
     */
    public String getValue() {
        return name();
    }

    /**
     * Finds the category by its value, ignoring case; URL when nothing matches.
     */
    public static UrlCategory getValue(String value) {
        for (UrlCategory category : values()) {
            if (category.getValue().equalsIgnoreCase(value)) {
                return category;
            }
        }
        return URL;
    }
}
