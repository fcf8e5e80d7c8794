package org.elteren.idea;

import org.htmlunit.NicelyResynchronizingAjaxController;
import org.htmlunit.ProxyConfig;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;

/**
 * A browser that runs the pages' script (HtmlUnit): a script error fails the test, and the calls a
 * click starts are answered before the click returns. Other hosts (the captcha's script) are reached
 * through the stand-ins of stubs/ as its proxy, as the README tells for a browser here.
 */
public final class Browser {

    private Browser() {
    }

    public static org.htmlunit.WebClient open() {
        org.htmlunit.WebClient browser = new org.htmlunit.WebClient();
        browser.getOptions().setCssEnabled(false);
        browser.getOptions().setThrowExceptionOnScriptError(true);
        browser.setAjaxController(new NicelyResynchronizingAjaxController());
        ProxyConfig proxy = new ProxyConfig("localhost", 8090, "http");
        proxy.addHostsToProxyBypass("localhost");
        browser.getOptions().setProxyConfig(proxy);
        return browser;
    }

    /** A browser signed in as the account through the user system's sign-in page. */
    public static org.htmlunit.WebClient signIn(String account) throws Exception {
        org.htmlunit.WebClient browser = open();
        HtmlPage signIn = browser.getPage(WebClient.APP_URL + "login");
        HtmlForm form = signIn.getForms().get(0);
        form.getInputByName("account").setValue(account);
        ((HtmlElement) form.querySelector("button")).click();
        return browser;
    }

    public static HtmlPage page(org.htmlunit.WebClient browser, String path) throws Exception {
        return browser.getPage(WebClient.APP_URL + path);
    }
}
