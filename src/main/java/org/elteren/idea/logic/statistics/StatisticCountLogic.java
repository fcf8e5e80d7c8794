/*
 * Recomputes stored statistics in a fixed sequence: user counts, then idea counts, then idea
 * popularity. Each step is handed to a static method on a statistic manager and logged, and Spring
 * can inject the class as a component.
 */
package org.elteren.idea.logic.statistics;

import org.apache.log4j.Logger;
import org.elteren.statistic.service.multithread.manager.IdeaStatisticManager;
import org.elteren.statistic.service.multithread.manager.UserStatisticManager;
import org.springframework.stereotype.Component;

@Component
public class StatisticCountLogic {
	private static final Logger LOGGER = Logger.getLogger(StatisticCountLogic.class);
	
	/**
	 * The three recounts run one after another, and nothing is caught, so an exception in an
	 * earlier step skips the later ones.
	 */
	public void countAll(){
		updateUserStatistics();
		updateIdeaStatistics();
		updateIdeaPopularityStatistics();
	}
	
	private void updateUserStatistics() {
        LOGGER.info("Statistic Schduler -> UpdateUserStatistics");
        UserStatisticManager.countUsers();
    }
	
	private void updateIdeaStatistics() {
        LOGGER.info("Statistic Schduler -> updateIdeaStatistics");
        IdeaStatisticManager.countIdeas();
    }
	
	private void updateIdeaPopularityStatistics() {
        // START and END entries bracket the popularity count, so the log shows when it began and
        // finished.
        LOGGER.info("Statistic Schduler -> START : updateIdeaPopularityStatistics");
        IdeaStatisticManager.countAllIdeaPopularity();
        LOGGER.info("Statistic Schduler -> END : updateIdeaPopularityStatistics");
    }
}
