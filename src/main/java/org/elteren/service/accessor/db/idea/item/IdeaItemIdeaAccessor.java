package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import org.elteren.service.entity.db.idea.item.IdeaItemIdea;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * Reads and writes idea link items.
 */
public class IdeaItemIdeaAccessor extends AbstractIdeaItemAccessor {

    /**
     * The item with that id in the idea, or null.
     */
    public IdeaItemIdea findItemIdea(long ideaId, long itemId) {
        return findItem(IdeaItemIdea.class, ideaId, itemId);
    }

    /**
     * Every idea item of the idea, in any status.
     */
    public List<IdeaItemIdea> findItemIdeaList(long ideaId, String sortField, SortOrder sortOrder, Index index) {
        return findList(IdeaItemIdea.class, "idea.id == :ideaId", null, params("ideaId", ideaId), sortField,
                sortOrder, index);
    }

    /**
     * Number of idea items in the status (in any idea) that cite the idea.
     */
    public int getItemCountByRefIdeaId(long refIdeaId, IdeaItemStatus status) {
        Object count = findAggregate(IdeaItemIdea.class, "count(this)",
                "refIdeaId == :refIdeaId && status == :status", null,
                params("refIdeaId", refIdeaId, "status", status));
        return count == null ? 0 : ((Number) count).intValue();
    }

    /**
     * Inserts a new item (with its type set by the caller) or updates a stored one, with new log
     * rows; returns the persistent item with its id.
     */
    public IdeaItemIdea merge(IdeaItemIdea item) {
        return makePersistent(item);
    }

    /**
     * Same as {@link #merge(IdeaItemIdea)}; every caller passes false and the flag changes nothing.
     */
    public IdeaItemIdea merge(IdeaItemIdea item, boolean flag) {
        return makePersistent(item);
    }

    public boolean delete(IdeaItemIdea item) {
        return deletePersistent(item);
    }
}
