/*
 * Posts items of each type to a fresh idea over HTTP and checks the item views, the idea page and
 * the database. Before each test, newIdea creates the idea as alice with bob as collaborator and
 * keeps its numeric and formal ids in fields. item builds an update form for a type, save posts it
 * and requires a saved view back, and itemId reads the item id out of that view. edit combines
 * item and itemId to resubmit a saved item. Lookup actions such as extractUrlContent are posted
 * with the same form built by item.
 */
package org.elteren.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

/**
 * The items of every type, their review, order and mails, on a new idea of alice's, with bob as its
 * collaborator and carol a stranger.
 */
public class ItemIT {

    /**
     * carol is signed in but never added to the idea, so she acts as a stranger to it.
     */
    private final WebClient alice = new WebClient();

    private final WebClient carol = new WebClient();

    /**
     * Set anew before each test. formalId holds the same id in the idea1s<id>i form that the URLs
     * use.
     */
    private long ideaId;

    private String formalId;

    @Before
    public void newIdea() throws Exception {
        SignInIT.signIn(alice, "alice");
        SignInIT.signIn(carol, "carol");
        Map<String, String> form = IdeaEditIT.newIdea("Items galore", "1|IDEA");
        form.put("linkIdea.collaboratorList[0].account", "bob");
        ideaId = IdeaEditIT.create(alice, form);
        formalId = "idea1s" + ideaId + "i";
        // Creating the idea with bob as collaborator mails him, so the store is emptied only after
        // the create.
        Mails.clear();
    }

    /** The update form of a new item of the type, with the given fields of its bean. */
    private Map<String, String> item(String type, String... fields) {
        // The bean prefix comes from the type: "text" gives linkIdeaItemText and "url" gives
        // linkIdeaItemUrl.
        String bean = "linkIdeaItem" + Character.toUpperCase(type.charAt(0)) + type.substring(1);
        Map<String, String> form = new LinkedHashMap<>();
        form.put("ideaId", formalId);
        // Empty item ids make the post create an item; edit fills both ids in to update one.
        form.put("itemId", "");
        form.put("addTo", "bottom");
        form.put(bean + ".ideaId", String.valueOf(ideaId));
        form.put(bean + ".itemId", "");
        for (int i = 0; i + 1 < fields.length; i += 2) {
            // A name starting with @ is a top-level parameter, so "@checkUrl" becomes checkUrl,
            // while "url" becomes linkIdeaItemUrl.url. An unpaired last name is dropped.
            form.put(fields[i].startsWith("@") ? fields[i].substring(1) : bean + "." + fields[i], fields[i + 1]);
        }
        return form;
    }

    /** Posts the item and returns its view, which must show a saved item. */
    private String save(WebClient client, String type, Map<String, String> form) throws Exception {
        String view = client.post("item/" + type + "/update.action", form).body;
        // The failing body is passed as the assertion message, so an error answer shows in the
        // test report.
        assertTrue(view, view.contains("class=\"idea-item-view\""));
        return view;
    }

    private static String itemId(String view) {
        // With (?s) the lazy match reaches across line breaks to the first data-item-id, so a view
        // with data-item-id="17" gives 17. If nothing matches, the whole view comes back
        // unchanged.
        return view.replaceFirst("(?s).*?data-item-id=\"(\\d+)\".*", "$1");
    }

    private String detail() throws Exception {
        return alice.get("idea/" + formalId).body;
    }

    @Test
    public void memberTextIsApprovedAndStrangerTextWaits() throws Exception {
        // The owner's item is approved at once, while carol's waits as PENDING and only appears in
        // the edit-mode item list, not on the detail page.
        String mine = save(alice, "text", item("text", "text", "From the creator", "description", "mine"));
        assertTrue(mine.contains("data-status=\"APPROVE\""));
        String theirs = save(carol, "text", item("text", "text", "From a stranger", "description", "theirs"));
        assertTrue(theirs.contains("data-status=\"PENDING\""));
        assertTrue(detail().contains("From the creator"));
        assertFalse(detail().contains("From a stranger"));
        assertTrue(alice.get("idea/ideaitemsmore.action?mode=edit&ideaId=" + formalId).body.contains("From a stranger"));
    }

