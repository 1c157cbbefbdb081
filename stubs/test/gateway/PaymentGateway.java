// Stand-in for the payment gateway (the real one can't be had here): a small HTTP server on
// 127.0.0.1 that keeps what it is sent and answers from that. Tests start it on a free port and
// point the SDK at it through the system property lornelix.base_url.
package gateway;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaymentGateway {
    private static final Gson GSON = new Gson();

    public final List<Map<String, Object>> registrations = new ArrayList<>();
    public final List<Map<String, Object>> payments = new ArrayList<>();
    public final List<String> closed = new ArrayList<>();
    /** Payments are answered unpaid (no returnRrn) unless a test sets this. */
    public volatile boolean paid;
    private final HttpServer server;

    public PaymentGateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/close")) {
            closed.add(exchange.getRequestURI().getQuery());
            reply(exchange, 200, "{}");
            return;
        }
        Object body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Object.class);
        if (path.equals("/saved-keys")) {
            for (Map<String, Object> key : (List<Map<String, Object>>) body) {
                if (payments.stream().noneMatch(p -> p.get("orderId").equals(key.get("name")) && p.get("transactionId").equals(key.get("suffix")))) {
                    reply(exchange, 404, "unknown payment " + key.get("name"));
                    return;
                }
            }
            reply(exchange, 200, "{}");
            return;
        }
        Map<String, Object> request = (Map<String, Object>) body;
        Object uid = request.get("uid");
        if (uid == null) {
            reply(exchange, 400, "uid missing");
            return;
        }
        List<Map<String, Object>> own = new ArrayList<>();
        for (Map<String, Object> payment : payments) {
            if (uid.equals(payment.get("uid"))) {
                own.add(payment);
            }
        }
        switch (path) {
            case "/register":
                registrations.add(request);
                reply(exchange, 200, Map.of("status", Map.of("code", 235)));
                break;
            case "/payment":
                Map<String, Object> payment = new LinkedHashMap<>(request);
                payment.put("transactionId", "t" + (payments.size() + 1));
                if (paid) {
                    payment.put("returnRrn", "rrn" + (payments.size() + 1));
                }
                payments.add(payment);
                reply(exchange, 200, payment);
                break;
            case "/active-user":
                boolean vasPaid = own.stream().anyMatch(p -> Boolean.TRUE.equals(p.get("vas")) && p.get("returnRrn") != null);
                boolean registered = registrations.stream().anyMatch(r -> uid.equals(r.get("uid")));
                reply(exchange, 200, Map.of("status", Map.of("code", vasPaid ? 237 : registered ? 235 : 236)));
                break;
            case "/ipg-report-list":
                reply(exchange, 200, Map.of("status", Map.of("code", 604), "data", own));
                break;
            case "/vas-report":
                own.removeIf(p -> !Boolean.TRUE.equals(p.get("vas")));
                reply(exchange, 200, Map.of("status", Map.of("code", 603), "data", own));
                break;
            default:
                reply(exchange, 404, "no such endpoint " + path);
        }
    }

    private static void reply(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
