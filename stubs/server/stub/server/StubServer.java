// Stand-in for the app's backend and the outside servers it calls: one in-memory HTTP server (JDK httpserver) on 127.0.0.1.
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    public interface Route { Object handle(Req q) throws Exception; }

    public static final Gson GSON = new Gson();
    public final Store store = new Store();
    private final Map<String, Route> exact = new ConcurrentHashMap<>();
    private final Map<String, Route> prefix = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService pool;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 18090);
        StubServer s = start(port);
        System.out.println("stub server on " + s.url());
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.registerAll();
        // a fixed port (the SDK's 18090) may be held a while by another run: wait for it
        for (long end = System.currentTimeMillis() + 60_000; s.server == null; ) {
            try {
                s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                if (port == 0 || System.currentTimeMillis() > end) throw e;
                try { Thread.sleep(500); } catch (InterruptedException i) { throw e; }
            }
        }
        s.server.createContext("/", s::serve);
        s.pool = Executors.newCachedThreadPool();
        s.server.setExecutor(s.pool);
        s.server.start();
        return s;
    }

    // one call a line: each area adds its own
    private void registerAll() {
        CoreRoutes.register(this);
        GeoFenceRoutes.register(this);
        HealthRoutes.register(this);
        SdkRoutes.register(this);
        AccountRoutes.register(this);
        ChatRoutes.register(this);
        HomeRoutes.register(this);
        DeviceSettingsRoutes.register(this);
        ExternalRoutes.register(this);
        DeviceRoutes.register(this);
        PillBoxRoutes.register(this);
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    /**
     * Stops once the app's requests in flight are answered and, on the main thread, handed to their screens: an answer
     * must not reach the screens of whatever runs next (a dialog it closes there would belong to a window of the past).
     */
    public void stop() {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !answered(); ) {
            try { Thread.sleep(10); } catch (InterruptedException e) { break; }
        }
        server.stop(0);
        pool.shutdownNow();
    }

    /** whether the app has no request in flight, every answer handed on: on the main thread, the main looper is idled first */
    public boolean answered() {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().dispatcher();
        android.os.Looper looper = android.os.Looper.getMainLooper();
        boolean answered = calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        if (looper != null && android.os.Looper.myLooper() == looper) org.robolectric.Shadows.shadowOf(looper).idle();
        return answered && calls.runningCallsCount() + calls.queuedCallsCount() == 0;
    }

    /** path ending in "/*" matches any suffix (Req.suffix()); method "*" matches any method */
    public void route(String method, String path, Route r) {
        if (path.endsWith("/*")) prefix.put(method.toUpperCase() + " " + path.substring(0, path.length() - 1), r);
        else exact.put(method.toUpperCase() + " " + path, r);
    }

    private Route find(String method, String path, String[] suffix) {
        for (String m : new String[]{method, "*"}) {
            Route r = exact.get(m + " " + path);
            if (r != null) return r;
        }
        Route best = null;
        int len = -1;
        for (Map.Entry<String, Route> e : prefix.entrySet()) {
            String k = e.getKey(), m = k.substring(0, k.indexOf(' ')), p = k.substring(k.indexOf(' ') + 1);
            if ((m.equals(method) || m.equals("*")) && path.startsWith(p) && p.length() > len) {
                best = e.getValue();
                len = p.length();
                suffix[0] = path.substring(len);
            }
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String[] suffix = {""};
            Route r = find(ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getPath(), suffix);
            if (r == null) reply = Reply.json(404, error(404, "not found: " + ex.getRequestURI().getPath()));
            else reply = toReply(r.handle(new Req(ex, suffix[0])));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, error(500, String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.bytes);
        }
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    static Reply toReply(Object o) {
        if (o instanceof Reply) return (Reply) o;
        if (o == null) return new Reply(200, "text/plain", new byte[0]);
        if (o instanceof byte[]) return new Reply(200, "application/octet-stream", (byte[]) o);
        if (o instanceof String) {
            String s = (String) o, t = s.trim();
            return new Reply(200, t.startsWith("{") || t.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
        return Reply.json(200, o);
    }
}
