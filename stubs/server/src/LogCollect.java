/*
 * Stand-in for the client-log collector (https://api.logcollect.example/v1/blood and /v1/coke).
 * It takes the multipart upload of LegoLogHelper, unzips the part "logfile" and keeps its lines
 * in logcollect/<blood|coke>.log under the data folder. It answers "true" only for a well-formed
 * upload: the client's text parts, a zip with at least one file, and each line the url-encoded
 * 14 fields of a client-log line.
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class LogCollect {

    static final String[] TEXT_PARTS = {"lego_devid", "lego_appid", "lego_version", "lego_os", "lego_clienttime", "f"};

    static void register() {
        StubServer.route("api.logcollect.example/v1/blood", ex -> collect(ex, "blood"));
        StubServer.route("api.logcollect.example/v1/coke", ex -> collect(ex, "coke"));
    }

    static void collect(HttpExchange ex, String name) throws IOException {
        List<String> lines;
        try {
            lines = lines(StubServer.multipart(ex));
        } catch (IOException e) {
            StubServer.reply(ex, 200, "text/plain", "false: " + e.getMessage());
            return;
        }
        synchronized (LogCollect.class) {
            try (FileOutputStream out = new FileOutputStream(StubServer.file("logcollect/" + name + ".log"), true)) {
                for (String line : lines) {
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        StubServer.reply(ex, 200, "text/plain", "true");
    }

    /** the decoded log lines of a well-formed upload */
    static List<String> lines(Map<String, byte[]> parts) throws IOException {
        for (String part : TEXT_PARTS) {
            if (!parts.containsKey(part)) {
                throw new IOException("missing part " + part);
            }
        }
        byte[] zip = parts.get("logfile");
        if (zip == null) {
            throw new IOException("missing part logfile");
        }
        List<String> lines = new ArrayList<>();
        int files = 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; files++) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                for (String raw : out.toString(StandardCharsets.UTF_8).split("\r\n")) {
                    if (raw.isEmpty()) {
                        continue;
                    }
                    String line = URLDecoder.decode(raw, StandardCharsets.UTF_8);
                    if (line.split("\u0001", -1).length != 14) {
                        throw new IOException("not a log line in " + entry.getName() + ": " + raw);
                    }
                    lines.add(line);
                }
            }
        }
        if (files == 0) {
            throw new IOException("logfile is no zip of log files");
        }
        return lines;
    }
}
