/*
 * Runs the idea pages in an HtmlUnit browser so their scripts execute, then clicks controls, reads
 * the DOM and checks the server side through Db. Ideas are created over plain HTTP by newIdea,
 * using IdeaEditIT's form helpers. Browser sessions come from Browser, either signed in as an
 * account or anonymous. Many tests check that an action answers in place by comparing the page
 * URL, or the window's enclosed page, before and after the click.
 */
package org.elteren.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The idea pages as a browser runs them: like, join and delete on an idea's page,
 * the banner, the completions and checks of the idea form, the news box, the gadgets, the cited grant
 * ideas, the header links, an Other licence, the more links, the contact form and the admin page.
 */
public class IdeaPagesIT {

    /** A new public idea of alice's, made the way the idea form posts it; its formal id. */
    private static String newIdea(String title, String... fields) throws Exception {
        // Each call signs in a separate client as alice, so ideas made here belong to alice
        // whatever browser session the test then uses.
        WebClient alice = new WebClient();
        SignInIT.signIn(alice, "alice");
        Map<String, String> form = IdeaEditIT.newIdea(title, "1|IDEA");
        // fields holds key and value pairs that add or overwrite form entries. A trailing key
        // without a value is skipped, so ("a", "1", "b") only sets a to 1.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        // The formal id wraps the numeric one, so 42 becomes idea1s42i. Tests strip the prefix and
        // suffix with replaceAll to query the database.
        return "idea1s" + IdeaEditIT.create(alice, form) + "i";
    }

    private static void click(HtmlPage page, String selector) throws Exception {
        ((HtmlElement) page.querySelector(selector)).click();
    }

    private static String text(HtmlPage page, String selector) {
        // Normalized text has its whitespace collapsed, so expected strings are written
        // single-spaced.
        return page.querySelector(selector).asNormalizedText();
    }

    @Test
    public void likeJoinAndDeleteStayOnThePage() throws Exception {
        String idea = newIdea("Likeable on the page");
        try (org.htmlunit.WebClient bob = Browser.signIn("bob")) {
            HtmlPage page = Browser.page(bob, "idea/" + idea);
            // The first click likes the idea and relabels the button, and the second click undoes
            // the like. The URL check shows that neither click left the page.
            click(page, "#idea-like-form button");
            assertEquals("1", text(page, "#idea-popularity"));
            assertEquals("Remove like", text(page, "#idea-like-form button"));
            click(page, "#idea-like-form button");
            assertEquals("0", text(page, "#idea-popularity"));
            assertTrue(page.getUrl().toString().endsWith("idea/" + idea));
        }
        try (org.htmlunit.WebClient carol = Browser.signIn("carol")) {
            // Accepting every confirmation lets the join click go ahead without a dialog stopping
            // it.
            carol.setConfirmHandler((page, message) -> true);
            HtmlPage page = Browser.page(carol, "idea/" + idea);
            click(page, "#idea-join-form button");
            assertEquals("You asked to join; the members will decide.", text(page, "#idea-join-form"));
            assertEquals("PENDING", Db.value("select status from idea_user where idea_id = ? and user_id = 3",
                    idea.replaceAll("^idea1s|i$", "")));
        }
        try (org.htmlunit.WebClient alice = Browser.signIn("alice")) {
            // Only this exact question is confirmed, so a changed confirmation text stops the
            // delete and the later checks fail.
            alice.setConfirmHandler((page, message) -> message.equals("Are you sure you want to delete this idea?"));
            HtmlPage page = Browser.page(alice, "idea/" + idea);
            click(page, "#idea-delete");
            // The delete moves to another page, so the page now in the window is read, not the one
            // clicked. It must be alice's user page and no longer list the idea.
            HtmlPage after = (HtmlPage) alice.getCurrentWindow().getEnclosedPage();
            assertTrue(after.getUrl().toString().endsWith("user/alice"));
            assertFalse(after.asXml().contains(idea));
            assertNull(Db.value("select id from idea where id = ?", idea.replaceAll("^idea1s|i$", "")));
        }
    }

    @Test
    public void aBannerMessageHides() throws Exception {
        try (org.htmlunit.WebClient carol = Browser.signIn("carol")) {
            HtmlPage page = Browser.page(carol, "about");
            assertTrue(text(page, ".user-message").startsWith("Please set your image."));
            // Hiding the banner is remembered, so a fresh load of the page shows no banner either.
            click(page, ".user-message .user-message-hide");
            assertNull(page.querySelector(".user-message"));
            assertNull(Browser.page(carol, "about").querySelector(".user-message"));
        }
    }

