/*
 * Stand-in for the update and patch servers and the two client reports:
 *   https://api.example/update/check       compares the client's version with update/release.properties
 *   https://patch.example/patch/check       compares appVer/patchVer with patch/patch.properties
 * The release and patch files are served by Files.java.
 *   http://api.example/clientup/log         keeps each errorMsg in clientup/log.txt
 *   http://report.example/clientup/survival keeps each survivalData line in clientup/survival.txt
 * The release's MD5 is the one release.properties publishes (md5=), else computed from the stored file at each check.
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Properties;

class Updates {

    static void register() {
        StubServer.route("api.example/update/check", Updates::updateCheck);
        StubServer.route("patch.example/patch/check", Updates::patchCheck);
        StubServer.route("api.example/clientup/log", ex -> keep(ex, "errorMsg", "clientup/log.txt"));
        StubServer.route("report.example/clientup/survival", ex -> keep(ex, "survivalData", "clientup/survival.txt"));
    }

    static void updateCheck(HttpExchange ex) throws Exception {
        Properties release = StubServer.props("update/release.properties");
        String version = StubServer.form(ex).getOrDefault("version", "");
        if (compare(version, release.getProperty("version")) >= 0) {
            StubServer.reply(ex, 200, "application/json", "{\"code\":0,\"msg\":\"no update\"}");
            return;
        }
        String file = release.getProperty("file");
        String md5 = release.getProperty("md5", md5(StubServer.file("files/" + file)));
        StubServer.reply(ex, 200, "application/json", "{\"code\":1,\"msg\":\"update\",\"data\":{"
                + "\"versionNumber\":" + StubServer.q(release.getProperty("version"))
                + ",\"updateType\":" + Integer.parseInt(release.getProperty("updateType"))
                + ",\"description\":" + StubServer.q(release.getProperty("description"))
                + ",\"url\":" + StubServer.q("http://api.example/files/" + file)
                + ",\"md5\":" + StubServer.q(md5) + "}}");
    }

    /** code 1 no patch, 2 a newer patch for this app version, -2 bad request */
    static void patchCheck(HttpExchange ex) throws Exception {
        Properties patch = StubServer.props("patch/patch.properties");
        Map<String, String> query = StubServer.query(ex);
        String appVer = query.get("appVer");
        if (appVer == null || appVer.isEmpty()) {
            StubServer.reply(ex, 200, "application/json", "{\"code\":-2,\"msg\":\"no appVer\"}");
            return;
        }
        if (!appVer.equals(patch.getProperty("appVersion"))
                || compare(query.getOrDefault("patchVer", ""), patch.getProperty("patchVersion")) >= 0) {
            StubServer.reply(ex, 200, "application/json", "{\"code\":1,\"msg\":\"no patch\"}");
            return;
        }
        StubServer.reply(ex, 200, "application/json", "{\"code\":2,\"msg\":\"patch\",\"data\":{"
                + "\"appVersion\":" + StubServer.q(patch.getProperty("appVersion"))
                + ",\"patchVersion\":" + StubServer.q(patch.getProperty("patchVersion"))
                + ",\"patchDownloadUrl\":" + StubServer.q("http://patch.example/files/" + patch.getProperty("file")) + "}}");
    }

    /** appends the form field to a file under the data folder */
    static void keep(HttpExchange ex, String field, String relative) throws IOException {
        String value = StubServer.form(ex).get(field);
        if (value == null || value.isEmpty()) {
            StubServer.reply(ex, 200, "application/json", "{\"code\":1,\"msg\":\"no " + field + "\"}");
            return;
        }
        synchronized (Updates.class) {
            try (FileOutputStream out = new FileOutputStream(StubServer.file(relative), true)) {
                out.write((value + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        StubServer.reply(ex, 200, "application/json", "{\"code\":0,\"msg\":\"ok\"}");
    }

    /** compares dotted numeric versions ("1.2.10" > "1.2.9"); a missing part counts as 0 */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    static String md5(File f) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
