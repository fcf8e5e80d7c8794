package org.elteren.common.api.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.elteren.common.exception.LinkException;
import org.elteren.common.util.LinkCommonProperties;
import org.elteren.common.util.LinkCommonUtils;

/**
 * Checks requests of the consumer APIs against the central system, which registers the tokens
 * of the sites allowed to call them.
 */
public final class LinkCommonConsumerClientService {

    private LinkCommonConsumerClientService() {
    }

    /**
     * True when the central system has the token registered; a missing token is never valid.
     */
    public static boolean isReceivedRequestValid(String requestToken) throws LinkException {
        if (requestToken == null) {
            return false;
        }
        String url = LinkCommonProperties.get("link.system.url") + "api/token/valid?token="
                + LinkCommonUtils.getEncodeValue(requestToken, "UTF-8");
        try {
            HttpResponse response = LinkCommonUtils.executeHttpCommand(url,
                    LinkCommonProperties.get("link.system.username"), LinkCommonProperties.get("link.system.pwd"));
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            return response.getStatusLine().getStatusCode() == 200 && Boolean.parseBoolean(body.trim());
        } catch (IOException e) {
            throw new LinkException("token check failed: " + e.getMessage(), e);
        }
    }
}
