package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import org.elteren.service.entity.db.idea.item.IdeaItemUrl;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;

/**
 * Reads and writes web page link items.
 */
public class IdeaItemUrlAccessor extends AbstractIdeaItemAccessor {

    /**
     * The item with that id in the idea, or null.
     */
    public IdeaItemUrl findItemUrl(long ideaId, long itemId) {
        return findItem(IdeaItemUrl.class, ideaId, itemId);
    }

    /**
     * The idea's items in the status, highest show order first.
     */
    public List<IdeaItemUrl> findItemUrls(long ideaId, IdeaItemStatus status) {
        return findItems(IdeaItemUrl.class, ideaId, status);
    }

    /**
     * Inserts a new item (with its type set by the caller) or updates a stored one, with new log
     * rows; returns the persistent item with its id.
     */
    public IdeaItemUrl merge(IdeaItemUrl item) {
        return makePersistent(item);
    }

    public boolean delete(IdeaItemUrl item) {
        return deletePersistent(item);
    }
}
