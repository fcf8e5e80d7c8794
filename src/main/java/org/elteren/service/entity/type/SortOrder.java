package org.elteren.service.entity.type;

/**
 * The direction of a sort.
 */
public enum SortOrder {
    ASCENDING,
    DESCENDING;

    /**
     * Parses a request value: "desc" or "descending" gives DESCENDING, ignoring case. Any other
     * value, including "asc", "ascending", a blank or null, gives ASCENDING, so the result is
     * never null.
     */
    public static SortOrder getValue(String value) {
        if ("desc".equalsIgnoreCase(value) || "descending".equalsIgnoreCase(value)) {
            return DESCENDING;
        }
        return ASCENDING;
    }
}
