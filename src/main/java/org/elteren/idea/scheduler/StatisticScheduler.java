/*
 * Runs one statistics recount per call by handing off to the injected counting logic and logging
 * start and end lines around it. The logic is field-injected, so instances must come from the
 * Spring container.
 */
package org.elteren.idea.scheduler;

import org.apache.log4j.Logger;
import org.elteren.idea.logic.statistics.StatisticCountLogic;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The Class StatisticScheduler.
 */
public class StatisticScheduler
{
    
    /** The Constant LOGGER. */
    private static final Logger LOGGER = Logger.getLogger(StatisticScheduler.class);
    
    /** The statistic count logic. */
    @Autowired
    private StatisticCountLogic statisticCountLogic;
    
    /**
     * Sync statistic.
     */
    public void syncStatistic()
    {
        LOGGER.info("START - syncStatistic");
        
        // If the recount throws, the END line is never logged, so a START without an END marks a
        // failed run.
        statisticCountLogic.countAll();
        
        LOGGER.info("END - syncStatistic");
    }
    
}
