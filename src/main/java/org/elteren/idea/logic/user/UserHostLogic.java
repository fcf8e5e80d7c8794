/*
 * Resolves the hosts registered for a user, by account or by id, and refreshes the shared
 * account-to-hosts map held by AbstractRemoteCallerAction. Lookups by account go through the
 * injected UserLogic to find the user id, then through a new UserHostAccessor for the host rows.
 * Both lookups return null rather than an empty list when nothing is found, and updateUserHosts
 * stores that null as it is.
 */
package org.elteren.idea.logic.user;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.idea.action.remote.caller.AbstractRemoteCallerAction;
import org.elteren.service.accessor.db.UserHostAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserHost;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserHostLogic {
    @Autowired
    private UserLogic userLogic;

    public List<String> getHostsByUserAccount(String userAccount) {
        List<String> hosts = null;

        // A blank account or an unknown user gives null without querying any hosts.
        if (StringUtils.isNotBlank(userAccount)) {
            User user = userLogic.getUserByAccount(userAccount);
            if (user != null) {
                hosts = getHostsByUserId(user.getId());
            }
        }
        return hosts;
    }

    public List<String> getHostsByUserId(long userId) {
        List<String> hosts = null;

        List<UserHost> userHosts = getUserHostAccessor().findByUserId(userId);
        // Each host string is trimmed before it is added; the list keeps the accessor's order and
        // any duplicates.
        if (userHosts != null && userHosts.size() > 0) {
            hosts = new ArrayList<String>();
            for (UserHost userHost : userHosts) {
                hosts.add(userHost.getHost().trim());
            }
        }
        return hosts;
    }

    /**
     * Every put targets a key that is already present, and the map is held while it is iterated, so
     * the key set stays unchanged. Accounts with no hosts keep their key with a null value.
     */
    public void updateUserHosts() {
        Map<String, List<String>> userHosts = AbstractRemoteCallerAction.getUserHosts();
        // A null or empty map is left alone, so only accounts already present as keys are
        // refreshed.
        if (userHosts != null && userHosts.size() > 0) {
            synchronized (userHosts) {
                Iterator<String> it = userHosts.keySet().iterator();
                String userAccount;
                while(it.hasNext()) {
                    userAccount = it.next();
                    List<String> hosts = getHostsByUserAccount(userAccount);

                    userHosts.put(userAccount, hosts);
                }
            }
        }
    }

    /**
     * A new accessor is created on every call; no instance is cached in this component.
     */
    private UserHostAccessor getUserHostAccessor() {
        return new UserHostAccessor();
    }
}
