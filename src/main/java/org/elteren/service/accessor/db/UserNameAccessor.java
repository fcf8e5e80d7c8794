package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.UserName;

/**
 * Reads and adds the per-language names of users.
 */
public class UserNameAccessor extends AbstractAccessor {

    /**
     * Every language row of the user's name.
     */
    public List<UserName> findByUserId(long userId) {
        return findList(UserName.class, "userId == :userId", params("userId", userId));
    }

    public UserName merge(UserName userName) {
        return makePersistent(userName);
    }
}
