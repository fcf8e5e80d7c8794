/*
 * Checks how the about page chooses its language, with requests sent through the project's
 * WebClient. A test sets the link_lang cookie and the Accept-Language header, then reads the lang
 * attribute of the html element and the link_lang cookie in the response. The last test shows that
 * the signed-in user's name and the page labels follow the chosen language.
 */
package org.elteren.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The language choice of LanguageInterceptor: request_locale, else the cookie, else
 * Accept-Language; only a derived language is written to the cookie.
 */
public class LanguageIT {

    @Test
    public void requestLocaleWinsAndIsNotSaved() throws Exception {
        WebClient client = new WebClient();
        client.setCookie("link_lang", "en");
        // Both the cookie and the header say en, yet ja from request_locale wins, and no link_lang
        // cookie comes back.
        WebClient.Response response = client.get("about?request_locale=ja", "Accept-Language", "en");
        assertTrue(response.body.contains("<html lang=\"ja\">"));
        assertNull(response.cookie("link_lang"));
    }

    @Test
    public void cookieWinsOverAcceptLanguage() throws Exception {
        WebClient client = new WebClient();
        client.setCookie("link_lang", "ja");
        WebClient.Response response = client.get("about", "Accept-Language", "en-US");
        assertTrue(response.body.contains("<html lang=\"ja\">"));
        // A language taken from the cookie is sent back in the response cookie again.
        assertEquals("ja", response.cookie("link_lang"));
    }

    @Test
    public void acceptLanguageJapaneseIsDerivedAndSaved() throws Exception {
        WebClient.Response response = new WebClient().get("about", "Accept-Language", "ja,en;q=0.8");
        assertTrue(response.body.contains("<html lang=\"ja\">"));
        assertEquals("ja", response.cookie("link_lang"));
    }

    @Test
    public void otherHeadersGiveEnglish() throws Exception {
        // ja is listed at q=0.5, but with fr-FR first the page is English, and en is then saved in
        // the cookie.
        WebClient.Response response = new WebClient().get("about", "Accept-Language", "fr-FR,ja;q=0.5");
        assertTrue(response.body.contains("<html lang=\"en\">"));
        assertEquals("en", response.cookie("link_lang"));
    }

    @Test
    public void namesFollowThePageLanguage() throws Exception {
        WebClient client = new WebClient();
        SignInIT.signIn(client, "bob");
        // The same user's display name differs between en and ja, so names are picked per page
        // language and not fixed per account.
        assertTrue(client.get("about?request_locale=en").body.contains("<span id=\"login-user\">Taro Yamada</span>"));
        assertTrue(client.get("about?request_locale=ja").body.contains("<span id=\"login-user\">山田太郎</span>"));
        assertTrue(client.get("idea/idea1s4i?request_locale=ja").body.contains("/event\">イベント</a></dd>"));
    }
}
