package org.elteren.service.entity.type;

/**
 * The state of a user's collaboration on an idea.
 */
public enum CollaboratorStatus {
    PENDING, ACCEPT, REJECT
}
