package org.elteren.service.entity.type;

/**
 * The kind of preference a user gives an idea.
 */
public enum PreferenceType {
    LIKE
}
