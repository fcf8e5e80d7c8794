package org.elteren.statistic.service.multithread.manager;

import org.apache.log4j.Logger;
import org.elteren.statistic.service.multithread.executor.StatsExecutor;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Hands the managers' recounts to {@link StatsExecutor}. A recount reads the database on a pool
 * thread, so it must not start before the caller's changes are visible there: inside a Spring
 * transaction it is queued only after that transaction commits (and dropped on rollback);
 * otherwise it is queued at once.
 */
final class StatsTaskQueue {

    private static final Logger LOGGER = Logger.getLogger(StatsTaskQueue.class);

    private StatsTaskQueue() {
    }

    static void queue(Runnable task) {
        final Runnable loggedTask = logFailure(task);
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    StatsExecutor.execute(loggedTask);
                }
            });
        } else {
            StatsExecutor.execute(loggedTask);
        }
    }

    /**
     * The task, with a failure written to the log instead of only ending the pool thread.
     */
    private static Runnable logFailure(final Runnable task) {
        return new Runnable() {
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    LOGGER.error("Statistics update failed", e);
                }
            }
        };
    }
}
