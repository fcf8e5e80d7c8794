// Stands in for the news feed system (setting news.feedsystem.url, http://localhost:8090/news/):
// default.html answers an HTML fragment of the latest news in the asked language.
package stubs;

import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * GET default.html?newsFeedSize=N&lang=L&loginUserId=U: up to N news items in language L (English
 * when L has none), after a greeting of the signed-in user when U names one.
 */
final class NewsFeed implements StubsMain.Handler {

    /** A news item: its date and title. */
    private record Item(String date, String title) {
    }

    private static final Map<String, List<Item>> NEWS = Map.of(
            "en", List.of(
                    new Item("2024-06-01", "The open data idea contest 2024 is open"),
                    new Item("2024-05-20", "New data sets of Chiyoda and Shibuya"),
                    new Item("2024-05-10", "Maintenance on Sunday, 2:00-4:00"),
                    new Item("2024-04-28", "The idea ranking has been updated")),
            "ja", List.of(
                    new Item("2024-06-01", "オープンデータ・アイデアコンテスト2024を開催します"),
                    new Item("2024-05-20", "千代田区と渋谷区の新しいデータセット"),
                    new Item("2024-05-10", "日曜日 2:00〜4:00 にメンテナンスを行います"),
                    new Item("2024-04-28", "アイデアランキングを更新しました")));

    private final Users users;

    NewsFeed(Users users) {
        this.users = users;
    }

    @Override
    public void handle(HttpExchange ex) throws Exception {
        if (!Http.authorized(ex)) {
            return;
        }
        if (!Http.subPath(ex).equals("default.html")) {
            Http.notFound(ex);
            return;
        }
        Map<String, String> q = Http.query(ex);
        String lang = NEWS.containsKey(q.get("lang")) ? q.get("lang") : "en";
        int size = Integer.parseInt(q.getOrDefault("newsFeedSize", "10"));
        long userId = Long.parseLong(q.getOrDefault("loginUserId", "0"));
        StringBuilder html = new StringBuilder("<ul class=\"news\">\n");
        Users.User user = userId > 0 ? users.byId(userId) : null;
        if (user != null) {
            String name = Http.esc(user.name());
            html.append("<li class=\"welcome\">")
                    .append(lang.equals("ja") ? "おかえりなさい、" + name + "さん" : "Welcome back, " + name)
                    .append("</li>\n");
        }
        for (Item item : NEWS.get(lang).subList(0, Math.min(size, NEWS.get(lang).size()))) {
            html.append("<li><span class=\"date\">").append(item.date()).append("</span> <span class=\"title\">")
                    .append(Http.esc(item.title())).append("</span></li>\n");
        }
        Http.html(ex, 200, html.append("</ul>\n").toString());
    }
}
