// Starts the stand-ins for the outside hosts this machine lacks: the user system, the central
// system, the news feed, YouTube, SlideShare, web pages, reCAPTCHA (HTTP, port 8090) and an SMTP
// sink (port 2525). See README.md.
package stubs;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Reads the settings (JVM system properties, database name from STUBS_DB) and serves each
 * stand-in under its own path.
 */
public final class StubsMain {

    /** A stand-in's request handler; an exception becomes a 500 answer. */
    interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    private StubsMain() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int httpPort = Integer.getInteger("stubs.http.port", 8090);
        int smtpPort = Integer.getInteger("stubs.smtp.port", 2525);
        String db = System.getenv().getOrDefault("STUBS_DB", "idea");
        String base = "http://localhost:" + httpPort + "/";

        Users users = new Users(db);
        MailSink mail = new MailSink(new File(System.getProperty("stubs.mail.dir", "mail")));
        Recaptcha recaptcha = new Recaptcha(System.getProperty("stubs.captcha.private", "local-private-key"),
                base + "recaptcha/");

        HttpServer server = HttpServer.create(new InetSocketAddress(httpPort), 50);
        serve(server, "/user/", new UserSystem(users, setting("stubs.admins", "alice"), base + "user/"));
        serve(server, "/link/", new CentralSystem(setting("stubs.tokens", "local-consumer-token")));
        serve(server, "/news/", new NewsFeed(users));
        serve(server, "/youtube/", new YouTube(base + "youtube/"));
        serve(server, "/slideshare/", new SlideShare(base + "slideshare/"));
        serve(server, "/web/", new WebPages());
        serve(server, "/recaptcha/", recaptcha);
        serve(server, "/challenge", recaptcha);
        serve(server, "/verify", recaptcha);
        serve(server, "/mail/", mail);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        mail.start(smtpPort);
        System.out.println("stubs: HTTP on " + base + ", SMTP on localhost:" + smtpPort + ", database " + db);
    }

    private static void serve(HttpServer server, String path, Handler handler) {
        server.createContext(path, ex -> {
            try {
                handler.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                Http.send(ex, 500, "text/plain; charset=UTF-8", e + "\n");
            } finally {
                ex.close();
            }
        });
    }

    /** A comma-separated setting as a set of its values. */
    private static Set<String> setting(String name, String defaultValue) {
        Set<String> values = new LinkedHashSet<>();
        for (String value : System.getProperty(name, defaultValue).split(",")) {
            if (!value.isBlank()) {
                values.add(value.trim());
            }
        }
        return values;
    }
}
