package org.elteren.common.logic.consumer;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.api.entity.ApiUserInfoMessage;
import org.elteren.common.util.LinkCommonUtils;

/**
 * Client of the user system's server API for the messages it keeps for each user.
 */
public class ConsumerClientApiUserInfoMessageLogic {

    private final String url;

    private final String user;

    private final String pwd;

    public ConsumerClientApiUserInfoMessageLogic(String url, String user, String pwd) {
        this.url = url;
        this.user = user;
        this.pwd = pwd;
    }

    /**
     * Returns one page of the user's visible messages with the given codes; an empty list when
     * the user system cannot be reached.
     */
    public List<ApiUserInfoMessage> getApiUserInfoMessageListByUserId(long userId, List<Integer> codes,
            boolean includeUserInfo, int start, int size) {
        String command = url + "api/user/messages?user_id=" + userId + "&codes=" + StringUtils.join(codes, ",")
                + "&include_user_info=" + includeUserInfo + "&start=" + start + "&size=" + size;
        return LinkCommonUtils.getJsonList(command, user, pwd, ApiUserInfoMessage[].class);
    }
}
