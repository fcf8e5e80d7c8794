package org.elteren.service.entity.type;

/**
 * The category of a Tag, stored by name.
 */
public enum TagCategory {
    NORMAL, CATEGORY, STATUS, CITY
}
