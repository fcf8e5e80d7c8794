/*
 * Calls the consumer endpoints with a request token header and checks the ideas, collaborators,
 * tags and counts they return as JSON against the fixture ideas. The helper call sends the token
 * and fails the test on any status other than 200, using the body as the message. The helper ideas
 * pulls formal ids out of a JSON body in order, so most tests compare ordered id lists. One test
 * first inserts rows through Db and then reads the stored result back.
 */
package org.elteren.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The consumer APIs of the data site, the user system and the city site, behind the
 * request token that the central system's stand-in registers.
 */
public class ConsumerIT {

    private static String call(String path) throws Exception {
        // Every call carries the request_token header, and any status other than 200 fails the
        // test with the server's body as the message.
        WebClient.Response response = new WebClient().get("consumer/" + path, "request_token", "local-consumer-token");
        assertEquals(response.body, 200, response.status);
        return response.body;
    }

    /** The formal ids of the ideas of a JSON list, in order. */
    private static List<String> ideas(String json) {
        List<String> ids = new ArrayList<>();
        // Only formal ids shaped idea1s<digits>i are collected, in the order they occur, so an
        // idea that appears twice is counted twice.
        Matcher matcher = Pattern.compile("\"formalId\":\"(idea1s\\d+i)\"").matcher(json);
        while (matcher.find()) {
            ids.add(matcher.group(1));
        }
        return ids;
    }

    @Test
    public void missingOrUnknownTokenIsForbidden() throws Exception {
        // Both a request with no token and one with an unregistered token must get 403.
        assertEquals(403, new WebClient().get("consumer/linkdata/getWorkIdeas.action?workId=rdf1s1i").status);
        assertEquals(403, new WebClient().get("consumer/linkdata/getWorkIdeas.action?workId=rdf1s1i",
                "request_token", "stolen").status);
    }

    @Test
    public void ideasCitingAWorkWithTheirAcceptedCollaborators() throws Exception {
        String json = call("linkdata/getWorkIdeas.action?workId=rdf1s1i&start=0&size=10");
        assertEquals(1, ideas(json).size());
        assertTrue(json.contains("\"formalId\":\"idea1s1i\""));
        // The city link in the JSON must have its placeholder filled in, so the literal
        // {prefectureName} must not remain.
        assertTrue(json, json.contains("8090/city/") && !json.contains("{prefectureName}"));
        // The greedy leading .* backtracks to the last collaborators array, and (?s) lets it span
        // lines. If there is no such array, replaceFirst leaves the whole body unchanged.
        String collaborators = json.replaceFirst("(?s).*\"collaborators\":(\\[[^\\]]*\\]).*", "$1");
        assertTrue(collaborators, collaborators.contains("\"account\":\"bob\""));
        assertFalse(collaborators, collaborators.contains("\"account\":\"dave\""));
    }

    @Test
    public void workCityTagsReachItsIdeas() throws Exception {
        // Adds city tag 103 and links it to work 1, so the update below has a new work city tag to
        // pass on to the work's ideas.
        Db.update("insert into tag (id, name, category, count, delete_flag) values (103, 'CITY_3', 'CITY', 0, '')");
        Db.update("insert into work_tag (id, work_id, tag_id) values (3, 1, 103)");
        // The update asks for CITY_1 and CITY_3. The link to tag 103 must be stored with source
        // WORK, and tag 1 must stay linked exactly once, not be added again.
        assertEquals("{\"status\":\"success\"}", call("linkdata/updateIdeaCityTags.action?workId=rdf1s1i&cityTagNames=CITY_1,CITY_3"));
        assertEquals("WORK", Db.value("select source from idea_tag where idea_id = 1 and tag_id = 103"));
        assertEquals("1", Db.value("select count(*) from idea_tag where idea_id = 1 and tag_id = 1"));
    }

    @Test
    public void ideasByIdsAndLevel() throws Exception {
        // ideaIds repeats once per id; all three levels come back, while the level variant keeps
        // only the LIMITED idea 2.
        assertEquals(3, ideas(call("userlinkdata/getIdeaListByItsIds.action?ideaIds=1&ideaIds=2&ideaIds=3&size=10")).size());
        assertEquals(java.util.Arrays.asList("idea1s2i"),
                ideas(call("userlinkdata/getIdeaListByItsIdsAndSecurityLevel.action?ideaIds=1&ideaIds=2&securityLevel=LIMITED&size=10")));
    }

