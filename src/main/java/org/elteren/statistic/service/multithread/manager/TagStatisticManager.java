package org.elteren.statistic.service.multithread.manager;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.accessor.db.idea.IdeaAccessor;
import org.elteren.service.entity.db.Tag;

/**
 * Keeps Tag.count, the number of ideas (at any level) carrying the tag.
 */
public final class TagStatisticManager {

    private TagStatisticManager() {
    }

    /**
     * Queues a recount of the tags' counts and returns at once.
     */
    public static void mergeTagCount(List<Long> tagIds) {
        final List<Long> ids = new ArrayList<Long>(tagIds);
        StatsTaskQueue.queue(new Runnable() {
            public void run() {
                countTags(ids);
            }
        });
    }

    /**
     * Recounts the tags' counts on the calling thread; ids of missing tags are skipped.
     */
    static void countTags(List<Long> tagIds) {
        TagAccessor tagAccessor = new TagAccessor();
        IdeaAccessor ideaAccessor = new IdeaAccessor();
        for (Tag tag : tagAccessor.findByTagIds(tagIds)) {
            tag.setCount(ideaAccessor.getIdeaCountByTagId(tag.getId(), null));
            tagAccessor.merge(tag);
        }
    }
}
