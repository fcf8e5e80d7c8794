package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.accessor.AbstractAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.type.SortOrder;

/**
 * Reads users of the user system.
 */
public class UserAccessor extends AbstractAccessor {

    /**
     * The user with that id, or null.
     */
    public User findByUserId(long userId) {
        return findFirst(User.class, "id == :id", params("id", userId));
    }

    /**
     * The user with that account, or null.
     */
    public User findByUserAccount(String account) {
        return findFirst(User.class, "account == :account", params("account", account));
    }

    /**
     * Users whose account contains the term, by account.
     */
    public List<User> getUsersByAccountTerm(String term) {
        return findList(User.class, "account.indexOf(:term) >= 0", null, params("term", term), "account",
                SortOrder.ASCENDING, null);
    }
}
