// Stand-in server: the in-memory state every area's routes share.
package stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Store {
    /** users by phone (each a map of its fields, e.g. password, userId, nickname) */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** token -> phone */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** devices by id (imei) */
    public final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();
    /** phone -> ids of the devices bound to that user, in binding order */
    public final Map<String, List<String>> bindings = new ConcurrentHashMap<>();
    /** device id -> its latest reported state (the reports merged) */
    public final Map<String, Map<String, Object>> latest = new ConcurrentHashMap<>();
    /** device id -> every report with its "reportedAt" time (ms) */
    public final Map<String, List<Map<String, Object>>> reports = new ConcurrentHashMap<>();
    /** phone -> the last verification code sent */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** file bytes served at /stub/files/NAME */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> bags = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** an area's own collection, made on first use */
    public Map<String, Object> bag(String name) {
        return bags.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
    }

    /** makes a 6-digit code for the phone, prints it (the "SMS") and keeps it */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": verification code " + code);
        return code;
    }

    /** keeps a file and answers its path on this server (/stub/files/...) */
    public String keepFile(String fileName, byte[] data) {
        String name = UUID.randomUUID().toString().substring(0, 8) + "_" + (fileName == null ? "file" : fileName.replaceAll("[^\\w.-]", "_"));
        files.put(name, data);
        return "/stub/files/" + name;
    }

    public boolean checkCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    public String newToken(String phone) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, phone);
        return t;
    }

    /** the phone a token belongs to, or null */
    public String userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    public void bind(String phone, String deviceId) {
        List<String> l = bindings.computeIfAbsent(phone, k -> new CopyOnWriteArrayList<>());
        if (!l.contains(deviceId)) l.add(deviceId);
    }

    public void unbind(String phone, String deviceId) {
        List<String> l = bindings.get(phone);
        if (l != null) l.remove(deviceId);
    }

    public List<String> devicesOf(String phone) {
        return bindings.getOrDefault(phone, new ArrayList<>());
    }

    /** phones of the users a device is bound to */
    public List<String> usersOf(String deviceId) {
        List<String> l = new ArrayList<>();
        bindings.forEach((p, ds) -> { if (ds.contains(deviceId)) l.add(p); });
        return l;
    }

    /** keeps a report of a device: merged into its latest state and appended to its history */
    public Map<String, Object> report(String deviceId, Map<String, Object> fields) {
        Map<String, Object> r = new LinkedHashMap<>(fields);
        r.putIfAbsent("reportedAt", System.currentTimeMillis());
        reports.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<>()).add(r);
        latest.computeIfAbsent(deviceId, k -> new ConcurrentHashMap<>()).putAll(withoutNulls(r));
        return r;
    }

    public Map<String, Object> latest(String deviceId) {
        return latest.getOrDefault(deviceId, new LinkedHashMap<>());
    }

    public List<Map<String, Object>> history(String deviceId) {
        return reports.getOrDefault(deviceId, new ArrayList<>());
    }

    private static Map<String, Object> withoutNulls(Map<String, Object> m) {
        Map<String, Object> r = new LinkedHashMap<>();
        m.forEach((k, v) -> { if (v != null) r.put(k, v); });
        return r;
    }
}
