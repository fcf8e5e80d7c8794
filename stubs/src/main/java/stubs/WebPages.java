// Stands in for the arbitrary web pages users give as URL items, and their images
// (http://localhost:8090/web/page/<name>.html, web/img/<w>x<h>.png).
package stubs;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

/**
 * page/<name>.html: a built-in page with title, description, text and images; img/<w>x<h>.png: a
 * generated image of that size (the app keeps images larger than 120x60).
 */
final class WebPages implements StubsMain.Handler {

    /** A built-in page: title, description, body text and the sizes of its images. */
    private record Page(String title, String description, String text, List<String> images) {
    }

    /**
     * Unlike arbitrary web pages, only these three built-in pages exist; any other page name falls
     * through to a 404. The image sizes straddle the 120x60 limit in the class comment (121x61
     * against 120x60, 120x200, 300x60).
     */
    private static final Map<String, Page> PAGES = Map.of(
            "open-data", new Page("Open data in the city",
                    "How the city publishes its data & how to use it.",
                    "The city publishes the locations of its public toilets, AEDs and parks as open data.",
                    List.of("640x300", "100x40", "200x100")),
            "toilet-map", new Page("Toilet map <beta>",
                    "A map of the public toilets of Chiyoda.",
                    "Find the nearest public toilet. The map is made from the city's open data.",
                    List.of("121x61", "120x60", "400x300")),
            "small-images", new Page("Only small images",
                    "A page whose images are all too small to be kept.",
                    "Icons only: none of these images is larger than 120x60.",
                    List.of("16x16", "120x200", "300x60")));

    private static final Pattern PAGE = Pattern.compile("page/([^/]+)\\.html");

    private static final Pattern IMAGE = Pattern.compile("img/(\\d+)x(\\d+)\\.png");

    @Override
    public void handle(HttpExchange ex) throws Exception {
        String path = Http.subPath(ex);
        Matcher page = PAGE.matcher(path);
        Matcher image = IMAGE.matcher(path);
        if (page.matches() && PAGES.containsKey(page.group(1))) {
            Page p = PAGES.get(page.group(1));
            StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">\n<title>")
                    .append(Http.esc(p.title())).append("</title>\n<meta name=\"description\" content=\"")
                    .append(Http.esc(p.description())).append("\">\n</head><body>\n<h1>").append(Http.esc(p.title()))
                    .append("</h1>\n<p>").append(Http.esc(p.text())).append("</p>\n");
            for (String size : p.images()) {
                html.append("<img src=\"../img/").append(size).append(".png\" alt=\"").append(size).append("\">\n");
            }
            Http.html(ex, 200, html.append("</body></html>\n").toString());
        } else if (image.matches()) {
            int width = Integer.parseInt(image.group(1));
            int height = Integer.parseInt(image.group(2));
            // Any width and height in the path gives a generated image, whether or not a page
            // links it.
            Http.png(ex, Http.image(width, height, width * 31L + height, width + "x" + height, "png"));
        } else {
            Http.notFound(ex);
        }
    }
}
