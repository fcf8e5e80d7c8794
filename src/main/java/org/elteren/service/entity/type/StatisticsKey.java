package org.elteren.service.entity.type;

/**
 * The key of a Statistics row; the constant's name is the stored key.
 */
public enum StatisticsKey {
    PUBLIC_IDEA_COUNT, LIMITED_IDEA_COUNT, PRIVATE_IDEA_COUNT
}
