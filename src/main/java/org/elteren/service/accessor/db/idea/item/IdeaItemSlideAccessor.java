package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import org.elteren.service.entity.db.idea.item.IdeaItemSlide;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;

/**
 * Reads and writes slide items.
 */
public class IdeaItemSlideAccessor extends AbstractIdeaItemAccessor {

    /**
     * The item with that id in the idea, or null.
     */
    public IdeaItemSlide findItemSlide(long ideaId, long itemId) {
        return findItem(IdeaItemSlide.class, ideaId, itemId);
    }

    /**
     * The idea's items in the status, highest show order first.
     */
    public List<IdeaItemSlide> findIdeaItemSlides(long ideaId, IdeaItemStatus status) {
        return findItems(IdeaItemSlide.class, ideaId, status);
    }

    /**
     * Inserts a new item (with its type set by the caller) or updates a stored one, with new log
     * rows; returns the persistent item with its id.
     */
    public IdeaItemSlide merge(IdeaItemSlide item) {
        return makePersistent(item);
    }

    /**
     * Same as {@link #merge(IdeaItemSlide)}; every caller passes false and the flag changes nothing.
     */
    public IdeaItemSlide merge(IdeaItemSlide item, boolean flag) {
        return makePersistent(item);
    }

    public boolean delete(IdeaItemSlide item) {
        return deletePersistent(item);
    }
}
