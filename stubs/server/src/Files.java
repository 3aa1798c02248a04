/*
 * Stand-in for the file hosts (http://api.example/files/<name>, http://patch.example/files/<name>): serves the files under files/ in
 * the data folder, whole or, for a "Range: bytes=<from>-[<to>]" request, the asked part with 206
 * and Content-Range (416 with "bytes * /<total>" when the range starts past the end).
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

class Files {

    static void register() {
        StubServer.route("api.example/files/*", Files::serve);
        StubServer.route("patch.example/files/*", Files::serve);
    }

    static void serve(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        File f = new File(StubServer.data, "files/" + name);
        if (name.contains("..") || !f.isFile()) {
            StubServer.reply(ex, 404, "text/plain", "no such file");
            return;
        }
        long total = f.length();
        long from = 0;
        long to = total - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] fromTo = range.substring(6).split("-", -1);
            from = Long.parseLong(fromTo[0].trim());
            if (!fromTo[1].trim().isEmpty()) {
                to = Math.min(to, Long.parseLong(fromTo[1].trim()));
            }
            if (from >= total || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                StubServer.reply(ex, 416, "text/plain", "");
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
        }
        byte[] part = new byte[(int) (to - from + 1)];
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            in.seek(from);
            in.readFully(part);
        }
        StubServer.reply(ex, range == null ? 200 : 206, "application/octet-stream", part);
    }
}
