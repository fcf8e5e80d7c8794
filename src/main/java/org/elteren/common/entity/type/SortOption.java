package org.elteren.common.entity.type;

/**
 * How an idea list is sorted. The option is the entity property the accessors sort by; the
 * parameter value is the form used in requests.
 */
public enum SortOption {
    DATE("createDate", "date"),
    SOON_EVENT("eventDate", "soonevent"),
    ID("id", "id");

    private final String option;

    private final String paramValue;

    private SortOption(String option, String paramValue) {
        this.option = option;
        this.paramValue = paramValue;
    }

    public String getOption() {
        return this.option;
    }

    public String getParamValue() {
        return this.paramValue;
    }

    public static SortOption getDefault() {
        return DATE;
    }

    /**
     * Finds the sort option by its request parameter value, or by its option, ignoring case.
     * Anything else, including null, gives the default, so the result is never null.
     */
    public static SortOption getOptionByParamValue(String paramValue) {
        return find(paramValue);
    }

    /**
     * Same lookup as getOptionByParamValue: either form is accepted, since callers hold the
     * parameter value in some places and the option in others.
     */
    public static SortOption getSortOptionByOption(String option) {
        return find(option);
    }

    private static SortOption find(String value) {
        for (SortOption sortOption : values()) {
            if (sortOption.paramValue.equalsIgnoreCase(value) || sortOption.option.equalsIgnoreCase(value)) {
                return sortOption;
            }
        }
        return getDefault();
    }
}
