/*
 * Drives the idea edit page in an HtmlUnit browser signed in as alice, on an idea created fresh
 * before each test. The setup posts the idea form through a second, page-less client with bob as
 * collaborator, keeps the formal id that every page URL and SQL check uses, and clears the mail
 * sink so later counts start at zero. The helpers open an add tab and return its form, fill fields
 * by name or selector, click inside one form, upload a generated PNG and read the item list as
 * XML. addText posts text items straight to the server so a test can set up items without the
 * page. Each test then checks the page, SQL query results and received mails against one another.
 */
package org.elteren.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import org.htmlunit.WebRequest;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlTextArea;
import org.htmlunit.html.HtmlPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The item pages as a browser runs them: the edit page's item forms, the check of
 * URLs, movies and slides, the image upload, review, edit, delete and order of the listed items, on a
 * new idea of alice's with bob as its collaborator.
 */
public class ItemPagesIT {

    /**
     * The browser session the pages run their scripts in; it is opened before each test and closed
     * after it, so no page state carries over between tests.
     */
    private org.htmlunit.WebClient alice;

    /**
     * Formal id of the current test's idea, built as "idea1s" + the value IdeaEditIT.create
     * returns + "i" (7 gives "idea1s7i"); the tests strip the same prefix and suffix again with
     * replaceAll to get the bare id for SQL.
     */
    private String formalId;

    @Before
    public void newIdea() throws Exception {
        // alice gets two sessions: this browser for the page tests, and the WebClient below, which
        // only creates the idea by posting its form.
        alice = Browser.signIn("alice");
        WebClient client = new WebClient();
        SignInIT.signIn(client, "alice");
        java.util.Map<String, String> form = IdeaEditIT.newIdea("Items on the page", "1|IDEA");
        // Gives the idea a member besides alice, and the mail checks expect bob as a recipient.
        form.put("linkIdea.collaboratorList[0].account", "bob");
        formalId = "idea1s" + IdeaEditIT.create(client, form) + "i";
        // Drops the mails sent while the idea was created, so Mails.list counts only what the test
        // itself causes.
        Mails.clear();
    }

    @After
    public void close() {
        alice.close();
    }

    /**
     * Taking the browser as a parameter lets a test open the same edit page as alice or as another
     * signed-in user such as carol.
     */
    private HtmlPage editPage(org.htmlunit.WebClient browser) throws Exception {
        return Browser.page(browser, "update/" + formalId);
    }

    /** The add form of the tab, after opening the tab. */
    private static HtmlForm tab(HtmlPage page, String tab) throws Exception {
        ((HtmlElement) page.querySelector(".item-add-tab[data-tab='" + tab + "']")).click();
        // The tab and its panel share one data-tab value; the tab is clicked first so the page's
        // tab script has run before the panel's form is looked up.
        return page.querySelector(".item-add-panel[data-tab='" + tab + "'] form");
    }

    /** Types the value into the field of the name (or of the selector, when it starts with "."). */
    private static void fill(HtmlForm form, String name, String value) {
        // A name starting with a dot is used as a CSS selector as it is, e.g.
        // ".item-bean-description"; any other is matched on the name attribute, so "checkUrl"
        // becomes [name='checkUrl']. Text areas take setText; every other match is cast to
        // HtmlInput, so a field that is not found ends in an exception on the setValue call.
        DomElement field = form.querySelector(name.startsWith(".") ? name : "[name='" + name + "']");
        if (field instanceof HtmlTextArea) {
            ((HtmlTextArea) field).setText(value);
        } else {
            ((HtmlInput) field).setValue(value);
        }
    }

    /**
     * The search is limited to the given form, so a button with the same class in another panel is
     * not hit.
     */
    private static void click(HtmlForm form, String selector) throws Exception {
        ((HtmlElement) form.querySelector(selector)).click();
    }

