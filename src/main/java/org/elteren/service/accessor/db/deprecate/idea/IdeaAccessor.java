package org.elteren.service.accessor.db.deprecate.idea;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.idea.Idea;

/**
 * The older idea accessor, still used for adding collaborators.
 */
public class IdeaAccessor extends AbstractAccessor {

    /**
     * The idea, or null.
     */
    public Idea findIdea(long id) {
        return findFirst(Idea.class, "id == :id", params("id", id));
    }

    /**
     * Updates the idea (or inserts a new one), with collaborators added to its set; returns the
     * persistent idea.
     */
    public Idea merge(Idea idea) {
        return makePersistent(idea);
    }
}
