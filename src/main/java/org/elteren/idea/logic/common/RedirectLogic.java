/*
 * Sends a redirect on the current Struts 2 servlet response by setting its status and Location
 * header. The one-argument form delegates to the two-argument form with 302.
 */
package org.elteren.idea.logic.common;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class RedirectLogic {
    /**
     * Redirect with status 302
     */
    public static void redirect(String url) {
        redirect(url, HttpServletResponse.SC_FOUND);
    }

    /**
     * Redirect with the given status code
     */
    public static void redirect(String url, int responseCode) {
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setStatus(responseCode);
        // The Location header only redirects a browser when the status set just before it is a 3xx
        // code.
        response.setHeader("Location", url);
    }
}
