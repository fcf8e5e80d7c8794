package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import org.elteren.service.entity.db.idea.item.IdeaItemText;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;

/**
 * Reads and writes text items.
 */
public class IdeaItemTextAccessor extends AbstractIdeaItemAccessor {

    /**
     * The item with that id in the idea, or null.
     */
    public IdeaItemText findIdeaItemText(long ideaId, long itemId) {
        return findItem(IdeaItemText.class, ideaId, itemId);
    }

    /**
     * The idea's items in the status, highest show order first.
     */
    public List<IdeaItemText> findIdeaItemTexts(long ideaId, IdeaItemStatus status) {
        return findItems(IdeaItemText.class, ideaId, status);
    }

    /**
     * Inserts a new item (with its type set by the caller) or updates a stored one, with new log
     * rows; returns the persistent item with its id.
     */
    public IdeaItemText merge(IdeaItemText item) {
        return makePersistent(item);
    }

    public boolean delete(IdeaItemText item) {
        return deletePersistent(item);
    }
}
