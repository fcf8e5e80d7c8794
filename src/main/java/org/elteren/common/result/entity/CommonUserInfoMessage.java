package org.elteren.common.result.entity;

/**
 * A message of the user system for the signed-in user, in one language.
 */
public class CommonUserInfoMessage {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
