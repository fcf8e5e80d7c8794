package org.elteren.idea;

import java.io.IOException;

/**
 * The mails the SMTP sink of stubs/ has received.
 */
public final class Mails {

    private static final String SINK = "http://localhost:8090/mail/";

    private Mails() {
    }

    public static void clear() throws IOException {
        new WebClient().get(SINK + "clear");
    }

    /**
     * The list of received mails as the sink gives it (JSON with file, to and subject), waiting
     * up to five seconds for at least the given number, since mails go out on a pool thread.
     */
    public static String list(int atLeast) throws Exception {
        String list = "";
        for (int i = 0; i < 50; i++) {
            list = new WebClient().get(SINK + "list").body;
            if (list.split("\"file\"").length - 1 >= atLeast) {
                break;
            }
            Thread.sleep(100);
        }
        return list;
    }
}
