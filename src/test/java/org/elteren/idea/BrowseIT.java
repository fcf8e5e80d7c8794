/*
 * Drives the public pages over HTTP with no sign-in and checks which fixture ideas each page
 * lists, shows or refuses. Each test sends fresh GET requests through its own WebClient and
 * matches markup fragments in the response body. The helper lists narrows a match to an idea list
 * entry, and section narrows it to a single list of a page. Counts shown on a page are compared
 * with the database through Db.
 */
package org.elteren.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.elteren.common.util.LinkCommonCryptoUtils;
import org.junit.Test;

/**
 * The public pages as an anonymous visitor, over the test ideas of
 * src/test/resources/db/ideas.sql: 1 public, 2 limited, 3 private, 4 an event, 5 a past grant,
 * 6 an event sooner than 4.
 */
public class BrowseIT {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own client.
     */
    private final WebClient client = new WebClient();

    /**
     * Matching the class and data-id together means a link or other mention of the same formal id
     * elsewhere on the page does not count as a listed idea.
     */
    private static boolean lists(String body, String formalId) {
        return body.contains("class=\"idea\" data-id=\"" + formalId + "\"");
    }

    /** The part of the page from the element with the id to the end of its list. */
    private static String section(String body, String id) {
        // The cut runs from the first element with the id to the next closing list tag, so checks
        // on one list are not fooled by other lists on the page. A missing id fails with its name,
        // and a missing closing tag makes indexOf return -1, so substring throws.
        int start = body.indexOf("id=\"" + id + "\"");
        assertTrue("no " + id, start >= 0);
        return body.substring(start, body.indexOf("</ul>", start));
    }

    @Test
    public void homeRedirectsToAll() throws Exception {
        WebClient.Response response = client.get("");
        assertEquals(302, response.status);
        assertTrue(response.header("Location").endsWith("/all"));
    }

    @Test
    public void allTabsShowPublicIdeasAndCounts() throws Exception {
        String body = client.get("all").body;
        assertTrue(lists(body, "idea1s1i"));
        assertTrue(lists(body, "idea1s4i"));
        assertFalse(lists(body, "idea1s2i"));
        assertFalse(lists(body, "idea1s3i"));
        // DOTALL lets the lazy .*? cross line breaks, so the first count after the public
        // statistic element is taken. That count is compared as text with the database's count of
        // public ideas.
        Matcher count = Pattern.compile("id=\"statistic-public\".*?class=\"count\">(\\d+)<", Pattern.DOTALL).matcher(body);
        assertTrue(count.find());
        assertEquals(Db.value("select count(*) from idea where security_level = 'PUBLIC'"), count.group(1));
    }

    @Test
    public void eventsComeByTheirEventDate() throws Exception {
        String events = section(client.get("event").body, "idea-list");
        assertTrue(events.indexOf("data-id=\"idea1s6i\"") >= 0);
        // Idea 6 must come before idea 4 in the event list. The check above is needed because an
        // absent idea 6 would give -1, which is less than any index and would let this comparison
        // pass.
        assertTrue(events.indexOf("data-id=\"idea1s6i\"") < events.indexOf("data-id=\"idea1s4i\""));
    }

    @Test
    public void categoryTabsFilterByCategoryAndDate() throws Exception {
        String ideas = client.get("idea").body;
        assertTrue(lists(ideas, "idea1s1i"));
        assertFalse(lists(ideas, "idea1s4i"));
        assertTrue(lists(section(client.get("event").body, "idea-list"), "idea1s4i"));
        String grants = client.get("grant").body;
        // On the same grant page, the past grant 5 must be missing from the current list and
        // present in the past list.
        assertFalse(lists(section(grants, "idea-list"), "idea1s5i"));
        assertTrue(lists(section(grants, "past-idea-list"), "idea1s5i"));
    }

    @Test
    public void tagSearchShowsOnlyVisibleIdeas() throws Exception {
        String body = client.get("ideas?tag=opendata").body;
        assertTrue(lists(body, "idea1s1i"));
        assertFalse(lists(body, "idea1s2i"));
        assertTrue(body.contains("data-tag=\"opendata\""));
        // The second page of the tag search must not repeat idea 1.
        assertFalse(lists(client.get("ideas?tag=opendata&page=2").body, "idea1s1i"));
    }

