/*
 * Stand-in for the media upload servers: the sign server
 * (http://media-upload.example:9528/uploadandsign) and the cloud storage the upload SDK sends files
 * to (http://media-upload.example:9528/files/<bucket><path>).
 *
 * uploadandsign?bid=&passwd=&mediatype=&expired= checks bid and passwd against
 * mediaupload/accounts.properties in the data folder and answers {"errCode", "bucketName", "sign",
 * "path", "expire"}: a fresh path under /image or /video (mediatype 1 or 2) and the sign
 * "<expire>:<hex HMAC-SHA256 of bucket, path and expire>" under a secret made at start.
 *
 * POST /files/<bucket><path> with the sign in the Authorization header stores the body under
 * mediaupload/files/<bucket><path> in the data folder, once per path, and answers {"code": 0,
 * "url", "fileId"} (fileId: SHA-1 of the bytes). A wrong or expired sign gets 403, a used path
 * 409. GET of such a url answers the stored bytes.
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class MediaUpload {

    static final String HOST = "media-upload.example";
    static final String BASE = "http://" + HOST + ":9528/files/";
    static final String[] MEDIA_TYPES = {null, "image", "video"};
    static final byte[] secret = new byte[32];
    static final SecureRandom random = new SecureRandom();

    static void register() {
        random.nextBytes(secret);
        StubServer.route(HOST + "/uploadandsign", MediaUpload::sign);
        StubServer.route(HOST + "/files/*", MediaUpload::files);
    }

    static Properties accounts() throws IOException {
        Properties accounts = new Properties();
        File f = StubServer.file("mediaupload/accounts.properties");
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                accounts.load(in);
            }
        }
        return accounts;
    }

    static void sign(HttpExchange ex) throws Exception {
        Map<String, String> q = StubServer.query(ex);
        Properties accounts = accounts();
        String bid = String.valueOf(q.get("bid"));
        String passwd = accounts.getProperty(bid + ".passwd");
        String bucket = accounts.getProperty(bid + ".bucket");
        if (passwd == null || bucket == null || !passwd.equals(q.get("passwd"))) {
            json(ex, 200, "{\"errCode\":-1,\"errMsg\":\"wrong bid or passwd\"}");
            return;
        }
        String mediaType = q.get("mediatype");
        int type = mediaType != null && mediaType.matches("[12]") ? Integer.parseInt(mediaType) : 0;
        if (type == 0) {
            json(ex, 200, "{\"errCode\":-2,\"errMsg\":\"unknown mediatype\"}");
            return;
        }
        long expire;
        try {
            expire = Long.parseLong(String.valueOf(q.get("expired")));
        } catch (NumberFormatException e) {
            expire = 0;
        }
        if (expire <= System.currentTimeMillis() / 1000) {
            json(ex, 200, "{\"errCode\":-3,\"errMsg\":\"expired must lie in the future\"}");
            return;
        }
        byte[] id = new byte[12];
        random.nextBytes(id);
        String path = "/" + MEDIA_TYPES[type] + "/" + hex(id);
        json(ex, 200, "{\"errCode\":0,\"bucketName\":\"" + bucket + "\",\"sign\":\"" + expire + ":"
                + hmac(bucket, path, expire) + "\",\"path\":\"" + path + "\",\"expire\":" + expire + "}");
    }

    static void files(HttpExchange ex) throws Exception {
        String rest = ex.getRequestURI().getPath().substring("/files/".length());
        int slash = rest.indexOf('/');
        if (slash <= 0 || slash == rest.length() - 1 || rest.contains("..")) {
            json(ex, 404, "{\"code\":-2,\"message\":\"no such file\"}");
            return;
        }
        String bucket = rest.substring(0, slash);
        String path = rest.substring(slash);
        File stored = StubServer.file("mediaupload/files/" + bucket + path);
        if ("GET".equals(ex.getRequestMethod())) {
            if (stored.isFile()) {
                StubServer.reply(ex, 200, "application/octet-stream", Files.readAllBytes(stored.toPath()));
            } else {
                json(ex, 404, "{\"code\":-2,\"message\":\"no such file\"}");
            }
            return;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            json(ex, 405, "{\"code\":-3,\"message\":\"GET or POST only\"}");
            return;
        }
        byte[] body = StubServer.body(ex);
        if (!signOk(bucket, path, ex.getRequestHeaders().getFirst("Authorization"))) {
            json(ex, 403, "{\"code\":-70,\"message\":\"sign refused\"}");
            return;
        }
        synchronized (MediaUpload.class) {
            if (stored.exists()) {
                json(ex, 409, "{\"code\":-4,\"message\":\"path already used\"}");
                return;
            }
            try (FileOutputStream out = new FileOutputStream(stored)) {
                out.write(body);
            }
        }
        String fileId = hex(MessageDigest.getInstance("SHA-1").digest(body));
        json(ex, 200, "{\"code\":0,\"message\":\"ok\",\"url\":\"" + BASE + bucket + path + "\",\"fileId\":\"" + fileId + "\"}");
    }

    /** whether sign is "<expire>:<hmac>" for this bucket and path, and not expired */
    static boolean signOk(String bucket, String path, String sign) throws Exception {
        int colon = sign == null ? -1 : sign.indexOf(':');
        if (colon <= 0) {
            return false;
        }
        long expire;
        try {
            expire = Long.parseLong(sign.substring(0, colon));
        } catch (NumberFormatException e) {
            return false;
        }
        return expire > System.currentTimeMillis() / 1000 && MessageDigest.isEqual(
                hmac(bucket, path, expire).getBytes(StandardCharsets.US_ASCII),
                sign.substring(colon + 1).getBytes(StandardCharsets.US_ASCII));
    }

    static String hmac(String bucket, String path, long expire) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        return hex(mac.doFinal((bucket + "\n" + path + "\n" + expire).getBytes(StandardCharsets.UTF_8)));
    }

    static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b & 0xff));
        }
        return s.toString();
    }

    static void json(HttpExchange ex, int code, String text) throws IOException {
        StubServer.reply(ex, code, "application/json", text);
    }
}
