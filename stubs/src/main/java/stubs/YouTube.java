// Stands in for the YouTube Data API v3 (setting youtube.api.video.info.url,
// http://localhost:8090/youtube/v3/videos) and YouTube's video thumbnails (youtube/vi/<id>/hqdefault.jpg).
package stubs;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

/**
 * GET v3/videos?part=snippet&id=X: the snippet (title, high thumbnail) of a known video, no items
 * for an unknown one.
 */
final class YouTube implements StubsMain.Handler {

    private static final Map<String, String> VIDEOS = Map.of(
            "dQw4w9WgXcQ", "Rick Astley - Never Gonna Give You Up (Official Music Video)",
            "M7lc1UVf-VE", "YouTube Developers Live: Embedded Web Player Customization",
            "jNQXAC9IVRw", "Me at the zoo");

    private static final Pattern THUMBNAIL = Pattern.compile("vi/([^/]+)/hqdefault\\.jpg");

    private final String baseUrl;

    /** @param baseUrl e.g. http://localhost:8090/youtube/ */
    YouTube(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void handle(HttpExchange ex) throws Exception {
        String path = Http.subPath(ex);
        Matcher thumbnail = THUMBNAIL.matcher(path);
        if (path.equals("v3/videos")) {
            String id = Http.query(ex).getOrDefault("id", "");
            String title = VIDEOS.get(id);
            if (title == null) {
                Http.json(ex, Map.of("items", List.of()));
                return;
            }
            Map<String, Object> high = Map.of("url", baseUrl + "vi/" + id + "/hqdefault.jpg");
            Map<String, Object> snippet = Map.of("title", title, "thumbnails", Map.of("high", high));
            Http.json(ex, Map.of("items", List.of(Map.of("snippet", snippet))));
        } else if (thumbnail.matches()) {
            String id = thumbnail.group(1);
            Http.send(ex, 200, "image/jpeg", Http.image(480, 360, id.hashCode(), id, "jpg"));
        } else {
            Http.notFound(ex);
        }
    }
}
