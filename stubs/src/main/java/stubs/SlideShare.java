// Stands in for SlideShare's oEmbed API (setting slideshare.api.slide.info.url,
// http://localhost:8090/slideshare/api/oembed/2), its deck thumbnails and embedded players.
package stubs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

/**
 * GET api/oembed/2?url=U&format=json: title, embed code and thumbnail of a known deck, 404 for an
 * unknown one; thumb/<slug>.jpg and embed/<slug> serve what the answer points at.
 */
final class SlideShare implements StubsMain.Handler {

    /** Deck URL without its scheme -> title. */
    private static final Map<String, String> DECKS = Map.of(
            "www.slideshare.net/alice/open-data-intro", "Introduction to open data",
            "www.slideshare.net/bob/city-data-workshop", "City data workshop",
            "www.slideshare.net/carol/designing-with-data", "Designing with data");

    private static final Pattern THUMB = Pattern.compile("thumb/([^/]+)\\.jpg");

    private static final Pattern EMBED = Pattern.compile("embed/([^/]+)");

    private final String baseUrl;

    /** @param baseUrl e.g. http://localhost:8090/slideshare/ */
    SlideShare(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void handle(HttpExchange ex) throws Exception {
        String path = Http.subPath(ex);
        Matcher thumb = THUMB.matcher(path);
        Matcher embed = EMBED.matcher(path);
        if (path.equals("api/oembed/2")) {
            String deck = Http.query(ex).getOrDefault("url", "").replaceFirst("^https?://", "");
            String title = DECKS.get(deck);
            if (title == null) {
                Http.notFound(ex);
                return;
            }
            String slug = deck.substring(deck.lastIndexOf('/') + 1);
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("title", title);
            answer.put("html", "<iframe src=\"" + baseUrl + "embed/" + slug
                    + "\" width=\"427\" height=\"356\" frameborder=\"0\"></iframe>");
            answer.put("thumbnail", baseUrl + "thumb/" + slug + ".jpg");
            Http.json(ex, answer);
        } else if (thumb.matches()) {
            String slug = thumb.group(1);
            Http.send(ex, 200, "image/jpeg", Http.image(170, 130, slug.hashCode(), slug, "jpg"));
        } else if (embed.matches() && titleOf(embed.group(1)) != null) {
            String slug = embed.group(1);
            Http.html(ex, 200, "<!DOCTYPE html>\n<html><body><h1>" + Http.esc(titleOf(slug)) + "</h1><img src=\""
                    + baseUrl + "thumb/" + Http.esc(slug) + ".jpg\" alt=\"\"></body></html>\n");
        } else {
            Http.notFound(ex);
        }
    }

    /** The title of the deck whose URL ends with the slug, or null. */
    private static String titleOf(String slug) {
        for (Map.Entry<String, String> deck : DECKS.entrySet()) {
            if (deck.getKey().endsWith("/" + slug)) {
                return deck.getValue();
            }
        }
        return null;
    }
}
