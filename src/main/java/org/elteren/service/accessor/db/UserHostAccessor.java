package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.UserHost;

/**
 * Reads the hosts a user may call the remote API from.
 */
public class UserHostAccessor extends AbstractAccessor {

    /**
     * The user's host rows.
     */
    public List<UserHost> findByUserId(long userId) {
        return findList(UserHost.class, "userId == :userId", params("userId", userId));
    }
}
