package org.elteren.common.consumer.api.helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.entity.type.LinkSystem;
import org.elteren.common.util.LinkCommonUtils;
import org.elteren.service.entity.type.SortOrder;

/**
 * Client of the user system's server API for the users that consumer API answers show.
 */
public class ApiUserHelper {

    private final String url;

    private final String user;

    private final String pwd;

    private ApiUserHelper(String url, String user, String pwd) {
        this.url = url;
        this.user = user;
        this.pwd = pwd;
    }

    public static ApiUserHelper getInstance(String url, String user, String pwd) {
        return new ApiUserHelper(url, user, pwd);
    }

    /**
     * Returns one page of the users with the given ids that exist, in the order of the ids; an
     * empty list for no ids or when the user system cannot be reached.
     */
    public List<ApiUser> getApiUserList(List<Long> userIds, List<ConsumerRequestEntityPart> parts, String sortField,
            SortOrder order, int start, int size, LinkSystem system) {
        if (userIds.isEmpty()) {
            return new ArrayList<>();
        }
        String command = url + "api/users?ids=" + StringUtils.join(userIds, ",") + "&parts="
                + StringUtils.join(parts, ",") + "&sort=" + LinkCommonUtils.getEncodeValue(sortField, "UTF-8")
                + "&order=" + order + "&start=" + start + "&size=" + size + "&system=" + system;
        return LinkCommonUtils.getJsonList(command, user, pwd, ApiUser[].class);
    }

    /**
     * Finds the user in an already fetched list; null when it is not there.
     */
    public ApiUser getApiUserByUserId(List<ApiUser> apiUsers, long userId) {
        if (apiUsers != null) {
            for (ApiUser apiUser : apiUsers) {
                if (apiUser.getId() == userId) {
                    return apiUser;
                }
            }
        }
        return null;
    }
}
