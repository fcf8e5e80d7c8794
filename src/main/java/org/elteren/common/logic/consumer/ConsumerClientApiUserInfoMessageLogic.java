package org.elteren.common.logic.consumer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.log4j.Logger;
import org.elteren.common.api.entity.ApiUserInfoMessage;
import org.elteren.common.util.LinkCommonUtils;

import com.google.gson.Gson;

/**
 * Client of the user system's server API for the messages it keeps for each user.
 */
public class ConsumerClientApiUserInfoMessageLogic {

    private static final Logger LOGGER = Logger.getLogger(ConsumerClientApiUserInfoMessageLogic.class);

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
        try {
            HttpResponse response = LinkCommonUtils.executeHttpCommand(command, user, pwd);
            try (Reader reader = new InputStreamReader(response.getEntity().getContent(), "UTF-8")) {
                if (response.getStatusLine().getStatusCode() == 200) {
                    return new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, ApiUserInfoMessage[].class)));
                }
                LOGGER.error("user messages: HTTP " + response.getStatusLine().getStatusCode());
            }
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return new ArrayList<>();
    }
}
