package org.elteren.service.accessor.db.idea.item;

import org.elteren.service.entity.db.idea.item.IdeaItemUrlApp;

/**
 * Reads and writes application link items.
 */
public class IdeaItemUrlAppAccessor extends AbstractIdeaItemAccessor {

    /**
     * The item with that id in the idea, or null.
     */
    public IdeaItemUrlApp findIdeaItemUrlApp(long ideaId, long itemId) {
        return findItem(IdeaItemUrlApp.class, ideaId, itemId);
    }

    /**
     * Inserts a new item (with its type set by the caller) or updates a stored one, with new log
     * rows; returns the persistent item with its id.
     */
    public IdeaItemUrlApp merge(IdeaItemUrlApp item) {
        return makePersistent(item);
    }

    public boolean delete(IdeaItemUrlApp item) {
        return deletePersistent(item);
    }
}
