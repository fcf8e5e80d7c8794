package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import org.elteren.service.entity.db.idea.item.IdeaItemMovie;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;

/**
 * Reads and writes movie items.
 */
public class IdeaItemMovieAccessor extends AbstractIdeaItemAccessor {

    /**
     * The item with that id in the idea, or null.
     */
    public IdeaItemMovie findItemMovie(long ideaId, long itemId) {
        return findItem(IdeaItemMovie.class, ideaId, itemId);
    }

    /**
     * The movie item with that id in any idea, or null.
     */
    public IdeaItemMovie findItemMovie(Long itemId) {
        return findFirst(IdeaItemMovie.class, "id == :itemId", params("itemId", itemId));
    }

    /**
     * The idea's items in the status, highest show order first.
     */
    public List<IdeaItemMovie> findItemMovies(long ideaId, IdeaItemStatus status) {
        return findItems(IdeaItemMovie.class, ideaId, status);
    }

    /**
     * Inserts a new item (with its type set by the caller) or updates a stored one, with new log
     * rows; returns the persistent item with its id.
     */
    public IdeaItemMovie merge(IdeaItemMovie item) {
        return makePersistent(item);
    }

    /**
     * Same as {@link #merge(IdeaItemMovie)}; every caller passes false and the flag changes nothing.
     */
    public IdeaItemMovie merge(IdeaItemMovie item, boolean flag) {
        return makePersistent(item);
    }

    public boolean delete(IdeaItemMovie item) {
        return deletePersistent(item);
    }
}