    @Test
    public void tableSortsByDate() throws Exception {
        String body = client.get("ideas?sort=date").body;
        assertTrue(body.indexOf("data-id=\"idea1s5i\"") < body.indexOf("data-id=\"idea1s1i\""));
    }

    @Test
    public void publicIdeaDetailShowsApprovedItemsOnly() throws Exception {
        String body = client.get("idea/idea1s1i").body;
        assertTrue(body.contains("<h1 id=\"idea-title\">Toilet finder</h1>"));
        assertTrue(body.contains("data-item-id=\"1\""));
        assertFalse(body.contains("data-item-id=\"2\""));
        assertTrue(body.contains("ideas?tag=opendata"));
        // The grant upper limit is printed with thousands separators.
        assertTrue(client.get("idea/idea1s5i").body.contains("id=\"idea-grant-upper-limit\">500,000</dd>"));
    }

    @Test
    public void hiddenIdeasFailForAStranger() throws Exception {
        // Private, keyless limited, wrong-key limited and unknown ids are all checked only for the
        // same failure element; the status code is not checked.
        assertTrue(client.get("idea/idea1s3i").body.contains("id=\"idea-failed\""));
        assertTrue(client.get("idea/idea1s2i").body.contains("id=\"idea-failed\""));
        assertTrue(client.get("idea/idea1s2i?key=wrong").body.contains("id=\"idea-failed\""));
        assertTrue(client.get("idea/idea1s99i").body.contains("id=\"idea-failed\""));
    }

    @Test
    public void limitedIdeaOpensWithItsKey() throws Exception {
        // The key is the formal id encrypted by LinkCommonCryptoUtils with this secret, so the
        // test passes only if the running application decrypts with the same secret.
        String key = LinkCommonCryptoUtils.encrypt("idea1s2i", "local-secret-key");
        String body = client.get("idea/idea1s2i?key=" + key).body;
        assertTrue(body.contains("<h1 id=\"idea-title\">Limited plan</h1>"));
    }

    @Test
    public void grantIdeasOfAnIdea() throws Exception {
        String body = client.get("item/idea/grantIdeas.action?ideaId=idea1s1i").body;
        // The body is passed as the assertion message, so a failure shows what the endpoint
        // returned.
        assertTrue(body, body.contains("class=\"grant-idea\" data-id=\"idea1s5i\""));
    }

    @Test
    public void userPageListsPublicIdeas() throws Exception {
        String body = client.get("user/alice").body;
        assertTrue(lists(body, "idea1s1i"));
        assertFalse(lists(body, "idea1s2i"));
    }

    @Test
    public void tagAutocompleteFindsNormalAndCityTags() throws Exception {
        assertTrue(client.get("tag/tagJson.action?term=open&type=NORMAL").body.contains("\"tagName\":\"opendata\""));
        // The city search passes its type in lower case, and the match comes back under the tag's
        // CITY_ name rather than the typed term.
        assertTrue(client.get("tag/tagJson.action?term=Chi&type=city").body.contains("\"tagName\":\"CITY_1\""));
    }

    @Test
    public void userAutocompleteFindsAccounts() throws Exception {
        String body = client.get("account/userJson.action?term=ali").body;
        assertTrue(body, body.contains("{\"name\":\"Alice Smith\",\"account\":\"alice\"}"));
        assertFalse(body.contains("bob"));
    }

    @Test
    public void thumbnailFallsBackToTheImage() throws Exception {
        // Stores a PNG copied from a webapp icon as idea 4's image under the configured file root,
        // so the thumbnail request has an image to fall back to. mkdirs creates any missing
        // directories on the way.
        File image = new File(System.getProperty("idea.file.root"), "idea/4/image/idea1s4i.png");
        image.getParentFile().mkdirs();
        byte[] png = Files.readAllBytes(new File("src/main/webapp/img/icon/idea/icon-event.png").toPath());
        Files.write(image.toPath(), png);
        WebClient.Response response = client.get("download/thumbnail/idea/idea1s4i");
        assertEquals(200, response.status);
        assertTrue(response.header("Content-Type").startsWith("image/png"));
        assertTrue(response.body.startsWith("\uFFFDPNG"));
        // A static icon must also be served with a PNG content type.
        assertTrue(client.get("img/icon/idea/no-idea-image.png").header("Content-Type").startsWith("image/png"));
    }
}
