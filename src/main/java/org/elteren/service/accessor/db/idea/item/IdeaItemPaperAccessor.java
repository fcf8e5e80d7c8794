package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import org.elteren.service.entity.db.idea.item.IdeaItemPaper;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;

/**
 * Reads and writes paper items.
 */
public class IdeaItemPaperAccessor extends AbstractIdeaItemAccessor {

    /**
     * The item with that id in the idea, or null.
     */
    public IdeaItemPaper findIdeaItemPaper(long ideaId, long itemId) {
        return findItem(IdeaItemPaper.class, ideaId, itemId);
    }

    /**
     * The idea's items in the status, highest show order first.
     */
    public List<IdeaItemPaper> findIdeaItemPapers(long ideaId, IdeaItemStatus status) {
        return findItems(IdeaItemPaper.class, ideaId, status);
    }

    /**
     * Inserts a new item (with its type set by the caller) or updates a stored one, with new log
     * rows; returns the persistent item with its id.
     */
    public IdeaItemPaper merge(IdeaItemPaper item) {
        return makePersistent(item);
    }

    public boolean delete(IdeaItemPaper item) {
        return deletePersistent(item);
    }
}
