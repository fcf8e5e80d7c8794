package org.elteren.common.entity.type;

/**
 * The system that calls the user system's server API.
 */
public enum LinkSystem {
    IDEALINKDATA
}