    @Test
    public void tagsAndCollaboratorsComeFromTheCompletions() throws Exception {
        try (org.htmlunit.WebClient alice = Browser.signIn("alice")) {
            HtmlPage page = Browser.page(alice, "create");
            ((HtmlInput) page.getElementById("title-en")).setValue("Completed");
            ((HtmlInput) page.getElementById("grant-upper-limit")).setValue("0");
            ((HtmlInput) page.getElementById("tag-new-0")).type("toil");
            click(page, "#tag-new-0 + .completions li[data-value='toilet']");
            ((HtmlInput) page.getElementById("collaborator-new-0")).type("bo");
            click(page, "#collaborator-new-0 + .completions li[data-value='bob']");
            // Choosing a completion writes the account into the input.
            assertEquals("bob", ((HtmlInput) page.getElementById("collaborator-new-0")).getValue());
            HtmlPage saved = ((HtmlElement) page.getElementById("idea-save")).click();
            // The numeric id is cut from the formal id in the saved page's URL.
            String id = saved.getUrl().toString().replaceFirst(".*idea1s(\\d+)i.*", "$1");
            assertEquals("toilet", Db.value("select t.name from idea_tag it join tag t on t.id = it.tag_id"
                    + " where it.idea_id = ? and t.category = 'NORMAL'", id));
            // The collaborator row must carry user id 2, which the test takes to be bob's.
            assertEquals("2", Db.value("select user_id from idea_user where idea_id = ?", id));
        }
    }

    @Test
    public void theHomePageShowsTheNews() throws Exception {
        try (org.htmlunit.WebClient visitor = Browser.open()) {
            assertTrue(Browser.page(visitor, "all").getElementById("news-box").asXml().contains("class=\"news\""));
            // The request_locale parameter switches the page to Japanese, and the news text is
            // expected in that language.
            assertTrue(text(Browser.page(visitor, "all?request_locale=ja"), "#news-box").contains("オープンデータ"));
        }
    }

    @Test
    public void theGadgetCodeOpensTheItemsGadgetWhichTakesNewerItems() throws Exception {
        try (org.htmlunit.WebClient visitor = Browser.open()) {
            String code = text(Browser.page(visitor, "idea/idea1s1i"), "#gadget-code textarea");
            // The iframe source is cut from the embed code in the textarea, and it must be the
            // items gadget for idea1s1i.
            String src = code.replaceFirst(".*<iframe src=\"([^\"]+)\".*", "$1");
            assertEquals(WebClient.APP_URL + "gadget/showitems?ideaId=idea1s1i", src);
            HtmlPage gadget = visitor.getPage(src);
            assertTrue(gadget.getElementById("gadget-items").asXml().contains("Start with Chiyoda."));

            WebClient alice = new WebClient();
            SignInIT.signIn(alice, "alice");
            Map<String, String> item = new java.util.LinkedHashMap<>();
            item.put("ideaId", "idea1s1i");
            item.put("linkIdeaItemText.ideaId", "1");
            item.put("linkIdeaItemText.text", "Fresh from the gadget");
            alice.post("item/text/update.action", item);
            // The test expects a focus event to make the gadget reload its list, so the item just
            // posted becomes the first entry.
            gadget.executeJavaScript("window.dispatchEvent(new Event('focus'))");
            assertTrue(gadget.getElementById("gadget-items").getFirstElementChild().asXml().contains("Fresh from the gadget"));

            HtmlPage ideas = Browser.page(visitor, "gadget/show");
            String fresh = newIdea("Fresh in the gadget");
            ideas.executeJavaScript("window.dispatchEvent(new Event('focus'))");
            // The ideas gadget must likewise show the idea just created first after a focus event.
            assertEquals(fresh, ideas.getElementById("gadget-ideas").getFirstElementChild().getAttribute("data-id"));
        }
    }

    @Test
    public void anIdeaShowsTheGrantsItCites() throws Exception {
        try (org.htmlunit.WebClient visitor = Browser.open()) {
            assertTrue(text(Browser.page(visitor, "idea/idea1s1i"), "#grant-ideas").contains("Data grant 2020"));
        }
    }

    @Test
    public void theHeaderLinksToCreateAndForAnAdminToAdmin() throws Exception {
        try (org.htmlunit.WebClient alice = Browser.signIn("alice"); org.htmlunit.WebClient bob = Browser.signIn("bob")) {
            HtmlPage page = Browser.page(alice, "about");
            assertTrue(page.getElementById("admin-link") != null);
            HtmlPage create = ((HtmlElement) page.getElementById("create-idea-link")).click();
            assertTrue(create.getElementById("idea-form") != null);
            assertNull(Browser.page(bob, "about").getElementById("admin-link"));
        }
    }

