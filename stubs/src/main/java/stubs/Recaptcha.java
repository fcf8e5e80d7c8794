// Stands in for reCAPTCHA v1: the challenge script and image the browser loads
// (http://localhost:8090/recaptcha/challenge, recaptcha/image) and the verify call of recaptcha4j
// (POST http://api-verify.recaptcha.net/verify, reached through the app JVM's http.proxyHost).
package stubs;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;

/**
 * Challenges are kept in memory with their answer, a random word; verify accepts the answer of a
 * known challenge once, with the app's private key.
 */
final class Recaptcha implements StubsMain.Handler {

    private static final List<String> WORDS = List.of("harbor", "lantern", "meadow", "pebble", "orchard",
            "compass", "velvet", "thunder", "bamboo", "glacier", "saffron", "quartz");

    private final SecureRandom random = new SecureRandom();

    /** Challenge id -> answer. */
    private final Map<String, String> challenges = new ConcurrentHashMap<>();

    private final String privateKey;

    private final String baseUrl;

    /** @param baseUrl e.g. http://localhost:8090/recaptcha/ */
    Recaptcha(String privateKey, String baseUrl) {
        this.privateKey = privateKey;
        this.baseUrl = baseUrl;
    }

    @Override
    public void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/verify")) {
            verify(ex);
            return;
        }
        switch (path.replaceFirst("^/recaptcha/", "/")) {
        case "/challenge" -> challenge(ex);
        case "/image" -> {
            String c = Http.query(ex).getOrDefault("c", "");
            String answer = challenges.get(c);
            if (answer == null) {
                Http.notFound(ex);
            } else {
                Http.png(ex, Http.image(300, 57, c.hashCode(), answer, "png"));
            }
        }
        case "/answer" -> {
            String answer = challenges.get(Http.query(ex).getOrDefault("c", ""));
            if (answer == null) {
                Http.notFound(ex);
            } else {
                Http.send(ex, 200, "text/plain; charset=UTF-8", answer);
            }
        }
        default -> Http.notFound(ex);
        }
    }

    /**
     * challenge?k=KEY: a new challenge as the v1 script state, which also writes the widget's
     * fields (recaptcha_challenge_field, the image, recaptcha_response_field) into the page.
     */
    private void challenge(HttpExchange ex) throws Exception {
        String id = UUID.randomUUID().toString().replace("-", "");
        challenges.put(id, WORDS.get(random.nextInt(WORDS.size())));
        String script = "var RecaptchaState = {challenge : '" + id + "'};\n"
                + "document.write('<input type=\"hidden\" name=\"recaptcha_challenge_field\" value=\"" + id + "\">"
                + "<img src=\"" + baseUrl + "image?c=" + id + "\" width=\"300\" height=\"57\" alt=\"captcha\"><br>"
                + "<input type=\"text\" name=\"recaptcha_response_field\" autocomplete=\"off\">');\n";
        Http.send(ex, 200, "text/javascript; charset=UTF-8", script);
    }

    /** POST /verify (privatekey, remoteip, challenge, response): "true", or "false" and the error code. */
    private void verify(HttpExchange ex) throws Exception {
        Map<String, String> form = Http.form(ex);
        String challenge = form.getOrDefault("challenge", "");
        String answer = challenges.get(challenge);
        String result;
        if (!privateKey.equals(form.get("privatekey"))) {
            result = "false\ninvalid-site-private-key";
        } else if (answer != null && answer.equalsIgnoreCase(form.getOrDefault("response", "").trim())) {
            challenges.remove(challenge);
            result = "true\nsuccess";
        } else {
            result = "false\nincorrect-captcha-sol";
        }
        Http.send(ex, 200, "text/plain; charset=UTF-8", result);
    }
}
