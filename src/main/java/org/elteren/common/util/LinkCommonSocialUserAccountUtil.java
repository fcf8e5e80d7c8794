package org.elteren.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.elteren.common.exception.LinkException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The result of a sign-in at the user system, read from the user_result token it sends back:
 * base64 of the UTF-8 JSON {"instanceId", "account", "errorCode", "errorMessage"}.
 */
public class LinkCommonSocialUserAccountUtil {

    private String instanceId;

    private String account;

    private String errorCode;

    private String errorMessage;

    public static class LinkCommonSocialUserAccountUtilBuilder {
        /**
         * Decodes the token.
         *
         * @throws LinkException when the token is not base64 of a JSON object
         */
        public static LinkCommonSocialUserAccountUtil createInstance(String userResult) throws LinkException {
            LinkCommonSocialUserAccountUtil util;
            try {
                String json = new String(Base64.getDecoder().decode(userResult), StandardCharsets.UTF_8);
                util = new Gson().fromJson(json, LinkCommonSocialUserAccountUtil.class);
            } catch (IllegalArgumentException | JsonParseException e) {
                throw new LinkException("unreadable user_result: " + e.getMessage(), e);
            }
            if (util == null) {
                throw new LinkException("empty user_result");
            }
            return util;
        }
    }

    private LinkCommonSocialUserAccountUtil() {
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getAccount() {
        return account;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
