package org.elteren.service.entity.type;

/**
 * The state of a work's domain registration.
 */
public enum WorkDomainStatus {
    ACCEPT
}
