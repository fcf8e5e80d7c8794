package org.elteren.statistic.service.multithread.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread pool on which the statistic managers recount in the background.
 */
public final class StatsExecutor {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private StatsExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void shutdownNow() {
        EXECUTOR.shutdownNow();
    }
}
