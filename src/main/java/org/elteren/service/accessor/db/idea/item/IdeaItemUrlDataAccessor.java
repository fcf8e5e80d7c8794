package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlData;

/**
 * Reads and writes data (work) link items.
 */
public class IdeaItemUrlDataAccessor extends AbstractIdeaItemAccessor {

    /**
     * The item with that id in the idea, or null.
     */
    public IdeaItemUrlData findIdeaItemUrlData(long ideaId, long itemId) {
        return findItem(IdeaItemUrlData.class, ideaId, itemId);
    }

    /**
     * The idea's data items in the status, highest show order first.
     */
    public List<IdeaItemUrlData> findIdeaItemUrlData(Long ideaId, IdeaItemStatus status) {
        return findItems(IdeaItemUrlData.class, ideaId, status);
    }

    /**
     * Number of data items in the status (in any idea) that cite the work.
     */
    public int getItemCountByWorkId(long workId, IdeaItemStatus status) {
        Object count = findAggregate(IdeaItemUrlData.class, "count(this)", "workId == :workId && status == :status",
                null, params("workId", workId, "status", status));
        return count == null ? 0 : ((Number) count).intValue();
    }

    /**
     * Inserts a new item (with its type set by the caller) or updates a stored one, with new log
     * rows; returns the persistent item with its id.
     */
    public IdeaItemUrlData merge(IdeaItemUrlData item) {
        return makePersistent(item);
    }

    public boolean delete(IdeaItemUrlData item) {
        return deletePersistent(item);
    }
}
