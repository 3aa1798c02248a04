/*
 * Stand-in for the merchant API (http://api.example: userinfo/userdata, ranklist/rankmenu, info/list,
 * info/share, info/detail, mycenter/listcommmenu, mycenter/listmenu, mycenter/menuclick) and the
 * pages the app opens: the posts (http://w.classifieds.example/wsh/<infoId>, each view counted as a
 * visit), the shops (/wzp/<uid>), the rank and visit pages on wapp.example, and seed pages and
 * images under pages/<host>/ (wapp.example, mobile.example, img.example).
 * The user is the one of the PPU the passport stand-in issued (Passport.userOf); without one the
 * API answers code -1 (log in). Its state is in the data folder:
 *   wapp/posts/<infoId>.properties   uid, title, shareTitle, shareDesc, sharePic, likes
 *   wapp/visits.txt   "date TAB infoId" per visit;  wapp/shares.txt  "date TAB infoid|userid TAB id"
 *   wapp/clicks.txt   "date TAB uid TAB alias" per menu click
 *   wapp/menus/comm.txt, mine.txt   "code TAB name TAB url TAB desc TAB alias TAB showShare" ({uid} is
 *                     the user's uid; desc 1, a red dot, stays until the user clicks the menu)
 *   wapp/notice.txt   the notice title, if any
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

class WappApi {

    interface UserEndpoint {
        String data(HttpExchange ex, Properties user, Map<String, String> form) throws Exception;
    }

    static void register() {
        api("userinfo/userdata", WappApi::userData);
        api("ranklist/rankmenu", (ex, user, form) -> "{\"title\":\"商家访客排行\",\"url\":\"http://wapp.example/ranklist/page\",\"rank\":" + rank(user) + "}");
        api("info/list", WappApi::infoList);
        api("info/share", WappApi::share);
        api("info/detail", WappApi::detail);
        api("mycenter/listcommmenu", (ex, user, form) -> menus("comm", user));
        api("mycenter/listmenu", (ex, user, form) -> menus("mine", user));
        api("mycenter/menuclick", WappApi::menuClick);
        StubServer.route("w.classifieds.example/wsh/*", WappApi::postPage);
        StubServer.route("w.classifieds.example/wzp/*", WappApi::shopPage);
        StubServer.route("wapp.example/ranklist/page", WappApi::rankPage);
        StubServer.route("wapp.example/info/visits/*", WappApi::visitsPage);
        for (String host : new String[] {"wapp.example", "mobile.example", "img.example"}) {
            StubServer.route(host + "/*", WappApi::seedPage);
        }
    }

    /** an API endpoint answering {"code":0,"data":...}, or code -1 (data null) without a signed-in user, 1 with no data */
    static void api(String path, UserEndpoint endpoint) {
        StubServer.route("api.example/" + path, ex -> {
            Map<String, String> form = "POST".equals(ex.getRequestMethod()) ? StubServer.form(ex) : StubServer.query(ex);
            Properties user = Passport.userOf(ex);
            String data = user == null ? null : endpoint.data(ex, user, form);
            StubServer.reply(ex, 200, "application/json", user == null ? "{\"code\":-1,\"msg\":\"请登录\",\"data\":null}"
                    : data == null ? "{\"code\":1,\"msg\":\"no such item\"}" : "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}");
        });
    }

    static String userData(HttpExchange ex, Properties user, Map<String, String> form) throws IOException {
        String uid = user.getProperty("uid");
        Map<String, Properties> posts = posts(uid);
        int shared = 0;
        for (String[] s : lines("wapp/shares.txt")) {
            boolean mine = s[1].equals("infoid") && posts.containsKey(s[2]) || s[1].equals("userid") && s[2].equals(uid);
            shared += mine && s[0].equals(today().toString()) ? 1 : 0;
        }
        int total = 0, today = 0, yesterday = 0, likes = 0;
        for (String[] v : lines("wapp/visits.txt")) {
            if (posts.containsKey(v[1])) {
                total++;
                today += v[0].equals(today().toString()) ? 1 : 0;
                yesterday += v[0].equals(today().minusDays(1).toString()) ? 1 : 0;
            }
        }
        for (Properties p : posts.values()) {
            likes += Integer.parseInt(p.getProperty("likes", "0"));
        }
        File notice = StubServer.file("wapp/notice.txt");
        String noticeTitle = notice.isFile() ? Files.readString(notice.toPath()).trim() : "";
        return "{\"shared\":" + shared + ",\"totalVisitorCount\":" + total + ",\"lastVisitorCount\":" + yesterday
                + ",\"todayVisitorCount\":" + today + ",\"totalZanCount\":" + likes + ",\"rankTitle\":\"商家访客排行\""
                + ",\"rankNumber\":" + rank(user) + ",\"noticeTitle\":" + (noticeTitle.isEmpty() ? "null" : StubServer.q(noticeTitle)) + "}";
    }

    /** the user's posts, newest (highest infoId) first, page pageNum of pageSize */
    static String infoList(HttpExchange ex, Properties user, Map<String, String> form) throws IOException {
        List<String> ids = new ArrayList<>(posts(user.getProperty("uid")).keySet());
        ids.sort((a, b) -> Long.compare(Long.parseLong(b), Long.parseLong(a)));
        int page = Integer.parseInt(form.getOrDefault("pageNum", "1"));
        int size = Integer.parseInt(form.getOrDefault("pageSize", "10"));
        StringBuilder json = new StringBuilder("[");
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(ids.size(), page * size); i++) {
            String id = ids.get(i);
            Properties p = StubServer.props("wapp/posts/" + id + ".properties");
            json.append(json.length() > 1 ? "," : "").append("{\"infoTitle\":").append(StubServer.q(p.getProperty("title")))
                    .append(",\"isShare\":").append(sharedPost(id))
                    .append(",\"shareTitle\":").append(StubServer.q(p.getProperty("shareTitle")))
                    .append(",\"shareDesc\":").append(StubServer.q(p.getProperty("shareDesc")))
                    .append(",\"sharePic\":").append(StubServer.q(p.getProperty("sharePic")))
                    .append(",\"infoUrl\":").append(StubServer.q("http://w.classifieds.example/wsh/" + id))
                    .append(",\"infoId\":").append(id).append("}");
        }
        return json.append("]").toString();
    }

    /** counts a share of a post (infoid) or of a shop (userid) */
    static String share(HttpExchange ex, Properties user, Map<String, String> form) throws IOException {
        String kind = form.containsKey("infoid") ? "infoid" : "userid";
        String id = form.getOrDefault(kind, "");
        boolean known = kind.equals("infoid") ? post(id) != null : id.matches("\\d+") && Passport.user(id) != null;
        if (!known) {
            return null;
        }
        append("wapp/shares.txt", today() + "\t" + kind + "\t" + id);
        return StubServer.q(id);
    }

    static String detail(HttpExchange ex, Properties user, Map<String, String> form) throws IOException {
        String id = form.getOrDefault("infoid", "");
        if (post(id) == null) {
            return null;
        }
        return "[{\"title\":\"信息详情\",\"url\":\"http://w.classifieds.example/wsh/" + id + "\"},"
                + "{\"title\":\"访客记录\",\"url\":\"http://wapp.example/info/visits/" + id + "\"}]";
    }

    static String menus(String name, Properties user) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String[] m : lines("wapp/menus/" + name + ".txt")) {
            boolean dot = m[3].equals("1") && !clicked(user.getProperty("uid"), m[4]);
            json.append(json.length() > 1 ? "," : "").append("{\"code\":").append(StubServer.q(m[0]))
                    .append(",\"name\":").append(StubServer.q(m[1]))
                    .append(",\"url\":").append(StubServer.q(m[2].replace("{uid}", user.getProperty("uid"))))
                    .append(",\"desc\":").append(dot ? "\"1\"" : "\"0\"")
                    .append(",\"alias\":").append(StubServer.q(m[4]))
                    .append(",\"showShare\":").append(Boolean.parseBoolean(m[5])).append("}");
        }
        return json.append("]").toString();
    }

    /** records a click on a menu alias the menus hold: "true", else "false" */
    static String menuClick(HttpExchange ex, Properties user, Map<String, String> form) throws IOException {
        String alias = form.getOrDefault("menu", "");
        for (String name : new String[] {"comm", "mine"}) {
            for (String[] m : lines("wapp/menus/" + name + ".txt")) {
                if (!alias.isEmpty() && m[4].equals(alias)) {
                    append("wapp/clicks.txt", today() + "\t" + user.getProperty("uid") + "\t" + alias);
                    return "\"true\"";
                }
            }
        }
        return "\"false\"";
    }

    /** a post's page; each view is a visit */
    static void postPage(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().replaceFirst("^/wsh/", "").replaceAll("\\D.*$", "");
        Properties p = post(id);
        if (p == null) {
            StubServer.reply(ex, 404, "text/html", "<html><body>信息不存在</body></html>");
            return;
        }
        append("wapp/visits.txt", today() + "\t" + id);
        page(ex, p.getProperty("title"), "<p>" + p.getProperty("shareDesc") + "</p><img src=\"" + p.getProperty("sharePic") + "\">");
    }

    static void shopPage(HttpExchange ex) throws IOException {
        String uid = ex.getRequestURI().getPath().replaceFirst("^/wzp/", "").replaceAll("\\D.*$", "");
        Properties user = uid.isEmpty() ? null : Passport.user(uid);
        if (user == null) {
            StubServer.reply(ex, 404, "text/html", "<html><body>店铺不存在</body></html>");
            return;
        }
        StringBuilder body = new StringBuilder("<ul>");
        for (Map.Entry<String, Properties> p : posts(uid).entrySet()) {
            body.append("<li><a href=\"http://w.classifieds.example/wsh/").append(p.getKey()).append("\">")
                    .append(p.getValue().getProperty("title")).append("</a></li>");
        }
        page(ex, user.getProperty("name"), body.append("</ul>").toString());
    }

    static void rankPage(HttpExchange ex) throws IOException {
        StringBuilder body = new StringBuilder("<ol>");
        for (Map.Entry<String, Integer> e : ranking()) {
            Properties user = Passport.user(e.getKey());
            body.append("<li>").append(user == null ? e.getKey() : user.getProperty("name")).append(" ").append(e.getValue()).append("</li>");
        }
        page(ex, "商家访客排行", body.append("</ol>").toString());
    }

    static void visitsPage(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().replaceFirst("^/info/visits/", "");
        Map<String, Integer> byDay = new TreeMap<>();
        for (String[] v : lines("wapp/visits.txt")) {
            if (v[1].equals(id)) {
                byDay.merge(v[0], 1, Integer::sum);
            }
        }
        StringBuilder body = new StringBuilder("<ul>");
        byDay.forEach((day, n) -> body.append("<li>").append(day).append(" ").append(n).append("</li>"));
        page(ex, "访客记录", body.append("</ul>").toString());
    }

    /** pages/<host><path>, or pages/<host><path>.html */
    static void seedPage(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        File f = StubServer.file("pages/" + host + path);
        if (!f.isFile()) {
            f = StubServer.file("pages/" + host + path + ".html");
        }
        if (path.contains("..") || !f.isFile()) {
            StubServer.reply(ex, 404, "text/plain", "no such page");
            return;
        }
        String type = f.getName().endsWith(".png") ? "image/png" : "text/html";
        StubServer.reply(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    static void page(HttpExchange ex, String title, String body) throws IOException {
        StubServer.reply(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    /** the user's place by visits among the merchants with visits; 0 when not ranked */
    static int rank(Properties user) throws IOException {
        List<Map.Entry<String, Integer>> ranking = ranking();
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).getKey().equals(user.getProperty("uid"))) {
                return i + 1;
            }
        }
        return 0;
    }

    static List<Map.Entry<String, Integer>> ranking() throws IOException {
        Map<String, Integer> visits = new HashMap<>();
        for (String[] v : lines("wapp/visits.txt")) {
            Properties p = post(v[1]);
            if (p != null) {
                visits.merge(p.getProperty("uid"), 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranking = new ArrayList<>(visits.entrySet());
        ranking.sort((a, b) -> b.getValue() - a.getValue());
        return ranking;
    }

    /** the posts of a user by infoId */
    static Map<String, Properties> posts(String uid) throws IOException {
        Map<String, Properties> posts = new HashMap<>();
        File[] files = StubServer.file("wapp/posts/x").getParentFile().listFiles();
        for (File f : files == null ? new File[0] : files) {
            String id = f.getName().replace(".properties", "");
            Properties p = post(id);
            if (p != null && uid.equals(p.getProperty("uid"))) {
                posts.put(id, p);
            }
        }
        return posts;
    }

    static Properties post(String id) throws IOException {
        Properties p = id.matches("\\d+") ? StubServer.props("wapp/posts/" + id + ".properties") : new Properties();
        return p.isEmpty() ? null : p;
    }

    static boolean sharedPost(String id) throws IOException {
        for (String[] s : lines("wapp/shares.txt")) {
            if (s[1].equals("infoid") && s[2].equals(id)) {
                return true;
            }
        }
        return false;
    }

    static boolean clicked(String uid, String alias) throws IOException {
        for (String[] c : lines("wapp/clicks.txt")) {
            if (c[1].equals(uid) && c[2].equals(alias)) {
                return true;
            }
        }
        return false;
    }

    /** the tab-separated fields of each line of a data file, skipping blank and # lines */
    static List<String[]> lines(String relative) throws IOException {
        List<String[]> lines = new ArrayList<>();
        File f = StubServer.file(relative);
        if (f.isFile()) {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    lines.add(line.split("\t", -1));
                }
            }
        }
        return lines;
    }

    static synchronized void append(String relative, String line) throws IOException {
        try (FileOutputStream out = new FileOutputStream(StubServer.file(relative), true)) {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    static LocalDate today() {
        return LocalDate.now(ZoneId.of("Asia/Shanghai"));
    }
}
