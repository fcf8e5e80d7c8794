package org.elteren.idea.entity.result.idea;

import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.idea.Idea;

/**
 * The idea, user and (for item requests on an existing item) item id that a remote caller
 * request was validated against. The fields are final; the idea and user are the loaded rows
 * themselves, not copies.
 */
public final class RemoteCallerValidationRelatedObjects {

    private final Idea idea;

    private final User user;

    /**
     * 0 when the request names no existing item.
     */
    private final long ideaItemId;

    public RemoteCallerValidationRelatedObjects(final Idea idea, final User user) {
        this(idea, user, 0L);
    }

    public RemoteCallerValidationRelatedObjects(final Idea idea, final User user, final long ideaItemId) {
        this.idea = idea;
        this.user = user;
        this.ideaItemId = ideaItemId;
    }

    public Idea getIdea() {
        return this.idea;
    }

    public User getUser() {
        return this.user;
    }

    public long getIdeaItemId() {
        return this.ideaItemId;
    }

}
