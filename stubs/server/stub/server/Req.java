// Stand-in server: one request with its parameters (query, form, multipart fields, JSON body), files and path suffix.
package stub.server;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    private final HttpExchange ex;
    private final String suffix;
    private final byte[] body;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();
    private Map<String, Object> json;

    Req(HttpExchange ex, String suffix) throws IOException {
        this.ex = ex;
        this.suffix = suffix;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        parseForm(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(header("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) parseMultipart(header("Content-Type"));
        else if (type.contains("x-www-form-urlencoded")) parseForm(text);
        else if (text.startsWith("{")) {
            json = StubServer.GSON.fromJson(text, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
            for (Map.Entry<String, Object> e : json.entrySet()) params.putIfAbsent(e.getKey(), str(e.getValue()));
        }
    }

    public String method() { return ex.getRequestMethod(); }

    public String path() { return ex.getRequestURI().getPath(); }

    /** the part of the path after a prefix route's "/*" stem */
    public String suffix() { return suffix; }

    public String param(String name) { return params.get(name); }

    public Map<String, String> params() { return params; }

    public Map<String, Object> json() { return json == null ? new LinkedHashMap<>() : json; }

    public String header(String name) { return ex.getRequestHeaders().getFirst(name); }

    public byte[] body() { return body; }

    /** multipart file parts by field name */
    public Map<String, byte[]> files() { return files; }

    /** multipart file parts' file names by field name */
    public Map<String, String> fileNames() { return fileNames; }

    /** a JSON value as a parameter string: whole numbers without ".0", objects and lists as JSON */
    public static String str(Object v) {
        if (v == null) return null;
        if (v instanceof Double && (Double) v == Math.rint((Double) v) && !Double.isInfinite((Double) v)) return String.valueOf(((Double) v).longValue());
        if (v instanceof Map || v instanceof Iterable) return StubServer.GSON.toJson(v);
        return String.valueOf(v);
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            params.putIfAbsent(k, v);
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void parseMultipart(String type) {
        String b = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        if (b.contains(";")) b = b.substring(0, b.indexOf(';'));
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null) {
                files.put(name, content);
                fileNames.put(name, file);
            } else if (name != null) params.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
