package org.elteren.service.util;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;

import org.junit.Test;

/**
 * The formal ids of ideas, works and apps.
 */
public class UtilsTest {

    @Test
    public void formalIdsRoundTrip() throws ParseException {
        assertEquals("idea1s2538i", Utils.getIdeaId(2538L));
        assertEquals(2538L, Utils.getIdeaId("idea1s2538i"));
        assertEquals("rdf1s10i", Utils.getWorkId(10L));
        assertEquals(10L, Utils.getWorkId("rdf1s10i"));
        assertEquals(42L, Utils.getAppId(Utils.getAppId(42L)));
    }

    @Test(expected = ParseException.class)
    public void anotherKindOfIdIsRefused() throws ParseException {
        Utils.getIdeaId("rdf1s10i");
    }

    @Test(expected = ParseException.class)
    public void trailingTextIsRefused() throws ParseException {
        Utils.getAppId("app1s42ix");
    }
}
