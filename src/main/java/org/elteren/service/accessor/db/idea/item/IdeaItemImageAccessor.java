package org.elteren.service.accessor.db.idea.item;

import org.elteren.service.entity.db.idea.item.IdeaItemImage;

/**
 * Reads and writes image items.
 */
public class IdeaItemImageAccessor extends AbstractIdeaItemAccessor {

    /**
     * The item with that id in the idea, or null.
     */
    public IdeaItemImage findIdeaItemImage(long ideaId, long itemId) {
        return findItem(IdeaItemImage.class, ideaId, itemId);
    }

    /**
     * Inserts a new item (with its type set by the caller) or updates a stored one, with new log
     * rows; returns the persistent item with its id.
     */
    public IdeaItemImage merge(IdeaItemImage item) {
        return makePersistent(item);
    }

    public boolean delete(IdeaItemImage item) {
        return deletePersistent(item);
    }
}
