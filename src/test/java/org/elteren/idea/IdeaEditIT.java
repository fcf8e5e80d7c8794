/*
 * Drives the idea endpoints over HTTP, as signed-in and anonymous clients, and checks the results
 * in the returned pages and directly in the test database through Db. Before each test, signIn
 * signs the alice client in and empties the mail store. Ideas are made in two steps: newIdea
 * builds the posted form and create posts it and reads the new id back from the redirect.
 * IdeaPagesIT and ItemIT reuse both helpers, so the form keys and the redirect pattern they depend
 * on are shared by all three classes.
 */
package org.elteren.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

/**
 * The idea form, save, image, delete, like and join, and the mails, statistics and search index a save
 * sets going.
 */
public class IdeaEditIT {

    /**
     * JUnit 4 builds a new instance of the class for each test, so every test gets its own client
     * and its own session.
     */
    private final WebClient alice = new WebClient();

    @Before
    public void signIn() throws Exception {
        SignInIT.signIn(alice, "alice");
        // The mail store is emptied after signing in, so the mail checks in a test only see mails
        // caused by that test.
        Mails.clear();
    }

    /** The form of a new public idea as the idea form posts it. */
    static Map<String, String> newIdea(String title, String category) {
        // Callers add to or overwrite entries of the returned map before posting. For example,
        // they add a collaborator list, or an idea id that turns the save into an edit of that
        // idea.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("linkIdea.titles[0].langInfo.langCode", "en");
        form.put("linkIdea.titles[0].langInfo.value", title);
        form.put("linkIdea.descriptions[0].langInfo.langCode", "en");
        form.put("linkIdea.descriptions[0].langInfo.value", "About " + title);
        form.put("linkIdea.categoryInfo", category);
        form.put("linkIdea.securityLevel", "PUBLIC");
        form.put("linkIdea.grantUpperLimitString", "0");
        form.put("linkIdea.ideaLicense.licenseType", "1");
        return form;
    }

    /** Saves the form and returns the new idea's numeric id. */
    static long create(WebClient client, Map<String, String> form) throws Exception {
        // A successful save answers with a 302 redirect rather than a page, which is why the
        // status and the Location header are checked instead of the body.
        WebClient.Response saved = client.post("idea/update.action", form);
        assertEquals(302, saved.status);
        String location = saved.header("Location");
        // The location must end in the formal id idea1s<digits>i after update/. For example,
        // ".../update/idea1s42i" passes and the next line extracts 42 from it.
        assertTrue(location, location.matches(".*/update/idea1s\\d+i$"));
        return Long.parseLong(location.replaceFirst(".*idea1s(\\d+)i$", "$1"));
    }

    private static String count(String level) throws Exception {
        // Counts are stored per security level under keys such as PUBLIC_IDEA_COUNT. The count
        // comes back as text, or null when no such row exists.
        return Db.value("select count from statistics where stat_key = ?", level + "_IDEA_COUNT");
    }

    @Test
    public void formOpensForNewAndExistingIdeas() throws Exception {
        assertTrue(alice.get("create").body.contains("id=\"idea-form\""));
        // idea1s1i is an idea already in the test data, and its form must come prefilled with its
        // title.
        assertTrue(alice.get("update/idea1s1i").body.contains("value=\"Toilet finder\""));
    }

    @Test
    public void formFromACitedWorkNeedsItsPage() throws Exception {
        // The cited work is only accepted when the request carries a Referer from that work's
        // page. The same request without the header gets the failure page.
        String fromWork = alice.get("create?citeWorkId=rdf1s1i", "Referer", "http://localhost:8090/data/work/rdf1s1i").body;
        assertTrue(fromWork.contains("Chiyoda public toilets"));
        assertTrue(alice.get("create?citeWorkId=rdf1s1i").body.contains("id=\"idea-failed\""));
    }

