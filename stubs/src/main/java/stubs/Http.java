// Shared HTTP helpers of the stand-in server (no outside host of its own): query and form
// parsing, HTTP Basic checks, answers, redirects and generated images.
package stubs;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.sun.net.httpserver.HttpExchange;

/**
 * Small helpers the stand-ins share.
 */
final class Http {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The credentials the app's server calls carry. */
    private static final String BASIC = "Basic "
            + Base64.getEncoder().encodeToString("idea:idea-local".getBytes(StandardCharsets.UTF_8));

    private Http() {
    }

    /**
     * The path of the request below the context path, without a leading slash.
     */
    static String subPath(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        String context = ex.getHttpContext().getPath();
        String rest = path.length() > context.length() ? path.substring(context.length()) : "";
        return rest.startsWith("/") ? rest.substring(1) : rest;
    }

    /**
     * The query parameters of the request (first value of each name; empty names skipped).
     */
    static Map<String, String> query(HttpExchange ex) {
        return parse(ex.getRequestURI().getRawQuery());
    }

    /**
     * The parameters of a form-encoded request body.
     */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        return parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!name.isEmpty()) {
                params.putIfAbsent(name, value);
            }
        }
        return params;
    }

    /**
     * True when the request carries the app's Basic credentials; otherwise answers 401 with the
     * challenge the app's HTTP client waits for before it sends them.
     */
    static boolean authorized(HttpExchange ex) throws IOException {
        if (BASIC.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            return true;
        }
        ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"stubs\"");
        send(ex, 401, "text/plain; charset=UTF-8", "unauthorized\n");
        return false;
    }

    static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        send(ex, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void json(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(value));
    }

    static void html(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/html; charset=UTF-8", body);
    }

    static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=UTF-8", "not found: " + ex.getRequestURI().getPath() + "\n");
    }

    static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        send(ex, 302, "text/plain; charset=UTF-8", "");
    }

    /**
     * Escapes text for HTML content and attribute values.
     */
    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * An image of the given size, filled with a colour taken from the seed, with the text drawn
     * in its middle when it fits; format "png" or "jpg".
     */
    static byte[] image(int width, int height, long seed, String text, String format) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = (float) ((seed * 0.618033988749895) % 1.0);
        g.setColor(Color.getHSBColor(hue < 0 ? hue + 1 : hue, 0.45f, 0.85f));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, Math.min(height / 2, 28))));
        FontMetrics metrics = g.getFontMetrics();
        int textWidth = metrics.stringWidth(text);
        if (textWidth <= width) {
            g.drawString(text, (width - textWidth) / 2, (height + metrics.getAscent() - metrics.getDescent()) / 2);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    static void png(HttpExchange ex, byte[] png) throws IOException {
        send(ex, 200, "image/png", png);
    }
}
