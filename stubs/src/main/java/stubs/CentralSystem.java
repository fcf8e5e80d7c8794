// Stands in for the central system (link-common.properties link.system.url,
// http://localhost:8090/link/): its register of the request tokens allowed to call the consumer APIs.
package stubs;

import java.util.Set;

import com.sun.net.httpserver.HttpExchange;

/**
 * GET api/token/valid?token=T answers true when the token is registered (setting stubs.tokens).
 */
final class CentralSystem implements StubsMain.Handler {

    private final Set<String> tokens;

    CentralSystem(Set<String> tokens) {
        this.tokens = tokens;
    }

    @Override
    public void handle(HttpExchange ex) throws Exception {
        if (!Http.authorized(ex)) {
            return;
        }
        if (!Http.subPath(ex).equals("api/token/valid")) {
            Http.notFound(ex);
            return;
        }
        boolean valid = tokens.contains(Http.query(ex).getOrDefault("token", ""));
        Http.send(ex, 200, "text/plain; charset=UTF-8", String.valueOf(valid));
    }
}
