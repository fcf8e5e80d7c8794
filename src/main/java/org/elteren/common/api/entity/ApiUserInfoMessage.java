package org.elteren.common.api.entity;

import java.util.Map;

/**
 * A user system message as its server API sends it: a code and the text in each language.
 */
public class ApiUserInfoMessage {

    private int code;

    private Map<String, String> messages;

    public int getCode() {
        return code;
    }

    public Map<String, String> getMessages() {
        return messages;
    }
}
