/*
 * Each instance fixes the base URL and the credentials that LinkCommonUtils.executeHttpRequest
 * receives for every request. The URL must end with a slash, since paths are appended to it
 * directly.
 */
package org.elteren.common.logic.consumer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.elteren.common.util.LinkCommonUtils;

/**
 * Client of the user system's server API for changes to a user's data.
 */
public class ConsumerClientApiUserLogic {

    private static final Logger LOGGER = Logger.getLogger(ConsumerClientApiUserLogic.class);

    private final String url;

    private final String user;

    private final String pwd;

    public ConsumerClientApiUserLogic(String url, String user, String pwd) {
        this.url = url;
        this.user = user;
        this.pwd = pwd;
    }

    /**
     * Asks the user system to hide the user's messages with the given codes. A failure is only
     * logged.
     */
    public void hideApiUserMessages(List<Integer> codes, Long userId) {
        List<NameValuePair> form = new ArrayList<>();
        // String.valueOf turns a null userId into the text null instead of throwing.
        form.add(new BasicNameValuePair("user_id", String.valueOf(userId)));
        // Codes go as one comma-joined field; for example, 3, 7 and 12 become 3,7,12.
        form.add(new BasicNameValuePair("codes", StringUtils.join(codes, ",")));
        HttpPost post = new HttpPost(url + "api/user/messages/hide");
        // The form is encoded as UTF-8 so non-ASCII values reach the server intact.
        post.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
        try {
            HttpResponse response = LinkCommonUtils.executeHttpRequest(post, user, pwd);
            // The body is read to its end and dropped, which lets the underlying connection be
            // reused.
            EntityUtils.consume(response.getEntity());
            // Any status but 200 is logged with its code.
            if (response.getStatusLine().getStatusCode() != 200) {
                LOGGER.error("hide user messages: HTTP " + response.getStatusLine().getStatusCode());
            }
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }
}
