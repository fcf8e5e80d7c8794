/*
 * Tests the contact form, the news box, the gadget pages, the admin actions and the scheduled
 * statistics recount, sending requests through the project's WebClient. The message helper builds
 * a contact post for idea idea1s1i, taking a fresh challenge from the local reCAPTCHA service and,
 * unless a test gives its own answer, that service's answer to it. Mail checks go through Mails,
 * and stored rows are read and changed with SQL. The admin and recount tests change shared rows
 * and then rely on the server's own actions to set them right again.
 */
package org.elteren.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The contact form, the news box, the gadgets, the admin page and the scheduled recount.
 */
public class OtherIT {

    /**
     * Base URL of the local reCAPTCHA service, which returns a challenge script and the answer to
     * a given challenge.
     */
    private static final String RECAPTCHA = "http://localhost:8090/recaptcha/";

    private Map<String, String> message(String email, String answer) throws Exception {
        String script = new WebClient().get(RECAPTCHA + "challenge?k=local-public-key").body;
        // Takes the text between the quotes of "challenge : '...'"; if that pattern is not in the
        // script, replaceFirst returns the whole script unchanged.
        String challenge = script.replaceFirst("(?s).*challenge : '([^']+)'.*", "$1");
        Map<String, String> form = new LinkedHashMap<>();
        form.put("ideaId", "idea1s1i");
        form.put("mailMessage.sender.name", "Visitor");
        form.put("mailMessage.sender.email", email);
        form.put("mailMessage.subject", "Hello there");
        form.put("mailMessage.text", "I like the idea.");
        form.put("captcha.challenge", challenge);
        // A null answer means the right one, fetched from the service and trimmed; any other value
        // is sent as given, so "nope" gets a refusal.
        form.put("captcha.response", answer != null ? answer : new WebClient().get(RECAPTCHA + "answer?c=" + challenge).body.trim());
        return form;
    }

    @Test
    public void contactFormMailsTheMembersAndTheSender() throws Exception {
        Mails.clear();
        // Sent as an anonymous visitor, the message should give three mails: to alice, to bob and
        // a copy to the sender.
        String answer = new WebClient().post("mail/sendMessageToIdeaUsers.action", message("visitor@localhost", null)).body;
        assertTrue(answer, answer.startsWith("{\"status\":\"success\""));
        String mails = Mails.list(3);
        assertTrue(mails, mails.contains("\"to\":[\"alice@localhost\"]"));
        assertTrue(mails, mails.contains("\"to\":[\"bob@localhost\"]"));
        assertTrue(mails, mails.contains("\"to\":[\"visitor@localhost\"]"));
        // dave's join request is still pending.
        assertFalse(mails, mails.contains("dave@localhost"));
    }

    @Test
    public void wrongCaptchaAndBadSenderAreRefused() throws Exception {
        String wrong = new WebClient().post("mail/sendMessageToIdeaUsers.action", message("visitor@localhost", "nope")).body;
        assertTrue(wrong, wrong.contains("\"msg\":\"The characters you entered do not match the image. Please try again.\""));
        // An empty sender email with the right captcha answer is also refused, but without the
        // captcha message, so the two checks fail separately.
        String noSender = new WebClient().post("mail/sendMessageToIdeaUsers.action", message("", null)).body;
        assertTrue(noSender, noSender.startsWith("{\"status\":\"error\""));
        assertFalse(noSender.contains("do not match"));
    }

    @Test
    public void newsBoxForVisitorsAndSignedInUsers() throws Exception {
        // Without a session the news box still has its list, but not the display name that appears
        // once alice is signed in.
        String anonymous = new WebClient().get("news/showDefault.action?request_locale=ja").body;
        assertTrue(anonymous, anonymous.contains("<ul class=\"news\">"));
        assertFalse(anonymous.contains("Alice Smith"));
        WebClient alice = new WebClient();
        SignInIT.signIn(alice, "alice");
        assertTrue(alice.get("news/showDefault.action").body.contains("Alice Smith"));
    }