    /** Chooses a new PNG file in the image form, which uploads it. */
    private static void upload(HtmlForm image) throws Exception {
        // Each call writes a new temp file holding a 300 by 200 RGB image, so repeated uploads
        // never share a file.
        File png = File.createTempFile("item", ".png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        HtmlFileInput file = image.querySelector("input[type='file']");
        file.setFiles(png);
        // The change event is fired explicitly, since the page's change handler is what sends the
        // chosen file.
        file.fireEvent("change");
    }

    private static String items(HtmlPage page) {
        // The list is read as XML text so assertions can search its data-type, data-status and
        // data-item-id attributes with contains.
        return page.getElementById("idea-items").asXml();
    }

    @Test
    public void everyTypeIsAddedFromTheEditPage() throws Exception {
        // One item is saved from every tab, with three of them from the URL tab, and the list must
        // then show the nine data-type values checked below.
        HtmlPage page = editPage(alice);
        HtmlForm text = tab(page, "text");
        fill(text, "linkIdeaItemText.text", "A note on the page");
        click(text, ".item-form-save");

        HtmlForm url = tab(page, "url");
        // The check is clicked before saving, so the form already holds the check's result; for
        // this address that is data-kind="data".
        fill(url, "checkUrl", "http://localhost:8090/data/work/rdf1s1i");
        click(url, ".item-form-check");
        assertTrue(url.asXml().contains("data-kind=\"data\""));
        fill(url, ".item-bean-description", "the data");
        click(url, ".item-form-save");
        // The same URL form is reused for an app page and then a plain web page; the list later
        // shows these as data-type app and url.
        fill(url, "checkUrl", "http://localhost:8090/app/app/app1s1i");
        click(url, ".item-form-check");
        click(url, ".item-form-save");
        fill(url, "checkUrl", "http://localhost:8090/web/page/open-data.html");
        click(url, ".item-form-check");
        click(url, ".item-form-save");

        HtmlForm image = tab(page, "image");
        upload(image);
        // After the upload the form refers to a temporary image served by
        // downloadTempIdeaItemImage.action, and only the save below stores it as an item.
        assertTrue(image.asXml().contains("downloadTempIdeaItemImage.action"));
        click(image, ".item-form-save");

        HtmlForm movie = tab(page, "movie");
        fill(movie, "linkIdeaItemMovie.url", "https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        click(movie, ".item-form-check");
        click(movie, ".item-form-save");
        HtmlForm slide = tab(page, "slide");
        fill(slide, "linkIdeaItemSlide.url", "http://www.slideshare.net/alice/open-data-intro");
        click(slide, ".item-form-check");
        click(slide, ".item-form-save");
        HtmlForm paper = tab(page, "paper");
        fill(paper, "linkIdeaItemPaper.title", "Open data uses");
        fill(paper, "linkIdeaItemPaper.author", "A. Smith");
        click(paper, ".item-form-save");
        HtmlForm code = tab(page, "code");
        fill(code, "linkIdeaItemCode.codeSegment", "print(1)");
        click(code, ".item-form-save");

        String list = items(page);
        for (String type : new String[] {"text", "data", "app", "url", "image", "movie", "slide", "paper", "code"}) {
            assertTrue(type + " in " + list, list.contains("data-type=\"" + type + "\""));
        }
        // Polls until nine mails have arrived or the wait runs out, then needs one of them
        // addressed to bob.
        assertTrue(Mails.list(9).contains("\"to\":[\"bob@localhost\"]"));
    }

    @Test
    public void aCiteLinkOpensTheUrlFormChecked() throws Exception {
        String dataPage = "http://localhost:8090/data/work/rdf1s1i";
        // With citeWorkId and the data page as Referer, the edit page must open with the URL panel
        // shown (no "none" in its style), the text panel hidden and the URL already checked as
        // kind data.
        WebRequest cite = new WebRequest(new URL(WebClient.APP_URL + "update/" + formalId + "?citeWorkId=rdf1s1i"));
        cite.setAdditionalHeader("Referer", dataPage);
        HtmlPage page = alice.getPage(cite);
        DomElement panel = page.querySelector(".item-add-panel[data-tab='url']");
        assertFalse(panel.getAttribute("style").contains("none"));
        assertTrue(((DomElement) page.querySelector(".item-add-panel[data-tab='text']")).getAttribute("style").contains("none"));
        assertTrue(panel.asXml().contains("data-kind=\"data\""));

        // The same cite parameter on the create page has to survive the save: the URL reached
        // after #idea-save must still end in ?citeWorkId=rdf1s1i, and its URL panel must carry the
        // cited work's text.
        WebRequest create = new WebRequest(new URL(WebClient.APP_URL + "create?citeWorkId=rdf1s1i"));
        create.setAdditionalHeader("Referer", dataPage);
        HtmlForm idea = (HtmlForm) ((HtmlPage) alice.getPage(create)).getElementById("idea-form");
        fill(idea, "linkIdea.titles[0].langInfo.value", "From the toilets data");
        fill(idea, "linkIdea.grantUpperLimitString", "0");
        HtmlPage saved = ((HtmlElement) idea.querySelector("#idea-save")).click();
        assertTrue(saved.getUrl().toString(), saved.getUrl().toString().endsWith("?citeWorkId=rdf1s1i"));
        assertTrue(saved.querySelector(".item-add-panel[data-tab='url']").asXml().contains("Chiyoda public toilets"));
    }

    @Test
    public void theEditPageListsStatusAndReviewLinks() throws Exception {
        // carol is neither owner nor collaborator, so the idea form shows #idea-form-denied, yet
        // her text item is still saved and listed with status PENDING.
        org.htmlunit.WebClient carol = Browser.signIn("carol");
        HtmlPage page = editPage(carol);
        assertTrue(page.getElementById("idea-form-denied") != null);
        HtmlForm text = tab(page, "text");
        fill(text, "linkIdeaItemText.text", "A stranger's note");
        click(text, ".item-form-save");
        assertTrue(items(page), items(page).contains("data-status=\"PENDING\""));
        carol.close();

        // Seen by alice as owner, the same pending item carries both the accept and the reject
        // link.
        String list = items(editPage(alice));
        assertTrue(list, list.contains("data-status=\"PENDING\""));
        assertTrue(list.contains("class=\"item-accept\""));
        assertTrue(list.contains("class=\"item-reject\""));
    }

    /** Adds a text item the way the page posts it, as the client's user; returns the item id. */
    private String addText(WebClient client, String text) throws Exception {
        // The fields are those the text form posts: the formal ideaId for the action and the bare
        // id inside the item bean.
        java.util.Map<String, String> form = new java.util.LinkedHashMap<>();
        form.put("ideaId", formalId);
        // The pattern strips the prefix and the suffix in one pass, so idea1s7i gives 7.
        form.put("linkIdeaItemText.ideaId", formalId.replaceAll("^idea1s|i$", ""));
        form.put("linkIdeaItemText.text", text);
        String view = client.post("item/text/update.action", form).body;
        // Takes the first data-item-id in the returned view, with (?s) letting .* cross line ends;
        // if no id is found, replaceFirst leaves the text unchanged and the whole body is
        // returned.
        return view.replaceFirst("(?s).*?data-item-id=\"(\\d+)\".*", "$1");
    }

    /**
     * The child combinator matches only items listed directly under #idea-items, and the link is
     * then searched inside that one item.
     */
    private static void clickItemLink(HtmlPage page, String itemId, String link) throws Exception {
        ((HtmlElement) page.querySelector("#idea-items > [data-item-id='" + itemId + "'] ." + link)).click();
    }

    /**
     * carol's two items start out pending; alice accepts one and rejects the other, and each
     * review asks for a comment through a prompt.
     */
    @Test
    public void reviewTakesTheCommentAndMailsTheAuthor() throws Exception {
        WebClient carol = new WebClient();
        SignInIT.signIn(carol, "carol");
        String accepted = addText(carol, "Accept me");
        String rejected = addText(carol, "Reject me");
        // Only the exact review prompt gets "Nice work"; any other prompt gets null, the value of
        // a cancelled prompt.
        alice.setPromptHandler((page, message, defaultValue) ->
                message.equals("A comment to the item's author (optional)") ? "Nice work" : null);
        HtmlPage page = editPage(alice);
        clickItemLink(page, accepted, "item-accept");
        clickItemLink(page, rejected, "item-reject");
        // The accept stores the comment in idea_item_log, the reject sets the item's status to
        // REJECTED, and the list must show the accepted item as APPROVE.
        assertEquals("Nice work", Db.value("select comment from idea_item_log where idea_item_id = ?", accepted));
        assertEquals("REJECTED", Db.value("select status from idea_item where id = ?", rejected));
        assertTrue(items(page).contains("data-status=\"APPROVE\""));
        // Waits for the two review mails and needs one of them addressed to carol, the items'
        // author.
        assertTrue(Mails.list(2).contains("\"to\":[\"carol@localhost\"]"));
    }

    @Test
    public void editAndDeleteStayOnThePage() throws Exception {
        // Three items are posted: one is edited in place, one is deleted from the page, and one is
        // deleted by another request before its link on the page is clicked.
        WebClient client = new WebClient();
        SignInIT.signIn(client, "alice");
        String edited = addText(client, "Before the edit");
        String deleted = addText(client, "Short lived note");
        String gone = addText(client, "Deleted elsewhere");
        HtmlPage page = editPage(alice);
        clickItemLink(page, edited, "item-edit");
        HtmlForm form = page.querySelector(".item-edit-form form");
        fill(form, "linkIdeaItemText.text", "After the edit");
        click(form, ".item-form-save");
        assertTrue(items(page).contains("After the edit"));

        // Only the exact delete question is confirmed; any other confirm returns false and so
        // cancels.
        alice.setConfirmHandler((confirmed, message) -> message.equals("Are you sure you want to delete this?"));
        clickItemLink(page, deleted, "item-delete");
        assertFalse(items(page).contains("Short lived note"));
        assertEquals(null, Db.value("select id from idea_item where id = ?", deleted));

        // Deleting here leaves the open page listing an item that no longer exists, so its delete
        // link must put a non-empty .form-error inside that item while the browser stays on the
        // edit page.
        client.get("item/text/delete.action?ideaId=" + formalId + "&itemId=" + gone);
        clickItemLink(page, gone, "item-delete");
        assertTrue(page.querySelector("[data-item-id='" + gone + "'] .form-error").asNormalizedText().length() > 0);
        assertTrue(page.getUrl().toString().endsWith("update/" + formalId));
    }

    /** An item that More added moves up, and the reloaded list shows the stored order. */
    @Test
    public void aMemberMovesAnItemLoadedByMore() throws Exception {
        WebClient client = new WebClient();
        SignInIT.signIn(client, "alice");
        // Fourteen items are posted, more than the page lists before More is clicked.
        for (int i = 1; i <= 14; i++) {
            addText(client, "Item number " + i);
        }
        HtmlPage page = editPage(alice);
        ((HtmlElement) page.getElementById("more-items")).click();
        // With all fourteen shown after More, 13 move-up and 13 move-down links are expected.
        assertEquals(13, page.querySelectorAll("#idea-items .item-move-up").size());
        assertEquals(13, page.querySelectorAll("#idea-items .item-move-down").size());
        // The order the list is expected to follow: highest show_order first, with ties going to
        // the higher id.
        String order = "select id from idea_item where idea_id = ? order by show_order desc, id desc";
        String ideaId = formalId.replaceAll("^idea1s|i$", "");
        java.util.List<String> stored = Db.column(order, ideaId);
        // The item at stored index 12 is moved up and must then sit at index 11; the page list
        // must match the new stored order for its first twelve entries without a reload.
        clickItemLink(page, stored.get(12), "item-move-up");
        java.util.List<String> moved = Db.column(order, ideaId);
        assertEquals(stored.get(12), moved.get(11));
        org.htmlunit.html.DomNodeList<org.htmlunit.html.DomNode> listed = page.querySelectorAll("#idea-items > .idea-item");
        for (int i = 0; i < 12; i++) {
            assertEquals(moved.get(i), ((DomElement) listed.get(i)).getAttribute("data-item-id"));
        }
    }

    @Test
    public void formsCheckTheirValuesBeforePosting() throws Exception {
        HtmlPage page = editPage(alice);
        HtmlForm text = tab(page, "text");
        click(text, ".item-form-save");
        assertEquals("Please enter the text.", text.querySelector(".form-error").asNormalizedText());
        HtmlForm url = tab(page, "url");
        fill(url, "checkUrl", "not an address");
        click(url, ".item-form-save");
        assertEquals("The URL is not correct.", url.querySelector(".form-error").asNormalizedText());
        HtmlForm movie = tab(page, "movie");
        fill(movie, "linkIdeaItemMovie.url", "https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        // A movie address alone is not enough: saving without a check still asks for the title.
        click(movie, ".item-form-save");
        assertEquals("Please enter the movie title.", movie.querySelector(".form-error").asNormalizedText());
        HtmlForm image = tab(page, "image");
        click(image, ".item-form-save");
        assertEquals("Please enter the image URL or choose a file.", image.querySelector(".form-error").asNormalizedText());
        assertEquals("0", Db.value("select count(*) from idea_item where idea_id = ?", formalId.replaceAll("^idea1s|i$", "")));
    }

    @Test
    public void theUrlFormChecksAnUncheckedAddressBeforeSaving() throws Exception {
        HtmlPage page = editPage(alice);
        HtmlForm url = tab(page, "url");
        // Check and save on an empty URL give the same message; saving a filled URL that was never
        // checked runs the check itself and stores exactly one data item.
        click(url, ".item-form-check");
        assertEquals("Please enter the URL.", url.querySelector(".form-error").asNormalizedText());
        click(url, ".item-form-save");
        assertEquals("Please enter the URL.", url.querySelector(".form-error").asNormalizedText());
        fill(url, "checkUrl", "http://localhost:8090/data/work/rdf1s1i");
        click(url, ".item-form-save");
        assertTrue(items(page), items(page).contains("data-type=\"data\""));
        assertTrue(items(page).contains("Chiyoda public toilets"));
        assertEquals("1", Db.value("select count(*) from idea_item where idea_id = ?", formalId.replaceAll("^idea1s|i$", "")));
    }

    @Test
    public void anImageByUrlFollowsAnUploadedOne() throws Exception {
        HtmlPage page = editPage(alice);
        HtmlForm image = tab(page, "image");
        upload(image);
        click(image, ".item-form-save");
        fill(image, "ideaItemImageUrl", "http://localhost:8090/web/img/300x200.png");
        click(image, ".item-form-save");
        assertTrue(items(page), items(page).contains("src=\"http://localhost:8090/web/img/300x200.png\""));
        assertEquals("2", Db.value("select count(*) from idea_item where idea_id = ?", formalId.replaceAll("^idea1s|i$", "")));
    }
}