    @Test
    public void reviewAcceptsAndRejectsWithAComment() throws Exception {
        String accepted = itemId(save(carol, "text", item("text", "text", "Accept me", "description", "c1")));
        String rejected = itemId(save(carol, "text", item("text", "text", "Reject me", "description", "c2")));
        // The stranger cannot review. The owner accepts one item with the comment Nice, which
        // lands in the item log, and rejects the other.
        assertTrue(carol.get("item/text/accept.action?ideaId=" + formalId + "&itemId=" + accepted)
                .body.startsWith("{\"status\":\"error\""));
        assertTrue(alice.get("item/text/accept.action?ideaId=" + formalId + "&itemId=" + accepted + "&comment=Nice")
                .body.contains("data-status=\"APPROVE\""));
        assertTrue(alice.get("item/text/reject.action?ideaId=" + formalId + "&itemId=" + rejected + "&comment=No")
                .body.contains("data-status=\"REJECTED\""));
        assertEquals("Nice", Db.value("select comment from idea_item_log where idea_item_id = ?", accepted));
        assertTrue(detail().contains("Accept me"));

        // Asking for the status mail sends it to carol as the item's author.
        alice.get("mail/notifyIdeaItemStatusChange.action?ideaId=" + formalId + "&ideaItemId=" + accepted);
        assertTrue(Mails.list(1).contains("\"to\":[\"carol@localhost\"]"));
    }

    @Test
    public void newItemMailGoesToTheOtherMembers() throws Exception {
        save(alice, "text", item("text", "text", "News", "description", "n"));
        // The new-item mail goes to the other members, here bob, and not to alice who posted.
        assertTrue(alice.get("mail/notifyNewItemPost.action?ideaId=" + formalId).body.startsWith("{\"status\":\"success\""));
        String mails = Mails.list(1);
        assertTrue(mails, mails.contains("\"to\":[\"bob@localhost\"]"));
        assertFalse(mails, mails.contains("alice@localhost"));
    }

    @Test
    public void webLinkAndItsPreview() throws Exception {
        String page = "http://localhost:8090/web/page/open-data.html";
        String preview = alice.post("item/url/extractUrlContent.action",
                item("url", "@checkUrl", page)).body;
        assertTrue(preview, preview.contains("value=\"Open data in the city\""));
        assertTrue(preview.contains("web/img/640x300.png"));
        assertFalse(preview.contains("web/img/100x50.png"));
        assertTrue(alice.post("item/url/extractUrlContent.action", item("url", "@checkUrl", "file:///etc/hostname"))
                .body.startsWith("{\"status\":\"error\""));
        String view = save(alice, "url", item("url", "urlCategory", "URL", "url", page, "title", "Open data in the city",
                "extractedDescription", "How the city publishes", "selectedImageUrl", "http://localhost:8090/web/img/640x300.png",
                "description", "read this"));
        assertTrue(view.contains("Open data in the city"));
    }

    @Test
    public void dataItemBringsTheWorksCity() throws Exception {
        String work = "http://localhost:8090/data/work/rdf1s1i";
        assertTrue(alice.post("item/url/extractUrlContent.action", item("url", "@checkUrl", work)).body
                .contains("data-kind=\"data\""));
        assertTrue(save(alice, "data", item("data", "url", work, "description", "the toilets")).contains("Chiyoda public toilets"));
        // The CITY_1 tag with source WORK is read after a half-second pause, so the tagging that
        // follows the save has that long to finish.
        Thread.sleep(500);
        assertEquals("WORK", Db.value("select it.source from idea_tag it join tag t on t.id = it.tag_id"
                + " where it.idea_id = ? and t.name = 'CITY_1'", ideaId));
        // An address outside the data site is refused.
        assertTrue(alice.post("item/data/update.action", item("data", "url", "http://localhost:8090/web/page/open-data.html"))
                .body.startsWith("{\"status\":\"error\""));
    }

    @Test
    public void appAndIdeaItems() throws Exception {
        assertTrue(save(alice, "app", item("app", "url", "http://localhost:8090/app/app/app1s1i", "description", "app"))
                .contains("Toilet map"));
        assertTrue(save(alice, "idea", item("idea", "url", WebClient.APP_URL + "idea/idea1s4i", "description", "see"))
                .contains("Open data day"));
        assertTrue(alice.post("item/url/extractUrlContent.action", item("url", "@checkUrl", WebClient.APP_URL + "idea/idea1s4i"))
                .body.contains("data-kind=\"idea\""));
        save(alice, "idea", item("idea", "url", WebClient.APP_URL + "idea/idea1s1i", "description", "see too"));
        String related = detail().replaceFirst("(?s).*id=\"related-idea-list\"", "");
        // The related ideas section is cut out, and the idea cited first must be listed before the
        // one cited second.
        assertTrue(related, related.indexOf("data-id=\"idea1s4i\"") < related.indexOf("data-id=\"idea1s1i\""));
    }

