package org.elteren.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The remote REST API, called from this machine as alice, whose hosts include it.
 */
public class RemoteApiIT {

    private static final String IDEAS = "remote/api/v1/ideas";

    private final WebClient client = new WebClient();

    private static Map<String, String> params(String... pairs) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("account_name", "alice");
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    private String createIdea(String title) throws Exception {
        WebClient.Response created = client.post(IDEAS, params("title_en", title, "description_en", "By the API",
                "category", "1", "status", "1", "security_level", "1", "license", "2", "tag", "remote",
                "city_mic_code", "131016", "collaborator", "bob"));
        assertEquals(created.body, 201, created.status);
        return created.body.replaceFirst(".*\"id\":\"(idea1s\\d+i)\".*", "$1");
    }

    /** Creates an item of the type and returns its id. */
    private String createItem(String idea, String type, String... fields) throws Exception {
        WebClient.Response created = client.post(IDEAS + "/" + idea + "/items/" + type, params(fields));
        assertEquals(created.body, 201, created.status);
        assertTrue(created.body.contains("/remote/api/v1/ideas/" + idea + "/items/"));
        return created.body.replaceFirst(".*\"id\":\"(\\d+)\".*", "$1");
    }

    @Test
    public void ideaCreateGetUpdateDelete() throws Exception {
        Mails.clear();
        String idea = createIdea("Made remotely");
        String got = client.get(IDEAS + "/" + idea + "?account_name=alice").body;
        assertTrue(got, got.contains("\"title_en\":\"Made remotely\""));
        assertTrue(got, got.contains("\"city_mic_code\":\"131016 (Chiyoda City)\""));
        assertTrue(Mails.list(1).contains("\"to\":[\"bob@localhost\"]"));

        WebClient.Response updated = client.post(IDEAS + "/" + idea, params("title_en", "Made remotely, renamed",
                "category", "1", "security_level", "1", "license", "2"));
        assertEquals(updated.body, 200, updated.status);
        assertTrue(client.get(IDEAS + "/" + idea + "?account_name=alice").body.contains("renamed"));

        assertEquals(200, client.delete(IDEAS + "/" + idea + "?account_name=alice").status);
        assertNull(Db.value("select id from idea where id = ?", idea.replaceAll("\\D+", "").substring(1)));
    }

    @Test
    public void missingFieldsAreRefusedWithTheirCodes() throws Exception {
        WebClient.Response response = client.post(IDEAS, params("category", "9"));
        assertEquals(400, response.status);
        // alice reads English.
        assertTrue(response.body, response.body.contains("{\"2001\":\"title_en or title_ja is required.\"}"));
        assertTrue(response.body, response.body.contains("\"2010\""));
        WebClient.Response badUrl = client.post(IDEAS, params("title_en", "x", "category", "1", "security_level", "1",
                "license", "2", "website", "not a url"));
        assertEquals(400, badUrl.status);
    }

    @Test
    public void aHostThatIsNotRegisteredIsRefused() throws Exception {
        String before = Db.value("select count(*) from idea");
        Map<String, String> form = params("title_en", "Sneaky", "category", "1", "security_level", "1", "license", "2");
        form.put("account_name", "bob");
        WebClient.Response response = client.post(IDEAS, form);
        assertEquals(401, response.status);
        assertTrue(response.body.contains("\"5000\""));
        assertEquals(before, Db.value("select count(*) from idea"));
    }

    @Test
    public void textAndCodeItemsEditGetDelete() throws Exception {
        String idea = createIdea("Item host");
        String text = createItem(idea, "text", "text", "Hello", "comment", "first");
        assertEquals(200, client.post(IDEAS + "/" + idea + "/items/" + text + "/text", params("text", "Hello again", "comment", "c"))
                .status);
        assertTrue(client.get(IDEAS + "/" + idea + "/items/" + text + "/text?account_name=alice").body.contains("Hello again"));
        String code = createItem(idea, "code", "code", "print(1)", "comment", "c");
        assertEquals(200, client.delete(IDEAS + "/" + idea + "/items/" + code + "/code?account_name=alice").status);
        assertNull(Db.value("select id from idea_item where id = ?", code));
    }

    @Test
    public void mediaAndPaperItems() throws Exception {
        String idea = createIdea("Media host");
        createItem(idea, "image", "item_image_url", "http://localhost:8090/web/img/300x200.png", "comment", "img");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", png);
        WebClient.Response uploaded = client.upload(IDEAS + "/" + idea + "/items/image?account_name=alice&comment=file",
                "item_image", "pic.png", png.toByteArray());
        assertEquals(uploaded.body, 201, uploaded.status);
        createItem(idea, "movie", "movie_url", "https://www.youtube.com/watch?v=M7lc1UVf-VE", "movie_title", "Player", "comment", "m");
        createItem(idea, "slide", "slide_url", "http://www.slideshare.net/alice/open-data-intro", "slide_title", "Deck", "comment", "s");
        createItem(idea, "paper", "author", "A. Smith", "title", "A paper", "paper_url", "http://doi.org/10.1/y",
                "journal_title", "J", "journal_volume", "1", "journal_issue", "2", "journal_page", "3", "citation", "c", "comment", "p");
        assertEquals("5", Db.value("select count(*) from idea_item where idea_id = ?", idea.replaceAll("^idea1s|i$", "")));
        WebClient.Response unknownVideo = client.post(IDEAS + "/" + idea + "/items/movie",
                params("movie_url", "https://www.youtube.com/watch?v=nope", "movie_title", "x"));
        assertEquals(400, unknownVideo.status);
    }

