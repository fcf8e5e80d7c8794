package org.elteren.statistic.service.multithread.manager;

import org.elteren.service.accessor.db.WorkAccessor;
import org.elteren.service.accessor.db.idea.item.IdeaItemUrlDataAccessor;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;

/**
 * Keeps the counts that approved items feed: a work's linkCount, the number of approved data items
 * (of any idea) citing it, and a cited idea's popularity (see {@link IdeaStatisticManager}). Accept,
 * reject and delete all queue the same recount of the work or the cited idea and return at once.
 */
public final class IdeaItemStatisticManager {

    private IdeaItemStatisticManager() {
    }

    public static void acceptDataUrl(long workId) {
        queueWorkLinkCount(workId);
    }

    public static void rejectDataUrl(long workId) {
        queueWorkLinkCount(workId);
    }

    public static void deleteDataUrl(long workId) {
        queueWorkLinkCount(workId);
    }

    public static void acceptIdeaUrl(long refIdeaId) {
        IdeaStatisticManager.rateIdea(refIdeaId);
    }

    public static void rejectIdeaUrl(long refIdeaId) {
        IdeaStatisticManager.rateIdea(refIdeaId);
    }

    public static void deleteIdeaUrl(long refIdeaId) {
        IdeaStatisticManager.rateIdea(refIdeaId);
    }

    private static void queueWorkLinkCount(final long workId) {
        StatsTaskQueue.queue(new Runnable() {
            public void run() {
                countWorkLinks(workId);
            }
        });
    }

    /**
     * Stores the work's number of approved data items; nothing when the work is missing.
     */
    private static void countWorkLinks(long workId) {
        WorkAccessor workAccessor = new WorkAccessor();
        Work work = workAccessor.findById(workId);
        if (work != null) {
            int linkCount = new IdeaItemUrlDataAccessor().getItemCountByWorkId(workId, IdeaItemStatus.APPROVE);
            work.setLinkCount(linkCount);
            workAccessor.merge(work);
        }
    }
}