    @Test
    public void imageItemsByUploadAndByUrl() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        // The upload answer marks the file as an idea item image, and the saved item then serves
        // it under its own id.
        assertTrue(alice.upload("file/uploadTempIdeaItemImage.action", "uploadFile", "item.png", png.toByteArray())
                .body.contains("\"type\":\"ideaItem\""));
        assertTrue(alice.get("file/downloadTempIdeaItemImage.action?fileName=item.png").body.contains("PNG"));
        String uploaded = save(alice, "image", item("image", "@ideaItemTempImage", "item.png", "description", "photo"));
        String id = itemId(uploaded);
        assertTrue(alice.get("download/image/ideaItem/" + id + "/item.png?ideaId=" + formalId).body.contains("PNG"));
        // An image can also be given by address, and the view shows that address.
        assertTrue(save(alice, "image", item("image", "@ideaItemImageUrl", "http://localhost:8090/web/img/400x300.png",
                "description", "linked")).contains("web/img/400x300.png"));
    }

    @Test
    public void movieAndSlideWithTheirLookups() throws Exception {
        String video = "https://www.youtube.com/watch?v=dQw4w9WgXcQ";
        // The lookup reads the video id from the address; an unknown video, like an unknown slide
        // deck later, gets an error.
        assertTrue(alice.post("item/movie/extractMovieInfo.action", item("movie", "url", video)).body.contains("\"videoId\":\"dQw4w9WgXcQ\""));
        assertTrue(alice.post("item/movie/extractMovieInfo.action", item("movie", "url", "https://www.youtube.com/watch?v=nope"))
                .body.startsWith("{\"status\":\"error\""));
        assertTrue(save(alice, "movie", item("movie", "movieType", "YOUTUBE", "url", video, "title", "A song",
                "thumbnailUrl", "http://localhost:8090/youtube/vi/dQw4w9WgXcQ/hqdefault.jpg", "description", "m")).contains("A song"));
        String deck = "http://www.slideshare.net/alice/open-data-intro";
        assertTrue(alice.post("item/slide/extractSlideInfo.action", item("slide", "url", deck)).body.contains("Introduction to open data"));
        assertTrue(alice.post("item/slide/extractSlideInfo.action", item("slide", "url", "http://www.slideshare.net/x/none"))
                .body.startsWith("{\"status\":\"error\""));
        String slide = itemId(save(alice, "slide", item("slide", "url", deck, "title", "Intro deck",
                "thumbnailUrl", "http://localhost:8090/slideshare/thumb/open-data-intro.jpg", "description", "s")));
        assertTrue(alice.get("item/slide/detail.action?ideaId=" + formalId + "&itemId=" + slide).body.contains("Intro deck"));
    }

    @Test
    public void paperAndCodeItems() throws Exception {
        String paper = save(alice, "paper", item("paper", "title", "Open data uses", "author", "A. Smith", "url", "http://doi.org/10.1/x",
                "journal.title", "Data Journal", "journal.volume", "3", "journal.issue", "2", "journal.page", "10-20",
                "citation", "Smith 2024", "comment", "c", "description", "p"));
        assertTrue(paper.contains("Open data uses"));
        assertTrue(paper.contains("Data Journal"));
        // The segment is sent already escaped and must be shown inside a pre block.
        assertTrue(save(alice, "code", item("code", "codeSegment", "print(&quot;hi&quot;)", "description", "code"))
                .contains("<pre"));
    }

    @Test
    public void viewFormEditDeleteAndOrder() throws Exception {
        String first = itemId(save(alice, "text", item("text", "text", "First", "description", "1")));
        String second = itemId(save(alice, "text", item("text", "text", "Second", "description", "2")));
        assertTrue(new WebClient().get("item/text/view.action?ideaId=" + formalId + "&itemId=" + first).body.contains("First"));
        assertTrue(alice.get("item/text/form.action?ideaId=" + formalId + "&itemId=" + first).body.contains("class=\"idea-item-form\""));

        Map<String, String> edit = item("text", "text", "First, edited", "description", "1");
        edit.put("itemId", first);
        edit.put("linkIdeaItemText.itemId", first);
        save(alice, "text", edit);
        assertTrue(detail().contains("First, edited"));

        String before = detail();
        // Before sorting, the text order of First and Second must match the order of their ids, so
        // the id positions stand for the item order.
        assertTrue(before.indexOf("First, edited") < before.indexOf("Second") == (before.indexOf("data-item-id=\"" + first)
                < before.indexOf("data-item-id=\"" + second)));
        // Sorting the second item onto the first must flip their order. The inequality between the
        // two comparisons checks this without assuming which item came first.
        assertTrue(alice.get("idea/ideaitemsort.action?ideaId=" + formalId + "&fromItemId=" + second + "&toItemId=" + first)
                .body.startsWith("{\"status\":\"success\""));
        String after = detail();
        assertTrue((before.indexOf("data-item-id=\"" + first) < before.indexOf("data-item-id=\"" + second))
                != (after.indexOf("data-item-id=\"" + first) < after.indexOf("data-item-id=\"" + second)));

        // The stranger's delete is refused and the item stays; the owner's delete then removes it
        // from the page.
        assertTrue(carol.get("item/text/delete.action?ideaId=" + formalId + "&itemId=" + second).body.startsWith("{\"status\":\"error\""));
        assertTrue(detail().contains("data-item-id=\"" + second + "\""));
        assertTrue(alice.get("item/text/delete.action?ideaId=" + formalId + "&itemId=" + second).body.contains("\"status\""));
        assertFalse(detail().contains("data-item-id=\"" + second + "\""));
    }

    /** The form that edits the saved item of the view. */
    private Map<String, String> edit(String type, String view, String... fields) {
        // The fields first build a new-item form, and then both item id keys are set to the saved
        // item's id, so the post updates that item.
        Map<String, String> form = item(type, fields);
        form.put("itemId", itemId(view));
        form.put("linkIdeaItem" + Character.toUpperCase(type.charAt(0)) + type.substring(1) + ".itemId", itemId(view));
        return form;
    }

    @Test
    public void anEditedCitationCitesTheNewIdea() throws Exception {
        String cite = save(alice, "idea", item("idea", "url", WebClient.APP_URL + "idea/idea1s4i", "description", "see"));
        assertTrue(save(alice, "idea", edit("idea", cite, "url", WebClient.APP_URL + "idea/idea1s1i", "description", "see"))
                .contains("Toilet finder"));
        // The citation must now point at idea 1 in the database, and its view must show that
        // idea's title.
        assertEquals("1", Db.value("select ref_idea_id from idea_item where id = ?", itemId(cite)));
    }

    @Test
    public void anEditedSlideKeepsItsNewThumbnail() throws Exception {
        String deck = "http://www.slideshare.net/alice/open-data-intro";
        String slide = save(alice, "slide", item("slide", "url", deck, "title", "Deck", "thumbnailUrl", "http://localhost:8090/slideshare/thumb/a.jpg"));
        save(alice, "slide", edit("slide", slide, "url", deck, "title", "Deck", "thumbnailUrl", "http://localhost:8090/slideshare/thumb/b.jpg"));
        // After the edit the stored thumbnail must be b.jpg, not the a.jpg saved first.
        assertEquals("http://localhost:8090/slideshare/thumb/b.jpg",
                Db.value("select slide_thumbnail_url from idea_item where id = ?", itemId(slide)));
    }

    @Test
    public void grantIdeasArePaged() throws Exception {
        // Six grants are cited, one more than the first page holds, so page 2 must have exactly
        // one.
        for (int i = 0; i < 6; i++) {
            Map<String, String> grant = IdeaEditIT.newIdea("Grant " + i, "7|GRANT");
            grant.put("linkIdea.grantOccasion", "ANYTIME");
            long grantId = IdeaEditIT.create(alice, grant);
            save(alice, "idea", item("idea", "url", WebClient.APP_URL + "idea/idea1s" + grantId + "i", "description", "g"));
        }
        String first = alice.get("item/idea/grantIdeas.action?ideaId=" + formalId).body;
        String second = alice.get("item/idea/grantIdeas.action?ideaId=" + formalId + "&page=2").body;
        // Splitting on the class marker gives one more piece than there are markers, hence the
        // minus one: 5 grants give 6 pieces.
        assertEquals(5, first.split("class=\"grant-idea\"").length - 1);
        assertEquals(1, second.split("class=\"grant-idea\"").length - 1);
    }
}