    @Test
    public void urlItemsOfEveryKind() throws Exception {
        String idea = createIdea("Link host");
        createItem(idea, "url", "url", "http://localhost:8090/web/page/open-data.html", "url_title", "Open data",
                "url_description", "d", "image_url", "http://localhost:8090/web/img/640x300.png", "comment", "web");
        createItem(idea, "url", "url", "http://localhost:8090/data/work/rdf1s1i", "comment", "data");
        createItem(idea, "url", "url", "http://localhost:8090/app/app/app1s1i", "comment", "app");
        createItem(idea, "url", "url", WebClient.APP_URL + "idea/idea1s4i", "comment", "idea");
        assertEquals("DATA", Db.value("select item_class from idea_item where idea_id = ? and work_id = 1",
                idea.replaceAll("^idea1s|i$", "")));
    }

    @Test
    public void publishAndHideAnotherMembersItem() throws Exception {
        WebClient carol = new WebClient();
        SignInIT.signIn(carol, "carol");
        Map<String, String> form = new LinkedHashMap<>();
        form.put("ideaId", "idea1s1i");
        form.put("linkIdeaItemText.ideaId", "1");
        form.put("linkIdeaItemText.text", "Publish me");
        String view = carol.post("item/text/update.action", form).body;
        String item = view.replaceFirst("(?s).*?data-item-id=\"(\\d+)\".*", "$1");
        assertEquals(200, client.post(IDEAS + "/idea1s1i/items/" + item + "/text/publish", params()).status);
        assertEquals("APPROVE", Db.value("select status from idea_item where id = ?", item));
        assertEquals(200, client.post(IDEAS + "/idea1s1i/items/" + item + "/text/hide", params()).status);
        assertEquals("PENDING", Db.value("select status from idea_item where id = ?", item));
        assertFalse(new WebClient().get("idea/idea1s1i").body.contains("Publish me"));
    }

    @Test
    public void errorsComeInTheCallersLanguage() throws Exception {
        String missing = client.get(IDEAS + "/idea1s999i?account_name=alice").body;
        assertTrue(missing, missing.contains("No idea was found for idea_id idea1s999i."));
        assertTrue(client.delete(IDEAS + "/idea1s999i?account_name=alice").body.contains("No idea was found"));
        String idea = createIdea("Own items");
        String text = createItem(idea, "text", "text", "Mine", "comment", "c");
        String published = client.post(IDEAS + "/" + idea + "/items/" + text + "/text/publish", params()).body;
        assertTrue(published, published.contains("is already"));
        assertTrue(published, published.contains("You cannot change the status of your own item."));
        assertTrue(client.get(IDEAS + "/" + idea + "/items/999999/text?account_name=alice").body.contains("does not belong to idea"));
    }

    @Test
    public void anImageItemDeletesAfterAnUpload() throws Exception {
        String idea = createIdea("Image host");
        String linked = createItem(idea, "image", "item_image_url", "http://localhost:8090/web/img/300x200.png", "comment", "img");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", png);
        assertEquals(201, client.upload(IDEAS + "/" + idea + "/items/image?account_name=alice&comment=file",
                "item_image", "pic.png", png.toByteArray()).status);
        WebClient.Response deleted = client.delete(IDEAS + "/" + idea + "/items/" + linked + "/image?account_name=alice");
        assertEquals(deleted.body, 200, deleted.status);
    }

    @Test
    public void licencesOtherAndNone() throws Exception {
        WebClient.Response created = client.post(IDEAS, params("title_en", "Own licence", "category", "1",
                "security_level", "1", "license", "4", "license_info", "City open licence"));
        String idea = created.body.replaceFirst(".*\"id\":\"idea1s(\\d+)i\".*", "$1");
        assertEquals("City open licence", Db.value("select l.name from license l join idea i on i.license_db_id = l.id"
                + " where i.id = ?", idea));
        WebClient alice = new WebClient();
        SignInIT.signIn(alice, "alice");
        Map<String, String> form = IdeaEditIT.newIdea("No licence", "1|IDEA");
        form.put("linkIdea.ideaLicense.licenseType", "0");
        long unlicensed = IdeaEditIT.create(alice, form);
        assertEquals(200, client.get(IDEAS + "/idea1s" + unlicensed + "i?account_name=alice").status);
    }
}
