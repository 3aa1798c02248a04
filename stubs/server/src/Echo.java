/*
 * Stand-in endpoint http://api.example/echo: answers with what it received as JSON, so a client can
 * see the method, headers and body it sent: {"method":..,"headers":{name:value,..},"body":..}.
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

class Echo {

    static void register() {
        StubServer.route("api.example/echo", Echo::echo);
    }

    static void echo(HttpExchange ex) throws IOException {
        StringBuilder json = new StringBuilder("{\"method\":").append(quote(ex.getRequestMethod())).append(",\"headers\":{");
        String sep = "";
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            json.append(sep).append(quote(h.getKey())).append(':').append(quote(String.join(",", h.getValue())));
            sep = ",";
        }
        json.append("},\"body\":").append(quote(new String(StubServer.body(ex), StandardCharsets.UTF_8))).append('}');
        StubServer.reply(ex, 200, "application/json", json.toString());
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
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
}
