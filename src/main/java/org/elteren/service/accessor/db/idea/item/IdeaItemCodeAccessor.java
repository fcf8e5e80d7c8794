package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import org.elteren.service.entity.db.idea.item.IdeaItemCode;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;

/**
 * Reads and writes code items.
 */
public class IdeaItemCodeAccessor extends AbstractIdeaItemAccessor {

    /**
     * The item with that id in the idea, or null.
     */
    public IdeaItemCode findIdeaItemCode(long ideaId, long itemId) {
        return findItem(IdeaItemCode.class, ideaId, itemId);
    }

    /**
     * The idea's items in the status, highest show order first.
     */
    public List<IdeaItemCode> findIdeaItemCodes(long ideaId, IdeaItemStatus status) {
        return findItems(IdeaItemCode.class, ideaId, status);
    }

    /**
     * Inserts a new item (with its type set by the caller) or updates a stored one, with new log
     * rows; returns the persistent item with its id.
     */
    public IdeaItemCode merge(IdeaItemCode item) {
        return makePersistent(item);
    }

    /**
     * Same as {@link #merge(IdeaItemCode)}; every caller passes false and the flag changes nothing.
     */
    public IdeaItemCode merge(IdeaItemCode item, boolean flag) {
        return makePersistent(item);
    }

    public boolean delete(IdeaItemCode item) {
        return deletePersistent(item);
    }
}
