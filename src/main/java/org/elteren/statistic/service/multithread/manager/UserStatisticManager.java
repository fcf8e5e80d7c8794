package org.elteren.statistic.service.multithread.manager;

/**
 * User statistics. StatisticsKey has no user counter and nothing in this application reads one, so
 * there is nothing to store.
 */
public final class UserStatisticManager {

    private UserStatisticManager() {
    }

    /**
     * Stores nothing: there is no Statistics row for users (see the class comment).
     */
    public static void countUsers() {
    }
}
