// Stand-in for the app's web server (howtowork.php and contact.php of Config's URLs), which can't be
// had here. JDK only. Start: java stubs/server/stubserver/StubServer.java PORT [MESSAGES_FILE]
// It listens on 127.0.0.1; the app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    static final Path HOWTO_TEXT = Paths.get("stubs/server/howtowork.txt");

    public final Path messages;
    private final HttpServer http;

    public StubServer(int port, Path messages) throws IOException {
        this.messages = messages.toAbsolutePath();
        Files.createDirectories(this.messages.getParent());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/Spinner/howtowork.php", this::howToWork);
        http.createContext("/Spinner/contact.php", this::contact);
        http.start();
        System.out.println("stand-in server on 127.0.0.1:" + port + ", recording messages in " + this.messages);
    }

    public static void main(String[] args) throws IOException {
        new StubServer(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "target/contact-messages.txt"));
    }

    public void stop() {
        http.stop(0);
    }

    // {"result":[{"howtowork":"<the data file's text>"}]}, whatever the userid
    private void howToWork(HttpExchange ex) throws IOException {
        String text = new String(Files.readAllBytes(HOWTO_TEXT), StandardCharsets.UTF_8).trim();
        reply(ex, "{\"result\":[{\"howtowork\":\"" + jsonEscape(text) + "\"}]}");
    }

    // Records a message that has all four fields, one line of tab-separated values.
    private void contact(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        StringBuilder line = new StringBuilder();
        for (String key : new String[] {"name", "email", "mobile", "message"}) {
            String value = form.getOrDefault(key, "").trim();
            if (value.isEmpty()) {
                reply(ex, "Error: " + key + " is missing.");
                return;
            }
            line.append(line.length() == 0 ? "" : "\t").append(value.replaceAll("\\s", " "));
        }
        Files.write(messages, (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        reply(ex, "Registration Successfully.Thanks...");
    }

    private static String jsonEscape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void reply(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