    @Test
    public void gadgetOfLatestIdeas() throws Exception {
        String page = new WebClient().get("gadget/show?size=2&view=detail&colorscheme=dark").body;
        assertTrue(page, page.contains("<div id=\"gadget\" class=\"dark\" data-view=\"detail\""));
        // size=2 must give exactly two ideas: splitting on the marker yields one piece more than
        // the number of markers, so 2 markers give 3 pieces, hence the minus one.
        assertEquals(2, page.split("class=\"idea\" data-id=").length - 1);
        String more = new WebClient().get("gadget/showmore.action?size=2&page=2&view=summary").body;
        assertTrue(more.contains("class=\"idea\" data-id="));
    }

    @Test
    public void gadgetOfAnIdeasItems() throws Exception {
        // The summary view of idea1s1i shows item 1 but not item 2, while the detail page of
        // further items shows the item's text.
        String page = new WebClient().get("gadget/showitems?ideaId=idea1s1i&view=summary&colorscheme=light").body;
        assertTrue(page, page.contains("data-item-id=\"1\""));
        assertFalse(page.contains("data-item-id=\"2\""));
        String detail = new WebClient().get("gadget/showmoreitems.action?ideaId=idea1s1i&display=detail&page=1").body;
        assertTrue(detail.contains("Start with Chiyoda."));
    }

    @Test
    public void adminRebuildsTheIndexAndTheHostList() throws Exception {
        // Without a session, admin answers with a 302 redirect.
        assertEquals(302, new WebClient().get("admin").status);
        WebClient alice = new WebClient();
        SignInIT.signIn(alice, "alice");
        assertTrue(alice.get("admin").body.contains("id=\"update-search-index\""));
        // The row for idea 4 is deleted, and the rebuild action must put back the NAME:Open word.
        Db.update("delete from idea_search_index where idea_id = 4");
        assertEquals("{\"status\":\"success\",\"json\":{\"updated\":\"ok\"}}",
                alice.post("admin/updateIdeaKeywordSearchIndex.action", new LinkedHashMap<String, String>()).body);
        assertTrue(Db.column("select word from idea_search_index where idea_id = 4").contains("NAME:Open"));
        // carol calls the remote API from this machine until her hosts are gone and the host list is rebuilt.
        String carolsIdea = "remote/api/v1/ideas/idea1s4i?account_name=carol";
        // user_id 3 gets the loopback host in IPv4, name and IPv6 forms, so once the list is
        // rebuilt her API call is allowed (200), and after the rows are deleted and the list is
        // rebuilt again it gets 401.
        Db.update("insert into user_host (user_id, host) values (3, '127.0.0.1'), (3, 'localhost'), (3, '0:0:0:0:0:0:0:1')");
        assertTrue(alice.post("admin/updateRemoteApiUserHosts.action", new LinkedHashMap<String, String>()).body
                .contains("\"updated\":\"ok\""));
        assertEquals(200, new WebClient().get(carolsIdea).status);
        Db.update("delete from user_host where user_id = 3");
        assertEquals("{\"status\":\"success\",\"json\":{\"updated\":\"ok\"}}",
                alice.post("admin/updateRemoteApiUserHosts.action", new LinkedHashMap<String, String>()).body);
        assertEquals(401, new WebClient().get(carolsIdea).status);
    }

    @Test
    public void scheduledRecountPutsTheCountsRight() throws Exception {
        // The right count is read first and then overwritten with 999; the loop polls every 100
        // ms, at most 80 times (eight seconds), until the scheduled recount replaces the 999.
        String right = Db.value("select count(*) from idea where security_level = 'PRIVATE'");
        Db.update("update statistics set count = 999 where stat_key = 'PRIVATE_IDEA_COUNT'");
        for (int i = 0; i < 80 && "999".equals(Db.value("select count from statistics where stat_key = 'PRIVATE_IDEA_COUNT'")); i++) {
            Thread.sleep(100);
        }
        assertEquals(right, Db.value("select count from statistics where stat_key = 'PRIVATE_IDEA_COUNT'"));
    }
}