    @Test
    public void newIdeaIsSavedWithTagsCityCollaboratorAndMail() throws Exception {
        // The public count is read before the save so the test can check that it rises by exactly
        // one.
        String before = count("PUBLIC");
        Map<String, String> form = newIdea("Bike sharing map", "4|APP");
        form.put("linkIdea.statusInfo", "9|LOOKING_FOR_COLLABORATORS");
        form.put("linkIdea.tags[0].tagName", "bicycle");
        form.put("linkIdea.tags[0].tagType", "NORMAL");
        form.put("linkIdea.cityTags[0].tagId", "2");
        form.put("linkIdea.cityTags[0].tagType", "CITY");
        form.put("linkIdea.collaboratorList[0].account", "bob");
        long id = create(alice, form);

        String page = alice.get("idea/idea1s" + id + "i").body;
        assertTrue(page.contains("<h1 id=\"idea-title\">Bike sharing map</h1>"));
        assertTrue(page.contains("ideas?tag=bicycle"));
        assertTrue(page.contains("Shibuya City"));
        assertTrue(page.contains("data-account=\"bob\""));
        // bob reads Japanese: he is told in Japanese that he was added.
        String mails = Mails.list(1);
        // The fragment pins both the recipient and the Japanese subject, so a mail in another
        // language fails the check.
        assertTrue(mails, mails.contains("\"to\":[\"bob@localhost\"],\"subject\":\"アイデアの共同作業者に追加されました\""));
        // The search index and the statistics follow the save.
        assertTrue(Db.column("select word from idea_search_index where idea_id = ?", id).contains("TAG:bicycle"));
        // The count is reread only after a one-second pause, so the statistics change has that
        // long to land.
        Thread.sleep(1000);
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(count("PUBLIC")));
    }

    @Test
    public void editChangesTheIdea() throws Exception {
        long id = create(alice, newIdea("Old title", "1|IDEA"));
        Map<String, String> form = newIdea("New title", "1|IDEA");
        // Sending the existing id makes the save an edit of that idea rather than a new one.
        form.put("linkIdea.ideaId", String.valueOf(id));
        form.put("linkIdea.securityLevel", "PRIVATE");
        assertEquals(302, alice.post("idea/update.action", form).status);
        assertEquals("New title", Db.value("select title from idea_title where idea_id = ? and lang_code = 'en'", id));
        assertEquals("PRIVATE", Db.value("select security_level from idea where id = ?", id));
        // A fresh client is not signed in, so once the idea is PRIVATE its page must answer with
        // the failure page.
        assertTrue(new WebClient().get("idea/idea1s" + id + "i").body.contains("id=\"idea-failed\""));
    }

    @Test
    public void saveWhileSignedOutIsRefused() throws Exception {
        WebClient.Response response = new WebClient().post("idea/update.action", newIdea("Anonymous", "1|IDEA"));
        // A signed-out save gets an error JSON body instead of a redirect.
        assertEquals("{\"status\":\"error\",\"json\":{}}", response.body);
    }

    @Test
    public void uploadedImageBecomesTheIdeaImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 400 by 300 PNG is made in memory, so the test needs no image file. The saved
        // thumbnail is expected to be 200 pixels wide.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        WebClient.Response uploaded = alice.upload("file/uploadTempIdeaImage.action", "uploadFile", "photo.png", png.toByteArray());
        assertTrue(uploaded.body, uploaded.body.contains("\"filename\":\"photo.png\""));
        assertTrue(alice.get("file/downloadTempIdeaImage.action?fileName=photo.png").body.contains("PNG"));

        Map<String, String> form = newIdea("With a picture", "1|IDEA");
        // ideaTempImage names the file uploaded above, which the save attaches to the new idea.
        form.put("ideaTempImage", "photo.png");
        long id = create(alice, form);
        // The path is built from the idea.file.root system property and the new id, so that
        // property must point at the app's file root when the tests run.
        File thumbnail = new File(System.getProperty("idea.file.root"), "idea/" + id + "/thumbnail/idea1s" + id + "i.png");
        assertEquals(200, ImageIO.read(thumbnail).getWidth());
        assertTrue(alice.get("download/image/idea/idea1s" + id + "i").body.contains("PNG"));
    }

    @Test
    public void deleteRemovesAnIdeaWithoutItems() throws Exception {
        long id = create(alice, newIdea("Short lived", "1|IDEA"));
        assertNotNull(Db.value("select id from idea_search_index where idea_id = ?", id));
        WebClient carol = new WebClient();
        SignInIT.signIn(carol, "carol");
        // carol does not own the idea, so her delete is refused and the row must still be there.
        assertTrue(carol.get("idea/delete.action?ideaId=idea1s" + id + "i").body.startsWith("{\"status\":\"error\""));
        assertEquals(String.valueOf(id), Db.value("select id from idea where id = ?", id));
        // The owner's delete returns this exact JSON and removes both the idea row and its search
        // index rows.
        assertEquals("{\"status\":\"status\",\"json\":{\"message\":\"ok\",\"code\":\"1\"}}",
                alice.get("idea/delete.action?ideaId=idea1s" + id + "i").body);
        assertNull(Db.value("select id from idea where id = ?", id));
        assertNull(Db.value("select id from idea_search_index where idea_id = ?", id));
        // An idea that still has items stays.
        long kept = create(alice, newIdea("With an item", "1|IDEA"));
        Map<String, String> item = new LinkedHashMap<>();
        item.put("ideaId", "idea1s" + kept + "i");
        item.put("linkIdeaItemText.ideaId", String.valueOf(kept));
        item.put("linkIdeaItemText.text", "keeps the idea");
        // Only the surviving idea row is asserted here, not the answers to the item post or to the
        // delete.
        alice.post("item/text/update.action", item);
        alice.get("idea/delete.action?ideaId=idea1s" + kept + "i");
        assertEquals(String.valueOf(kept), Db.value("select id from idea where id = ?", kept));
    }

    @Test
    public void likeAndUnlikeMoveThePopularity() throws Exception {
        long id = create(alice, newIdea("Likeable", "1|IDEA"));
        WebClient bob = new WebClient();
        SignInIT.signIn(bob, "bob");
        // The same request toggles the like. The first call gives popularity 1, the second brings
        // it back to 0, and an anonymous client gets an error.
        assertTrue(bob.get("idea/favorite.action?ideaId=idea1s" + id + "i").body.contains("\"popularity\":1"));
        assertTrue(bob.get("idea/favorite.action?ideaId=idea1s" + id + "i").body.contains("\"popularity\":0"));
        assertTrue(new WebClient().get("idea/favorite.action?ideaId=idea1s" + id + "i").body.startsWith("{\"status\":\"error\""));
    }

    @Test
    public void joinRequestThenAcceptAndReject() throws Exception {
        long id = create(alice, newIdea("Team wanted", "1|IDEA"));
        String formalId = "idea1s" + id + "i";
        // Both accounts ask to join, which leaves them pending and mails the owner.
        for (String account : new String[] {"carol", "dave"}) {
            WebClient member = new WebClient();
            SignInIT.signIn(member, account);
            assertTrue(member.get("idea/addPendingCollabaratorToIdea.action?ideaId=" + formalId).body
                    .startsWith("{\"status\":\"success\""));
        }
        // The row for user id 3 is also the one the later check expects to be ACCEPT, so the test
        // takes that id to be carol's.
        assertEquals("PENDING", Db.value("select status from idea_user where idea_id = ? and user_id = 3", id));
        assertTrue(Mails.list(2).contains("\"to\":[\"alice@localhost\"]"));

        Mails.clear();
        // The owner answers the requests by re-saving the idea with a status for each
        // collaborator: carol accepted and dave rejected.
        Map<String, String> form = newIdea("Team wanted", "1|IDEA");
        form.put("linkIdea.ideaId", String.valueOf(id));
        form.put("linkIdea.collaboratorList[0].account", "carol");
        form.put("linkIdea.collaboratorList[0].collaboratorStatus", "ACCEPT");
        form.put("linkIdea.collaboratorList[1].account", "dave");
        form.put("linkIdea.collaboratorList[1].collaboratorStatus", "REJECT");
        assertEquals(302, alice.post("idea/update.action", form).status);
        assertEquals("ACCEPT", Db.value("select status from idea_user where idea_id = ? and user_id = 3", id));
        String mails = Mails.list(2);
        assertTrue(mails, mails.contains("\"to\":[\"carol@localhost\"]"));
        assertTrue(mails, mails.contains("\"to\":[\"dave@localhost\"]"));
        // Each of the two answered members gets a mail, and the owner gets none.
        assertFalse(Mails.list(2).contains("alice@localhost"));
    }
}
