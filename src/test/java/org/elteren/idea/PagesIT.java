package org.elteren.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The tutorial, gadget help, about and error pages; the login redirect.
 */
public class PagesIT {

    @Test
    public void aboutPageHasItsTitle() throws Exception {
        WebClient.Response response = new WebClient().get("about");
        assertEquals(200, response.status);
        assertTrue(response.body, response.body.contains("<title>About | "));
    }

    @Test
    public void tutorialPageInJapanese() throws Exception {
        WebClient.Response response = new WebClient().get("tutorial?request_locale=ja");
        assertEquals(200, response.status);
        assertTrue(response.body, response.body.contains("<title>チュートリアル | "));
        assertTrue(response.body, response.body.contains("<html lang=\"ja\">"));
    }

    @Test
    public void gadgetHelpIncludesItsPart() throws Exception {
        WebClient.Response response = new WebClient().get("tutorial/gadget");
        assertEquals(200, response.status);
        assertTrue(response.body, response.body.contains("gadget/show?size=5"));
    }

    @Test
    public void errorPageIsShown() throws Exception {
        WebClient.Response response = new WebClient().get("error");
        assertEquals(200, response.status);
        assertTrue(response.body, response.body.contains("<h1>An error occurred</h1>"));
    }

    @Test
    public void aThrowingRequestShowsTheErrorPage() throws Exception {
        // IdeaAction.user without an account reads the referer, which is missing here.
        WebClient.Response response = new WebClient().get("idea/user.action");
        assertTrue(response.body, response.body.contains("<h1>An error occurred</h1>"));
    }

    @Test
    public void anonymousUserIsSentToLogin() throws Exception {
        WebClient.Response response = new WebClient().get("item/text/accept.action?ideaId=idea1s1i&itemId=2");
        assertEquals(302, response.status);
        assertEquals("/login", response.header("Location").replaceFirst("^https?://[^/]+", ""));
    }

    @Test
    public void remoteApiErrorIsJson() throws Exception {
        WebClient.Response response = new WebClient().get("remote/api/idea/error.action");
        assertEquals(500, response.status);
        assertTrue(response.header("Content-Type").startsWith("application/json"));
        assertTrue(response.body, response.body.startsWith("{\"status\":\"error\",\"result\":{\"6000\":"));
    }
}
