package org.elteren.common.logic.statistics;

import org.elteren.service.entity.type.StatisticsKey;

/**
 * What a statistic counts: the ideas of one security level.
 */
public enum StatisticsCategory {
    PUBLIC(StatisticsKey.PUBLIC_IDEA_COUNT),
    LIMITED(StatisticsKey.LIMITED_IDEA_COUNT),
    PRIVATE(StatisticsKey.PRIVATE_IDEA_COUNT);

    private final StatisticsKey statisticsKey;

    private StatisticsCategory(StatisticsKey statisticsKey) {
        this.statisticsKey = statisticsKey;
    }

    /**
     * The category of the statistics rows stored under the given key, or null for a key that
     * belongs to no category.
     */
    public static StatisticsCategory getCategoryByStatisticsKey(StatisticsKey statisticsKey) {
        for (StatisticsCategory category : values()) {
            if (category.statisticsKey == statisticsKey) {
                return category;
            }
        }
        return null;
    }
}
