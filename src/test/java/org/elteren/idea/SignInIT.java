package org.elteren.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/**
 * Sign-in, sign-out, the account, the banner and limited ideas through the user system's stand-in of
 * stubs/ (port 8090).
 */
public class SignInIT {

    static final String USER_SYSTEM = "http://localhost:8090/user/";

    /**
     * Signs the client in as the account the way a browser does: the app's login, the user
     * system's form, back to loginclose; returns loginclose's answer.
     */
    static WebClient.Response signIn(WebClient client, String account) throws Exception {
        WebClient.Response toUserSystem = client.get("login");
        assertEquals(302, toUserSystem.status);
        String location = toUserSystem.header("Location");
        assertTrue(location, location.startsWith(USER_SYSTEM + "login/user_login.action?r="));
        String r = location.replaceFirst(".*[?&]r=([^&]*).*", "$1");
        Map<String, String> form = new LinkedHashMap<>();
        form.put("account", account);
        form.put("r", URLDecoder.decode(r, "UTF-8"));
        form.put("request_locale", "en");
        WebClient.Response back = client.post(USER_SYSTEM + "login/user_login.action", form);
        assertEquals(302, back.status);
        return client.get(back.header("Location"));
    }

    @Test
    public void signInShowsTheUsersName() throws Exception {
        WebClient client = new WebClient();
        WebClient.Response closed = signIn(client, "alice");
        assertEquals(302, closed.status);
        assertEquals(WebClient.APP_URL, closed.header("Location"));
        String page = client.get("about").body;
        assertTrue(page.contains("<span id=\"login-user\">Alice Smith</span>"));
    }

    @Test
    public void parallelUsersEachSeeTheirOwnName() throws Exception {
        String[][] users = {{"alice", "Alice Smith"}, {"bob", "Taro Yamada"}, {"carol", "Carol Jones"}};
        List<Callable<String>> pages = new ArrayList<>();
        for (final String[] user : users) {
            final WebClient client = new WebClient();
            signIn(client, user[0]);
            pages.add(() -> client.get("about?request_locale=en").body.contains(
                    "<span id=\"login-user\">" + user[1] + "</span>") ? "" : user[0]);
        }
        ExecutorService executor = Executors.newFixedThreadPool(users.length);
        try {
            for (int round = 0; round < 20; round++) {
                for (Future<String> page : executor.invokeAll(pages)) {
                    assertEquals("round " + round, "", page.get());
                }
            }
        } finally {
            executor.shutdown();
        }
    }

    @Test
    public void unknownAccountGetsTheFormAgain() throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("account", "nobody");
        form.put("r", WebClient.APP_URL + "account/loginclose.action");
        WebClient.Response response = new WebClient().post(USER_SYSTEM + "login/user_login.action", form);
        assertEquals(200, response.status);
        assertTrue(response.body.contains("name=\"account\""));
    }

    @Test
    public void garbledUserResultFails() throws Exception {
        WebClient.Response response = new WebClient().get("account/loginclose.action?user_result=%25%25notbase64");
        assertEquals(200, response.status);
        assertTrue(response.body.contains("id=\"login-failed\""));
    }

    @Test
    public void loginInterceptorLeadsThroughSignIn() throws Exception {
        WebClient client = new WebClient();
        assertEquals(302, client.get("item/text/accept.action?ideaId=idea1s1i&itemId=2").status);
        signIn(client, "carol");
        assertTrue(client.get("all").body.contains("Carol Jones"));
    }

    @Test
    public void signOutEndsTheSignIn() throws Exception {
        WebClient client = new WebClient();
        signIn(client, "bob");
        WebClient.Response out = client.get("logout?r=" + WebClient.APP_URL);
        assertEquals(302, out.status);
        String location = out.header("Location");
        assertTrue(location, location.startsWith(USER_SYSTEM + "login/user_log_out.action?r=" + WebClient.APP_URL
                + "&instance_id="));
        assertEquals(302, client.get(location).status);
        assertFalse(client.get("about").body.contains("id=\"login-user\""));
    }

    @Test
    public void accountRoundTrip() throws Exception {
        WebClient client = new WebClient();
        signIn(client, "alice");
        String toAccount = client.get("account").header("Location");
        assertTrue(toAccount, toAccount.startsWith(USER_SYSTEM + "user/alice/account?r=" + WebClient.APP_URL
                + "account/showcallback.action&instance_id="));
        assertTrue(client.get(toAccount).body.contains(WebClient.APP_URL + "account/showcallback.action"));
        assertEquals(WebClient.APP_URL + "user/alice", client.get("account/showcallback.action").header("Location"));
    }

    @Test
    public void bannerRewritesTheMailMessageAndHides() throws Exception {
        WebClient client = new WebClient();
        signIn(client, "dave");
        String page = client.get("about").body;
        assertTrue(page, page.contains("<a href='" + WebClient.APP_URL + "account'>" + WebClient.APP_URL + "account</a>"));
        assertFalse(page.contains("8090/user/user/dave/account"));
        Map<String, String> form = new LinkedHashMap<>();
        form.put("userId", "1");
        form.put("codes", "102");
        assertTrue(client.post("account/hideUserMessage.action", form).body.startsWith("{\"status\":\"error\""));
        assertTrue(client.get("about").body.contains(WebClient.APP_URL + "account</a>"));
        form.put("userId", "4");
        assertTrue(client.post("account/hideUserMessage.action", form).body.contains("\"hide\":true"));
        assertFalse(client.get("about").body.contains(WebClient.APP_URL + "account</a>"));
    }

    @Test
    public void userLinkGoesToTheUserSystem() throws Exception {
        WebClient.Response response = new WebClient().get("idea/user.action?userAccount=bob");
        assertEquals(USER_SYSTEM + "user/bob/idea", response.header("Location"));
    }

    @Test
    public void signedInMemberSeesLimitedIdeas() throws Exception {
        WebClient client = new WebClient();
        signIn(client, "alice");
        assertTrue(client.get("all").body.contains("data-id=\"idea1s2i\""));
        WebClient.Response limited = client.get("idea/idea1s2i");
        assertEquals(302, limited.status);
        assertTrue(limited.header("Location").contains("idea/idea1s2i?key="));
    }
}