    @Test
    public void aUsersListsForAStrangerAndForTheUser() throws Exception {
        // Without loginAccount only alice's public idea is listed. With her own account as
        // loginAccount, her limited idea 2 is listed too.
        assertEquals(java.util.Arrays.asList("idea1s1i"), ideas(call("userlinkdata/getUserIdeaList.action?account=alice&size=10")));
        assertTrue(ideas(call("userlinkdata/getUserIdeaList.action?account=alice&loginAccount=alice&size=10")).contains("idea1s2i"));
        assertEquals(java.util.Arrays.asList("idea1s1i"),
                ideas(call("userlinkdata/getUserCollaboratedIdeaList.action?account=bob&size=10")));
        assertEquals(java.util.Arrays.asList("idea1s1i"),
                ideas(call("userlinkdata/getUserFavouriteIdeaList.action?account=carol&size=10")));
        // The space between date and time is URL-encoded as %20.
        assertEquals(java.util.Arrays.asList("idea1s4i"), ideas(call(
                "userlinkdata/getUserCreatedCollaboratedEventIdeaList.action?account=carol&size=10&eventDate=2025/01/01%2000:00:00")));
        assertTrue(ideas(call("userlinkdata/getUserCreatedCollaboratedPastGrantIdeaList.action?account=bob&size=10"
                + "&grantEndDate=2025/01/01%2000:00:00")).contains("idea1s5i"));
    }

    @Test
    public void pagingOfAUsersList() throws Exception {
        // start=1 with size=1 skips the first idea and returns exactly one.
        assertEquals(1, ideas(call("userlinkdata/getUserIdeaList.action?account=alice&loginAccount=alice&start=1&size=1")).size());
    }

    @Test
    public void aUsersIdeaCounts() throws Exception {
        String counts = call("userlinkdata/getUserIdeaAllCounts.action?account=alice&loginAccount=alice&categoryTypes=IDEA&categoryTypes=DATA");
        // With two category types alice's main count is 2. Without types the field is still
        // present, and IDEA alone gives 1.
        assertTrue(counts, counts.contains("\"mainCount\":2"));
        assertTrue(call("userlinkdata/getUserIdeaAllCounts.action?account=alice&loginAccount=alice").contains("\"mainCount\":"));
        assertTrue(call("userlinkdata/getUserIdeaMainCount.action?account=alice&categoryTypes=IDEA").contains("\"mainCount\":1"));
    }

    @Test
    public void aCitysIdeasByTheCityId() throws Exception {
        // City tag 1 gives idea 1 for the idea category and idea 6 for events; city tag 2 gives no
        // ideas.
        assertEquals(java.util.Arrays.asList("idea1s1i"),
                ideas(call("citydata/getIdeasByCategoryAndCity.action?cityTagId=1&categoryType=idea&size=10")));
        assertEquals(java.util.Arrays.asList("idea1s6i"),
                ideas(call("citydata/getIdeasByCategoryAndCity.action?cityTagId=1&categoryType=event&size=10")));
        assertTrue(ideas(call("citydata/getIdeasByCategoryAndCity.action?cityTagId=2&categoryType=idea&size=10")).isEmpty());
    }

    @Test
    public void eventListsWithoutADate() throws Exception {
        assertEquals(java.util.Arrays.asList("idea1s6i"), ideas(call("citydata/getEventIdeasByCity.action?cityTagId=1&size=10")));
        // An eventDate that does not parse still answers 200 and lists idea 4.
        assertTrue(ideas(call("userlinkdata/getUserCreatedCollaboratedEventIdeaList.action?account=carol&size=10"
                + "&eventDate=someday")).contains("idea1s4i"));
    }

    @Test
    public void aCitysPeopleArePaged() throws Exception {
        String people = call("citydata/getIdeasCollaboratorsByCityTagId.action?cityTagId=1&start=0&size=10");
        assertTrue(people, people.contains("\"account\":\"alice\""));
        assertTrue(people, people.contains("\"account\":\"bob\""));
        String page = call("citydata/getIdeasCollaboratorsByCityTagId.action?cityTagId=1&start=1&size=1");
        // Splitting on the account key gives one more piece than there are accounts, so a page of
        // size 1 must hold exactly one account.
        assertEquals(page, 1, page.split("\"account\":").length - 1);
    }
}
