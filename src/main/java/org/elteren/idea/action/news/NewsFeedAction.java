/*
 * Fetches an HTML news feed from the configured news system over authenticated HTTP and streams
 * the response body back as text/html. showDefault sets the content type, then getHtmlFeed builds
 * the request URL with getDefaultNewsUrl and calls executeHttpCommand with the test server
 * credentials from SystemProperties.
 */
package org.elteren.idea.action.news;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.log4j.Logger;
import org.elteren.common.util.LinkCommonUtils;
import org.elteren.idea.action.AbstractAction;
import org.elteren.idea.util.SystemProperties;

public class NewsFeedAction extends AbstractAction {

    private static final Logger LOGGER = Logger
            .getLogger(NewsFeedAction.class);
    
    private static final long serialVersionUID = -552402946927570560L;

    public void showDefault() {
        super.getResponse().setContentType("text/html");
        super.writeToOutputStream(getHtmlFeed());
    }

    /**
     * get news
     */
    private InputStream getHtmlFeed() {
        // Stays null if the HTTP call throws an IOException; that null is then passed on to
        // writeToOutputStream.
        InputStream inputStream = null;
        
        try {
            String userName = SystemProperties.getInstance().getNewsSystemTestServerUserName();
            String pwd = SystemProperties.getInstance().getNewsSystemTestServerPwd();
            String url = getDefaultNewsUrl();
            HttpResponse response = LinkCommonUtils.executeHttpCommand(url, userName, pwd);
            inputStream = response.getEntity().getContent();
        } catch (IOException e) {
            LOGGER.error(e.getMessage());
        }

        return inputStream;
    }

    private String getDefaultNewsUrl() {
        // The URL is built as base + "default.html?" + parameters, for example base +
        // "default.html?&newsFeedSize=10&lang=en&loginUserId=0", with an '&' right after the '?'.
        String url = SystemProperties.getInstance().getNewsFeedSystemUrl()
                + "default.html?";
        StringBuilder builder = new StringBuilder();
        // default news count
        builder.append("&newsFeedSize=10");
        // language
        builder.append("&lang=" + super.getLanguage().getCode());
        // Visitors who are not logged in are sent as user id 0.
        if (isLogin()) {
            builder.append("&loginUserId=" + getLoginUserId());
        } else {
            builder.append("&loginUserId=" + "0");
        }
        return url + builder.toString();
    }
}
