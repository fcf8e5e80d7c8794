package org.elteren.statistic.service.multithread.manager;

import java.util.Date;
import java.util.LinkedHashSet;

import org.elteren.service.accessor.db.StatisticsAccessor;
import org.elteren.service.accessor.db.idea.IdeaAccessor;
import org.elteren.service.accessor.db.idea.item.IdeaItemIdeaAccessor;
import org.elteren.service.entity.db.Statistics;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaTag;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.StatisticsKey;
import org.elteren.statistic.entity.param.IdeaStatsParam;

/**
 * Keeps the idea statistics:
 * <ul>
 * <li>the Statistics rows PUBLIC_IDEA_COUNT, LIMITED_IDEA_COUNT and PRIVATE_IDEA_COUNT, the number of
 * ideas at each security level;</li>
 * <li>an idea's likeCount, the number of its likes (IdeaPopularity rows), and its popularity, those
 * likes plus the approved idea items of any idea that cite it.</li>
 * </ul>
 * Every value is recounted from the stored rows, not stepped, so a recount repeated or run after
 * the caller already stepped a value (as IdeaLogic.mergeFavorite does) still gives the true value.
 * The event methods queue their work on the stats executor and return at once; the full recounts
 * run on the caller's thread.
 */
public final class IdeaStatisticManager {

    private IdeaStatisticManager() {
    }

    /**
     * Recounts the idea count of every level, on the caller's thread.
     */
    public static void countIdeas() {
        for (SecurityLevel securityLevel : SecurityLevel.values()) {
            countIdeas(securityLevel);
        }
    }

    /**
     * Recounts the like count and popularity of every idea, on the caller's thread.
     */
    public static void countAllIdeaPopularity() {
        for (Long ideaId : new IdeaAccessor().findAllIdeaIds()) {
            countPopularity(ideaId);
        }
    }

    /**
     * Queues a recount of the idea's like count and popularity after its likes changed.
     */
    public static void rateIdea(final long ideaId) {
        StatsTaskQueue.queue(new Runnable() {
            public void run() {
                countPopularity(ideaId);
            }
        });
    }

    /**
     * Queues the recounts after an idea was added or edited: the idea count of every level (its
     * level may have changed), and the counts of its current tags and cities.
     */
    public static void mergeIdea(final long ideaId) {
        StatsTaskQueue.queue(new Runnable() {
            public void run() {
                countIdeas();
                Idea idea = new IdeaAccessor().findIdea(ideaId);
                if (idea != null) {
                    LinkedHashSet<IdeaTag> tags = idea.getTags();
                    TagStatisticManager.countTags(IdeaStatsParamManager.getTagIdListByIdeaTagList(tags));
                    CityStatisticManager.countCities(IdeaStatsParamManager.getCityIdListByIdeaTagList(tags));
                }
            }
        });
    }

    /**
     * Queues the recounts after an idea was deleted: the idea count of its level and the counts of
     * the tags and cities it carried.
     */
    public static void deleteIdea(final IdeaStatsParam ideaStatsParam) {
        StatsTaskQueue.queue(new Runnable() {
            public void run() {
                if (ideaStatsParam.getSecurityLevel() != null) {
                    countIdeas(ideaStatsParam.getSecurityLevel());
                }
                TagStatisticManager.countTags(ideaStatsParam.getTagIds());
                CityStatisticManager.countCities(ideaStatsParam.getCityIds());
            }
        });
    }

    /**
     * Recounts the idea's like count and popularity on the calling thread.
     */
    static void countPopularity(long ideaId) {
        int likeCount = new IdeaAccessor().getLikeCount(ideaId);
        int citeCount = new IdeaItemIdeaAccessor().getItemCountByRefIdeaId(ideaId, IdeaItemStatus.APPROVE);
        new IdeaAccessor().updatePopularity(ideaId, likeCount, likeCount + citeCount);
    }

    /**
     * Stores the number of ideas at the level in its Statistics row, adding the row if missing.
     */
    private static void countIdeas(SecurityLevel securityLevel) {
        String key = getStatisticsKey(securityLevel).name();
        StatisticsAccessor statisticsAccessor = new StatisticsAccessor();
        Statistics statistics = statisticsAccessor.findByKey(key);
        if (statistics == null) {
            statistics = new Statistics();
            statistics.setKey(key);
        }
        statistics.setCount(new IdeaAccessor().getAllIdeasCount(securityLevel));
        statistics.setUpdateDate(new Date());
        statisticsAccessor.merge(statistics);
    }

    private static StatisticsKey getStatisticsKey(SecurityLevel securityLevel) {
        switch (securityLevel) {
        case PUBLIC:
            return StatisticsKey.PUBLIC_IDEA_COUNT;
        case LIMITED:
            return StatisticsKey.LIMITED_IDEA_COUNT;
        default:
            return StatisticsKey.PRIVATE_IDEA_COUNT;
        }
    }
}
