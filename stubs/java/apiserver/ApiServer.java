// Stand-in for the SDK's ad API server (the fixed hosts that the code posts to): a small HTTP
// server on 127.0.0.1 and a free port. It prints each request with its form fields, keeps it in
// `requests`, and answers JSON: /app/ms {"start":1}, /app/info {"start":1,"url":<its /page>},
// /app/deeplink the posted deeplink back, /app/event and /app/idsync {}. answer() sets another
// answer for a path. Runs point the SDK at it with -Dnetutil.server=<url()>.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

    /** One request received: its path and its form fields. */
    public static class Received {
        public final String path;
        public final Map<String, String> fields;

        Received(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return path + " " + fields;
        }
    }

    public final List<Received> requests = Collections.synchronizedList(new ArrayList<Received>());
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    private final HttpServer server;

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address to give as the netutil.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Makes the path answer this body from now on. */
    public void answer(String path, String json) {
        answers.put(path, json);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = parseForm(body);
        Received received = new Received(path, fields);
        System.out.println("ApiServer " + exchange.getRequestMethod() + " " + received);
        requests.add(received);

        String answer = answers.get(path);
        String type = "application/json";
        if (answer == null) {
            if (path.equals("/page")) {
                answer = "<html><body>launched</body></html>";
                type = "text/html";
            } else if (path.equals("/app/ms")) {
                answer = "{\"start\":1}";
            } else if (path.equals("/app/info")) {
                answer = new JSONObject(Map.of("start", 1, "url", url() + "/page")).toString();
            } else if (path.equals("/app/deeplink") && fields.containsKey("deeplink")) {
                answer = new JSONObject(Map.of("deeplink", fields.get("deeplink"))).toString();
            } else {
                answer = "{}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }
}
