package org.elteren.common.util;

import java.util.ArrayList;
import java.util.List;

import org.elteren.common.api.entity.ApiUserInfoMessage;
import org.elteren.common.result.entity.CommonUserInfoMessage;

/**
 * Turns the server API's entities into the results the applications show.
 */
public class LinkCommonApiResultConverter<T> {

    private final Class<T> resultClass;

    protected LinkCommonApiResultConverter(Class<T> resultClass) {
        this.resultClass = resultClass;
    }

    /**
     * Keeps each message's code and takes its text in the given language, else in English.
     */
    public List<CommonUserInfoMessage> getCommonUserInfoMessages(List<ApiUserInfoMessage> apiMessages,
            String langCode) {
        List<CommonUserInfoMessage> result = new ArrayList<>();
        for (ApiUserInfoMessage apiMessage : apiMessages) {
            CommonUserInfoMessage message = new CommonUserInfoMessage();
            message.setCode(apiMessage.getCode());
            String text = apiMessage.getMessages().get(langCode);
            message.setMessage(text != null ? text : apiMessage.getMessages().get("en"));
            result.add(message);
        }
        return result;
    }
}
