package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.UserDescription;

/**
 * Reads and adds the per-language descriptions of users.
 */
public class UserDescriptionAccessor extends AbstractAccessor {

    /**
     * Every language row of the user's description.
     */
    public List<UserDescription> findByUserId(long userId) {
        return findList(UserDescription.class, "userId == :userId", params("userId", userId));
    }

    public UserDescription merge(UserDescription userDescription) {
        return makePersistent(userDescription);
    }
}