    @Test
    public void anOtherLicenceShowsItsName() throws Exception {
        // With licence type 4 and a name, the licence line is expected to start with "Other:"
        // followed by that name.
        String idea = newIdea("Own licence on the page", "linkIdea.ideaLicense.licenseType", "4",
                "linkIdea.ideaLicense.name", "City open licence");
        try (org.htmlunit.WebClient visitor = Browser.open()) {
            assertTrue(text(Browser.page(visitor, "idea/" + idea), "#idea-license").startsWith("Other: City open licence"));
        }
    }

    @Test
    public void theIdeaFormChecksBeforeItPosts() throws Exception {
        try (org.htmlunit.WebClient alice = Browser.signIn("alice")) {
            HtmlPage page = Browser.page(alice, "create");
            // The idea count taken here is compared at the end, so none of the four blocked saves
            // may add a row.
            String before = Db.value("select count(*) from idea");
            click(page, "#idea-save");
            // With an empty title, the save must stop in the page with a message instead of
            // posting.
            assertEquals("Please enter a title.", text(page, "#idea-form .form-error"));
            ((HtmlInput) page.getElementById("title-en")).setValue("Checked");
            ((HtmlInput) page.getElementById("idea-url")).setValue("not a url");
            click(page, "#idea-save");
            assertEquals("Please enter a valid URL.", text(page, "#idea-form .form-error"));
            ((HtmlInput) page.getElementById("idea-url")).setValue("");
            ((org.htmlunit.html.HtmlSelect) page.getElementById("category")).setSelectedAttribute("6|EVENT", true);
            click(page, "#idea-save");
            assertEquals("Please enter a valid event date.", text(page, "#idea-form .form-error"));
            ((HtmlInput) page.getElementById("event-date")).setValue("2027/13/45 00:00:00");
            click(page, "#idea-save");
            assertEquals("Please enter a valid event date.", text(page, "#idea-form .form-error"));
            assertEquals(before, Db.value("select count(*) from idea"));
        }
    }

    @Test
    public void moreAddsTheNextIdeasAndItemsToTheirLists() throws Exception {
        WebClient alice = new WebClient();
        SignInIT.signIn(alice, "alice");
        // Thirteen ideas share the morelist tag, one more than the 12 the list first shows, so the
        // more link has exactly one idea to add.
        for (int i = 0; i < 13; i++) {
            Map<String, String> form = IdeaEditIT.newIdea("More ideas " + i, "1|IDEA");
            form.put("linkIdea.tags[0].tagName", "morelist");
            form.put("linkIdea.tags[0].tagType", "NORMAL");
            IdeaEditIT.create(alice, form);
        }
        String idea = newIdea("More items");
        Map<String, String> item = new java.util.LinkedHashMap<>();
        item.put("ideaId", idea);
        item.put("linkIdeaItemText.ideaId", idea.replaceAll("^idea1s|i$", ""));
        // Thirteen text items likewise leave one item past the first 12 on both the idea page and
        // its update page.
        for (int i = 0; i < 13; i++) {
            item.put("linkIdeaItemText.text", "Item " + i);
            alice.post("item/text/update.action", item);
        }
        try (org.htmlunit.WebClient browser = Browser.signIn("alice")) {
            // Each row holds the page path, the id of its more link and the selector for the list
            // entries.
            String[][] lists = {{"ideas?tag=morelist", "more-ideas", "#idea-list > li"},
                {"idea/" + idea, "more-items", "#idea-items > li"}, {"update/" + idea, "more-items", "#idea-items > li"}};
            for (String[] list : lists) {
                HtmlPage page = Browser.page(browser, list[0]);
                assertEquals(12, page.querySelectorAll(list[2]).size());
                click(page, "#" + list[1]);
                // After one click all 13 entries show, the link's style hides it, and the URL
                // shows that the page did not move.
                assertEquals(list[0], 13, page.querySelectorAll(list[2]).size());
                assertTrue(page.getElementById(list[1]).getAttribute("style").contains("none"));
                assertTrue(page.getUrl().toString().endsWith(list[0]));
            }
        }
    }

