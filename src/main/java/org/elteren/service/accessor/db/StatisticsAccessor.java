package org.elteren.service.accessor.db;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.Statistics;

/**
 * Reads and writes the stored counters.
 */
public class StatisticsAccessor extends AbstractAccessor {

    /**
     * The counter stored under that StatisticsKey name, or null.
     */
    public Statistics findByKey(String key) {
        return findFirst(Statistics.class, "this.key == :key", params("key", key));
    }

    /**
     * Inserts a new counter or updates a stored one.
     */
    public Statistics merge(Statistics statistics) {
        return makePersistent(statistics);
    }
}
