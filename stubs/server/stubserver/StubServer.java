package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Stand-in for the vendor's servers (account server, SDK config, pay pages, channel server):
 * one HTTP server on 127.0.0.1 that keeps its state in memory and answers the SDK's requests in
 * the JSON shapes the client parses ({"state":1,"msg":"...","data":...}). Each group of
 * endpoints lives in its own class and registers its paths here.
 * Run on its own with: java stubserver.StubServer [port]
 */
public class StubServer {
    /** The game this server knows; src/main/assets/multiconfig carries the same ids. */
    public static final String GAME_ID = "1001";
    public static final String PARTNER_ID = "1";
    public static final String REFER = "demo";
    public static final String APP_KEY = "demo-app-key-7f3a";

    /** A reply: status code, content type and body. */
    public static final class Reply {
        final int status;
        final String type;
        final String body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Answers one request from its parameters (query string and form body merged). */
    public interface Route {
        Reply handle(Map<String, String> params, HttpExchange exchange) throws Exception;
    }

    private final HttpServer http;
    public final InitEndpoints init;
    public final AccountEndpoints accounts;
    public final PayEndpoints pay;
    public final UserEndpoints user;
    public final ChannelEndpoints channel;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        init = new InitEndpoints(this);
        accounts = new AccountEndpoints(this);
        pay = new PayEndpoints(this);
        user = new UserEndpoints(this);
        channel = new ChannelEndpoints(this);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Absolute URL of a path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    /**
     * Points every server URL the SDK holds (the public static String fields of INewUrl and
     * IMUrl that hold an http address) at this server, keeping each path.
     */
    public void pointUrls() {
        for (String name : new String[]{"com.ixbevel.core.INewUrl", "com.zensatix.msdk.api.IMUrl"}) {
            try {
                for (Field f : Class.forName(name).getFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class
                            && !Modifier.isFinal(f.getModifiers())) {
                        String value = (String) f.get(null);
                        if (value != null && value.startsWith("http")) {
                            f.set(null, url(URI.create(value).getRawPath()));
                        }
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Registers a route for a path. */
    public void route(String path, final Route route) {
        http.createContext(path, exchange -> {
            Reply reply;
            try {
                reply = route.handle(params(exchange), exchange);
            } catch (Exception e) {
                reply = new Reply(500, "text/plain", String.valueOf(e));
            }
            byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.type + "; charset=utf-8");
            exchange.sendResponseHeaders(reply.status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** {"state":1,"msg":msg,"data":data}; data may be a JSONObject, a String or null. */
    public static Reply ok(String msg, Object data) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("state", 1);
            obj.put("msg", msg);
            obj.put("data", data == null ? "" : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "application/json", obj.toString());
    }

    /** {"state":0,"msg":msg} with an optional data object. */
    public static Reply fail(String msg, Object data) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("state", 0);
            obj.put("msg", msg);
            obj.put("data", data == null ? "" : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "application/json", obj.toString());
    }

    public static Reply html(String body) {
        return new Reply(200, "text/html", body);
    }

    /** Lower-case hex MD5 of a UTF-8 string. */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), map);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        parse(new String(buf.toByteArray(), StandardCharsets.UTF_8), map);
        return map;
    }

    private static void parse(String query, Map<String, String> map) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(key, value);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on " + server.url("/"));
    }
}
