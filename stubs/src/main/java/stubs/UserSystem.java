// Stands in for the user system (setting user.linkdata.url, http://localhost:8090/user/): its
// server API of the wire contract (sign-in instances, user messages, users by ids) and its browser
// pages (sign-in, sign-out, user pages, user images).
package stubs;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

/**
 * The user system: users from the database, sign-in instances and messages in memory.
 */
final class UserSystem implements StubsMain.Handler {

    private static final String COOKIE = "link_login_instance";

    private static final int VALIDATE_USER_IMAGE = 101;

    private static final int VALIDATE_USER_EMAIL = 102;

    private static final Pattern USER_IMAGE = Pattern.compile("user/image/(\\d+)");

    private static final Pattern USER_PAGE = Pattern.compile("user/([^/]+)(/idea|/account)?");

    /** A message for a user: its code and its text in each language. */
    record Message(int code, Map<String, String> messages) {
    }

    private final Users users;

    private final Set<String> admins;

    private final String baseUrl;

    /** Sign-in instance id -> user id. */
    private final Map<String, Long> instances = new ConcurrentHashMap<>();

    /** User id -> the user's visible messages; guarded by itself. */
    private final Map<Long, List<Message>> messages = new HashMap<>();

    /**
     * Seeds the messages of each user of the database.
     *
     * @param baseUrl the user system's base, e.g. http://localhost:8090/user/
     */
    UserSystem(Users users, Set<String> admins, String baseUrl) throws Exception {
        this.users = users;
        this.admins = admins;
        this.baseUrl = baseUrl;
        for (Users.User user : users.all()) {
            List<Message> list = new ArrayList<>();
            if (!"SUCCESS".equals(user.mailStatus())) {
                String link = baseUrl + "user/" + user.account() + "/account";
                list.add(new Message(VALIDATE_USER_EMAIL, Map.of(
                        "en", "Please confirm your mail address: <a href='" + link + "'>confirm</a>",
                        "ja", "メールアドレスを確認してください: <a href='" + link + "'>確認する</a>")));
            }
            list.add(new Message(VALIDATE_USER_IMAGE, Map.of(
                    "en", "Please set your image.",
                    "ja", "画像を設定してください。")));
            messages.put(user.id(), list);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws Exception {
        String path = Http.subPath(ex);
        if (path.startsWith("api/")) {
            if (!Http.authorized(ex)) {
                return;
            }
            switch (path) {
            case "api/login/instance" -> instance(ex);
            case "api/user/messages" -> messages(ex);
            case "api/user/messages/hide" -> hide(ex);
            case "api/users" -> users(ex);
            default -> Http.notFound(ex);
            }
            return;
        }
        Matcher image = USER_IMAGE.matcher(path);
        Matcher page = USER_PAGE.matcher(path);
        if (path.equals("login/user_login.action")) {
            login(ex);
        } else if (path.equals("login/user_log_out.action")) {
            logout(ex);
        } else if (path.equals("img/no-user-image.png")) {
            Http.png(ex, Http.image(64, 64, 0, "?", "png"));
        } else if (image.matches()) {
            long id = Long.parseLong(image.group(1));
            Http.png(ex, Http.image(64, 64, id, String.valueOf(id), "png"));
        } else if (page.matches()) {
            userPage(ex, page.group(1), "/account".equals(page.group(2)));
        } else {
            Http.notFound(ex);
        }
    }

    /** GET api/login/instance?instance_id=X: the user of a sign-in instance, 404 when unknown. */
    private void instance(HttpExchange ex) throws Exception {
        Long userId = instances.get(Http.query(ex).getOrDefault("instance_id", ""));
        Users.User user = userId == null ? null : users.byId(userId);
        if (user == null) {
            Http.notFound(ex);
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", user.id());
        answer.put("account", user.account());
        answer.put("admin", admins.contains(user.account()));
        answer.put("name", user.name());
        answer.put("mail", user.mail());
        answer.put("provider", "link");
        answer.put("langCode", user.langCode());
        Http.json(ex, answer);
    }

    /** GET api/user/messages: one page of the user's visible messages with the given codes. */
    private void messages(HttpExchange ex) throws Exception {
        Map<String, String> q = Http.query(ex);
        List<Integer> codes = codes(q.getOrDefault("codes", ""));
        int start = Integer.parseInt(q.getOrDefault("start", "0"));
        int size = Integer.parseInt(q.getOrDefault("size", "10"));
        List<Message> found = new ArrayList<>();
        synchronized (messages) {
            for (Message message : messages.getOrDefault(Long.parseLong(q.get("user_id")), List.of())) {
                if (codes.contains(message.code())) {
                    found.add(message);
                }
            }
        }
        Http.json(ex, found.subList(Math.min(start, found.size()), Math.min(start + size, found.size())));
    }

    /** POST api/user/messages/hide (form user_id, codes): removes the user's messages of those codes. */
    private void hide(HttpExchange ex) throws Exception {
        Map<String, String> form = Http.form(ex);
        List<Integer> codes = codes(form.getOrDefault("codes", ""));
        int hidden = 0;
        synchronized (messages) {
            List<Message> list = messages.get(Long.parseLong(form.get("user_id")));
            if (list != null) {
                int before = list.size();
                list.removeIf(message -> codes.contains(message.code()));
                hidden = before - list.size();
            }
        }
        Http.json(ex, Map.of("hidden", hidden));
    }

    /** GET api/users?ids=...: the users of the ids that exist, in the order asked, one page of them. */
    private void users(HttpExchange ex) throws Exception {
        Map<String, String> q = Http.query(ex);
        List<Map<String, Object>> found = new ArrayList<>();
        for (String id : q.getOrDefault("ids", "").split(",")) {
            Users.User user = id.isBlank() ? null : users.byId(Long.parseLong(id.trim()));
            if (user != null) {
                Map<String, Object> apiUser = new LinkedHashMap<>();
                apiUser.put("id", user.id());
                apiUser.put("account", user.account());
                apiUser.put("name", user.name());
                apiUser.put("imageUrl", baseUrl + "user/image/" + user.id());
                found.add(apiUser);
            }
        }
        int start = Integer.parseInt(q.getOrDefault("start", "0"));
        int size = Integer.parseInt(q.getOrDefault("size", String.valueOf(found.size())));
        Http.json(ex, found.subList(Math.min(start, found.size()), Math.min(start + size, found.size())));
    }

    /**
     * The sign-in page: GET shows the form; POST of a known account starts an instance, leaves
     * the cookie and sends the browser back to r with the user_result token.
     */
    private void login(HttpExchange ex) throws Exception {
        Map<String, String> params = "POST".equals(ex.getRequestMethod()) ? Http.form(ex) : Http.query(ex);
        String r = params.getOrDefault("r", "");
        boolean ja = "ja".equals(params.get("request_locale"));
        if (!"POST".equals(ex.getRequestMethod())) {
            Http.html(ex, 200, loginForm(r, params.get("request_locale"), ja, null));
            return;
        }
        String account = params.getOrDefault("account", "").trim();
        Users.User user = users.byAccount(account);
        if (user == null) {
            String error = ja ? "アカウント「" + account + "」はありません。" : "There is no account \"" + account + "\".";
            Http.html(ex, 200, loginForm(r, params.get("request_locale"), ja, error));
            return;
        }
        String instanceId = UUID.randomUUID().toString();
        instances.put(instanceId, user.id());
        Map<String, String> result = new LinkedHashMap<>();
        result.put("instanceId", instanceId);
        result.put("account", user.account());
        result.put("errorCode", "");
        result.put("errorMessage", "");
        String token = Base64.getEncoder().encodeToString(Http.GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + instanceId + "; Path=/");
        Http.redirect(ex, r + (r.contains("?") ? "&" : "?") + "user_result="
                + URLEncoder.encode(token, StandardCharsets.UTF_8));
    }

    private String loginForm(String r, String locale, boolean ja, String error) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + (ja ? "サインイン" : "Sign in")
                + "</title></head><body>\n<h1>" + (ja ? "サインイン" : "Sign in") + "</h1>\n"
                + (error == null ? "" : "<p class=\"error\">" + Http.esc(error) + "</p>\n")
                + "<form method=\"post\" action=\"user_login.action\">\n"
                + "<label>" + (ja ? "アカウント" : "Account") + " <input type=\"text\" name=\"account\"></label>\n"
                + "<input type=\"hidden\" name=\"r\" value=\"" + Http.esc(r) + "\">\n"
                + "<input type=\"hidden\" name=\"request_locale\" value=\"" + Http.esc(locale) + "\">\n"
                + "<button type=\"submit\">" + (ja ? "サインイン" : "Sign in") + "</button>\n"
                + "</form>\n</body></html>\n";
    }

    /** The sign-out: ends the instance, clears the cookie, sends the browser to r. */
    private void logout(HttpExchange ex) throws Exception {
        Map<String, String> q = Http.query(ex);
        instances.remove(q.getOrDefault("instance_id", ""));
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Max-Age=0; Path=/");
        Http.redirect(ex, q.getOrDefault("r", ""));
    }

    /** A plain page of the user (user/<account>, user/<account>/idea) or its account page with a link back to r. */
    private void userPage(HttpExchange ex, String account, boolean accountPage) throws Exception {
        Users.User user = users.byAccount(account);
        if (user == null) {
            Http.notFound(ex);
            return;
        }
        String name = Http.esc(user.name());
        String body;
        if (accountPage) {
            String r = Http.query(ex).getOrDefault("r", "");
            body = "<h1>Account of " + name + "</h1>\n<p>Account: " + Http.esc(user.account()) + "<br>Mail: "
                    + Http.esc(user.mail()) + "</p>\n<p><a href=\"" + Http.esc(r) + "\">Back</a></p>\n";
        } else {
            body = "<h1>" + name + "</h1>\n<p><img src=\"" + baseUrl + "user/image/" + user.id() + "\" alt=\"\"> "
                    + Http.esc(user.account()) + "</p>\n";
        }
        Http.html(ex, 200, "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + name
                + "</title></head><body>\n" + body + "</body></html>\n");
    }

    private static List<Integer> codes(String codes) {
        List<Integer> list = new ArrayList<>();
        for (String code : codes.split(",")) {
            if (!code.isBlank()) {
                list.add(Integer.parseInt(code.trim()));
            }
        }
        return list;
    }
}