    /** The pages of a list sorted by a value that its ideas share hold each idea once, the newest first. */
    @Test
    public void pastEventsOfOneDateArePagedOnce() throws Exception {
        java.util.List<String> events = new java.util.ArrayList<>();
        for (int i = 0; i < 13; i++) {
            // All 13 events share one past date, so the paging cannot tell them apart by date
            // alone.
            events.add(newIdea("Past event " + i, "linkIdea.categoryInfo", "6|EVENT",
                    "linkIdea.eventDateAsString", "2001/01/01 10:00:00"));
        }
        try (org.htmlunit.WebClient visitor = Browser.open()) {
            HtmlPage page = Browser.page(visitor, "event");
            // The more link is clicked until its style hides it, which loads every page of past
            // events into the list.
            while (!page.getElementById("more-past-ideas").getAttribute("style").contains("none")) {
                click(page, "#more-past-ideas");
            }
            String listed = page.getElementById("past-idea-list").asXml();
            int previous = listed.length();
            for (String event : events) {
                // Each event must occur once, with its first and last index equal, and earlier
                // than the event created before it. For example, event 1 must come before event 0.
                // previous starts at the text length, so event 0 only has to be present.
                int at = listed.indexOf("data-id=\"" + event + "\"");
                assertTrue(event, at >= 0 && at == listed.lastIndexOf("data-id=\"" + event + "\"") && at < previous);
                previous = at;
            }
        }
    }

    @Test
    public void theContactFormAnswersOnTheIdeaPage() throws Exception {
        Mails.clear();
        try (org.htmlunit.WebClient visitor = Browser.open()) {
            HtmlPage page = Browser.page(visitor, "idea/idea1s1i");
            org.htmlunit.html.HtmlForm form = (org.htmlunit.html.HtmlForm) page.getElementById("idea-contact-form");
            form.getInputByName("mailMessage.sender.name").setValue("Visitor");
            form.getInputByName("mailMessage.sender.email").setValue("visitor@localhost");
            form.getInputByName("mailMessage.subject").setValue("From the page");
            // A wrong answer is sent first, so the error message is checked before the successful
            // send.
            form.getInputByName("recaptcha_response_field").setValue("wrong");
            click(page, "#contact-send");
            assertEquals("The characters you entered do not match the image. Please try again.",
                    text(page, "#idea-contact-form .form-error"));
            String challenge = form.getInputByName("recaptcha_challenge_field").getValue();
            // The answer for the shown challenge is fetched from the local service on port 8090
            // and trimmed.
            form.getInputByName("recaptcha_response_field").setValue(
                    new WebClient().get("http://localhost:8090/recaptcha/answer?c=" + challenge).body.trim());
            click(page, "#contact-send");
            assertEquals("Your message has been sent.", text(page, "#idea-contact-form .form-error"));
            // The window still holding the same page object shows that the form answered without
            // navigating.
            assertTrue(visitor.getCurrentWindow().getEnclosedPage() == page);
            assertTrue(Mails.list(3).contains("\"to\":[\"visitor@localhost\"]"));
        }
    }

    @Test
    public void theAdminButtonsAnswerOnTheAdminPage() throws Exception {
        try (org.htmlunit.WebClient alice = Browser.signIn("alice")) {
            HtmlPage page = Browser.page(alice, "admin");
            // Both buttons are clicked before either message is read, so each form must show its
            // own message rather than the other's.
            click(page, "#update-search-index button");
            click(page, "#update-user-hosts button");
            assertEquals("Updated.", text(page, "#update-search-index .form-error"));
            assertEquals("Updated.", text(page, "#update-user-hosts .form-error"));
            assertTrue(alice.getCurrentWindow().getEnclosedPage() == page);
        }
    }

    @Test
    public void theIdeasGadgetShowsEachNewIdeaOnce() throws Exception {
        try (org.htmlunit.WebClient visitor = Browser.open()) {
            HtmlPage gadget = Browser.page(visitor, "gadget/show");
            java.util.List<String> fresh = new java.util.ArrayList<>();
            // Eight ideas are made while the gadget is open, and then two focus events refresh it
            // twice in a row.
            for (int i = 0; i < 8; i++) {
                fresh.add(newIdea("Gadget idea " + i));
            }
            gadget.executeJavaScript("window.dispatchEvent(new Event('focus'))");
            gadget.executeJavaScript("window.dispatchEvent(new Event('focus'))");
            for (String id : fresh) {
                // Each new idea must appear exactly once, so the second refresh must not repeat
                // entries already shown.
                assertEquals(id, 1, gadget.querySelectorAll("#gadget-ideas > li[data-id='" + id + "']").size());
            }
        }
    }
}
