/*
 * Stand-in for every server host the app names (api.example, passport.site.example, ...): one small
 * JDK-only HTTP/HTTPS server on 127.0.0.1, ports 80, 443 and 9528. stubs/hosts points the host
 * names here. Each endpoint is registered by host and path and works from the files under the data
 * folder given as the first argument.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public interface Endpoint {
        void handle(HttpExchange ex) throws Exception;
    }

    /** "host/path" -> endpoint; a key "host/path/*" takes every path below it */
    static final Map<String, Endpoint> routes = new HashMap<>();
    static File data;

    static void route(String hostAndPath, Endpoint endpoint) {
        routes.put(hostAndPath, endpoint);
    }

    public static void main(String[] args) throws Exception {
        data = new File(args[0]);
        data.mkdirs();
        LogCollect.register();
        Files.register();
        Echo.register();
        MediaUpload.register();
        Updates.register();
        Passport.register();
        WappApi.register();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpServer http9528 = HttpServer.create(new InetSocketAddress("127.0.0.1", 9528), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(args[1])) {
            ks.load(in, args[2].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, args[2].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {http, http9528, https}) {
            server.createContext("/", StubServer::dispatch);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("stub server up, data in " + data);
    }

    static void dispatch(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Endpoint endpoint = routes.get(host + path);
        for (String p = path; endpoint == null && p.lastIndexOf('/') >= 0; ) {
            p = p.substring(0, p.lastIndexOf('/'));
            endpoint = routes.get(host + p + "/*");
        }
        System.out.println(ex.getRequestMethod() + " " + host + ex.getRequestURI());
        try {
            if (endpoint == null) {
                reply(ex, 404, "text/plain", "no such page");
            } else {
                endpoint.handle(ex);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            reply(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** name/value pairs of a query string or an url-encoded form */
    static Map<String, String> params(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static Map<String, String> query(HttpExchange ex) {
        return params(ex.getRequestURI().getRawQuery());
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        return params(new String(body(ex), StandardCharsets.UTF_8));
    }

    /** parts of a multipart/form-data body by name; a file part's value is its bytes */
    static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            throw new IOException("not multipart: " + type);
        }
        byte[] delimiter = ("--" + type.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = body(ex);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int pos = indexOf(b, delimiter, 0);
        if (pos < 0) {
            throw new IOException("no boundary in body");
        }
        while (true) {
            pos += delimiter.length;
            if (b.length >= pos + 2 && b[pos] == '-' && b[pos + 1] == '-') {
                return parts;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int next = indexOf(b, ("\r\n").concat(new String(delimiter, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headEnd < 0 || next < 0) {
                throw new IOException("broken multipart body");
            }
            String head = new String(b, pos, headEnd - pos, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            byte[] value = new byte[next - headEnd - 4];
            System.arraycopy(b, headEnd + 4, value, 0, value.length);
            parts.put(name, value);
            pos = next + 2;
        }
    }

    static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static void reply(HttpExchange ex, int code, String contentType, String text) throws IOException {
        reply(ex, code, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange ex, int code, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType + (contentType.startsWith("text") || contentType.contains("json") ? "; charset=utf-8" : ""));
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** a file under the data folder */
    static File file(String relative) {
        File f = new File(data, relative);
        f.getParentFile().mkdirs();
        return f;
    }

    /** a JSON string literal */
    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(s).toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    /** a properties file (UTF-8) under the data folder; empty when it is missing */
    static Properties props(String relative) throws IOException {
        Properties p = new Properties();
        File f = file(relative);
        if (f.isFile()) {
            try (InputStreamReader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                p.load(in);
            }
        }
        return p;
    }

    static void store(Properties p, String relative) throws IOException {
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file(relative)), StandardCharsets.UTF_8)) {
            p.store(out, null);
        }
    }

    /** a cookie of the request, or null */
    static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                    return pair.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }
}
