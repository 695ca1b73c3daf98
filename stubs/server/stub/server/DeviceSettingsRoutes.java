// Stand-in server: the watch's settings screens — upload frequency, language, fall detection, Wi-Fi for the watch (scan,
// password), common-address Wi-Fi groups, the wearer's profile, audio monitor, SIM balance and traffic, SOS tone, scene,
// alarm reminder. Settings live in the device record's DeviceSetting (returned in its state by HomeRoutes); orders for
// the watch are kept in its record's "commands".
package stub.server;

import static stub.server.HomeRoutes.num;
import static stub.server.HomeRoutes.r;
import static stub.server.HomeRoutes.record;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The watch reports (POST /stub/device/report) the Wi-Fi networks it sees as "wifi": [{mac, name, signal}], and the
 * operator's answers to a SIM query as "simBalance" / "simTraffic" (text).
 */
final class DeviceSettingsRoutes {
    static final int OK = 11, OFFLINE = -12, REFUSED = -1, NOT_READY = 0;
    /** settings a new watch has, merged into its state's DeviceSetting */
    static final Map<String, Object> DEFAULTS = Map.of("WorkMode", "1,600", "locateMode", 0, "Voice", "0", "FallSens", "0",
            "FallSensState", false, "SceneMode", "1", "DefaultSosVoiceName", "1", "ListenerPhone", "");
    private static final Map<String, String> PRESETS = Map.of("1", "1,600", "2", "2,3600", "3", "3,60");

    interface Change { Object apply(Map<String, Object> setting, Req q); }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("POST", "/setting/getDeviceSetting", q -> {
            String id = q.param("deviceId");
            if (!HomeRoutes.bound(st, q, id)) return r(REFUSED, "Not your device");
            return r(OK, "ok", HomeRoutes.device(st, id, st.userOf(q.param("token"))).get("DeviceSetting"));
        });
        set(s, true, "/setting/setUploadFrequency", (m, q) -> {
            String type = q.param("type"), value = q.param("value");
            if (PRESETS.containsKey(type)) return m.put("WorkMode", PRESETS.get(type));
            if (!"4".equals(type) || num(value) < 60 || num(value) > 86400) return r(REFUSED, "The interval is 1 minute to 1 day");
            return m.put("WorkMode", "4," + (long) num(value));
        });
        set(s, true, "/setting/setUploadMode", (m, q) -> m.put("locateMode", (int) num(q.param("locateMode"))));
        set(s, true, "/setting/setLanguage", (m, q) -> m.put("Voice", q.param("type")));
        set(s, true, "/setting/setFallSwitch", (m, q) -> m.put("FallSensState", Boolean.parseBoolean(q.param("isOpen"))));
        set(s, true, "/setting/setFallLevel", (m, q) -> m.put("FallSens", q.param("type")));
        set(s, true, "/setting/setSosVoice", (m, q) -> m.put("DefaultSosVoiceName", q.param("name")));
        set(s, true, "/setting/setSceneMode", (m, q) -> m.put("SceneMode", q.param("type")));
        // the watch calls this number back so the caller hears around it
        set(s, true, "/setting/setAudioMonitor", (m, q) -> q.param("phone") == null || !q.param("phone").matches("\\+?\\d{3,20}")
                ? r(REFUSED, "Enter a phone number") : m.put("ListenerPhone", q.param("phone")));
        set(s, true, "/setting/setAlarm", (m, q) -> {
            if (q.param("time") == null || !q.param("time").matches("\\d\\d:\\d\\d")) return r(REFUSED, "Choose a time");
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("IsOpen", Boolean.parseBoolean(q.param("isOpen")));
            a.put("Time", q.param("time"));
            return record(st, q.param("deviceId")).put("alarm", a);
        });
        s.route("POST", "/setting/getAlarm", q -> HomeRoutes.bound(st, q, q.param("deviceId"))
                ? r(OK, "ok", record(st, q.param("deviceId")).get("alarm")) : r(REFUSED, "Not your device"));
        // orders the watch to ask its operator; the answer is the text the watch last reported for that query
        set(s, false, "/setting/queryBalanceAndTraffic", (m, q) -> {
            if (!"1".equals(q.param("type")) && !"2".equals(q.param("type"))) return r(REFUSED, "type is 1 (balance) or 2 (traffic)");
            Object answer = st.latest(q.param("deviceId")).get("1".equals(q.param("type")) ? "simBalance" : "simTraffic");
            return r(OK, answer == null ? "" : String.valueOf(answer));
        });
        s.route("POST", "/device/editWearerProfile", q -> {
            String id = q.param("deviceId");
            if (!admin(st, q, id)) return r(REFUSED, "Only an administrator can do this");
            Map<String, Object> w = new LinkedHashMap<>();
            for (String k : new String[]{"Name", "Address", "MedicalHistory", "CommonlyUsedMedications", "Contraindications", "DrugAllergy", "FoodAllergy"})
                w.put(k, q.param("wearer" + k) == null ? "" : q.param("wearer" + k));
            for (String k : new String[]{"Age", "Gender", "LivingArrangements"}) w.put(k, (int) num(q.param("wearer" + k)));
            record(st, id).put("wearer", w);
            return r(OK, "Saved");
        });

        // Wi-Fi for the watch: order a scan, the list it reports afterwards, the network and password it should join
        set(s, true, "/wifi/setDeviceToScan", (m, q) -> record(st, q.param("deviceId")).put("wifiScanOrderedAt", System.currentTimeMillis()));
        s.route("POST", "/wifi/getScanList", q -> {
            String id = q.param("deviceId");
            if (!HomeRoutes.bound(st, q, id)) return r(REFUSED, "Not your device");
            Object ordered = record(st, id).get("wifiScanOrderedAt");
            Map<String, Object> seen = ordered == null ? null : lastWifi(st, id, (long) ordered);
            return seen == null ? r(NOT_READY, "The watch has not reported its scan yet") : r(OK, "ok", networks(seen));
        });
        set(s, true, "/wifi/inputPassword", (m, q) -> {
            if (q.param("name") == null || q.param("name").isEmpty()) return r(REFUSED, "Choose a network");
            return record(st, q.param("deviceId")).put("wifiNetwork", Map.of("name", q.param("name"), "pwd", String.valueOf(q.param("pwd"))));
        });

        // common addresses: groups of the networks the watch saw at a place, with the point chosen on the map
        s.route("POST", "/wifi/getNearbyList", q -> {
            String id = q.param("deviceId");
            if (!HomeRoutes.bound(st, q, id)) return r(REFUSED, "Not your device");
            Map<String, Object> seen = lastWifi(st, id, 0);
            if (seen == null) return r(REFUSED, "The watch has reported no Wi-Fi yet");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("LocationId", "L" + (long) num(seen.get("reportedAt")));
            d.put("WIFIInfor", networks(seen));
            return r(OK, "ok", d);
        });
        s.route("POST", "/wifi/addNearby", q -> {
            String id = q.param("deviceId"), group = q.param("groupName"), location = q.param("locationId");
            if (!admin(st, q, id)) return r(REFUSED, "Only an administrator can do this");
            if (group == null || group.isEmpty() || location == null || q.param("wifiData") == null) return r(REFUSED, "Name, place and networks are required");
            List<Map<String, Object>> wifi = new ArrayList<>();
            for (String one : q.param("wifiData").split(";")) {
                int a = one.indexOf(','), b = one.lastIndexOf(',');
                if (a < 0 || b <= a) continue;
                wifi.add(network(one.substring(0, a), one.substring(a + 1, b), one.substring(b + 1)));
            }
            if (wifi.isEmpty()) return r(REFUSED, "Choose at least one network");
            double lat = num(q.param("lat")), lng = num(q.param("lng"));
            // "3": a point on Baidu's map (BD-09); else the reported (WGS-84) pair
            double[] wgs = "3".equals(q.param("mapType")) ? wgs84(lat, lng) : new double[]{lat, lng};
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("GroupName", group);
            g.put("LocationId", location);
            g.put("WIFIInfor", wifi);
            g.put("lat", wgs[0]);
            g.put("lng", wgs[1]);
            g.put("address", q.param("address"));
            g.put("time", System.currentTimeMillis());
            groups(st, id).put(location, g);
            return r(OK, "Saved");
        });
        s.route("POST", "/wifi/getList", q -> {
            String id = q.param("deviceId");
            if (!HomeRoutes.bound(st, q, id)) return r(REFUSED, "Not your device");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : groups(st, id).values()) {
                Map<String, Object> one = new LinkedHashMap<>();
                for (String k : new String[]{"GroupName", "LocationId", "WIFIInfor"}) one.put(k, g.get(k));
                list.add(one);
            }
            list.sort((a, b) -> String.valueOf(a.get("GroupName")).compareTo(String.valueOf(b.get("GroupName"))));
            return r(OK, "ok", list);
        });
        s.route("POST", "/device/getLocationById", q -> {
            String id = q.param("deviceId");
            if (!HomeRoutes.bound(st, q, id)) return r(REFUSED, "Not your device");
            Map<String, Object> g = groups(st, id).get(String.valueOf(q.param("locationId")));
            return g == null ? r(REFUSED, "No such place") : r(OK, "ok", HomeRoutes.location(g));
        });
    }

    /** a setting or an order for the watch, from a user of a bound watch (an administrator where adminOnly), which must be online */
    private static void set(StubServer s, boolean adminOnly, String path, Change change) {
        Store st = s.store;
        s.route("POST", path, q -> {
            String id = q.param("deviceId");
            if (adminOnly ? !admin(st, q, id) : !HomeRoutes.bound(st, q, id)) return r(REFUSED, "Only an administrator can do this");
            if (!HomeRoutes.online(st, id)) return r(OFFLINE, "The device is offline");
            Object out = change.apply(setting(st, id), q);
            if (out instanceof Map && ((Map<?, ?>) out).containsKey("code") && !Integer.valueOf(OK).equals(((Map<?, ?>) out).get("code"))) return out;
            commands(st, id).add(Map.of("path", path, "params", new LinkedHashMap<>(q.params()), "at", System.currentTimeMillis()));
            return out instanceof Map && ((Map<?, ?>) out).containsKey("code") ? out : r(OK, "ok");
        });
    }

    private static boolean admin(Store st, Req q, String id) {
        Object type = HomeRoutes.bound(st, q, id) ? map(record(st, id), "userTypes").get(st.userOf(q.param("token"))) : null;
        return type != null && num(type) < 3;
    }

    /** the latest report since the given time that lists the Wi-Fi networks the watch sees */
    private static Map<String, Object> lastWifi(Store st, String id, long since) {
        List<Map<String, Object>> h = new ArrayList<>(st.history(id));
        Collections.reverse(h);
        for (Map<String, Object> r : h) if (r.get("wifi") instanceof List && num(r.get("reportedAt")) >= since) return r;
        return null;
    }

    private static List<Map<String, Object>> networks(Map<String, Object> report) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object o : (List<?>) report.get("wifi")) {
            Map<?, ?> w = (Map<?, ?>) o;
            l.add(network(w.get("mac"), w.get("name"), w.get("signal")));
        }
        return l;
    }

    /** a network in the models' keys; Signal is the strength in -dBm (the app sends it back negated) */
    private static Map<String, Object> network(Object mac, Object name, Object signal) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Mac", String.valueOf(mac));
        m.put("Name", String.valueOf(name));
        m.put("Signal", (int) Math.abs(num(signal)));
        return m;
    }

    /** BD-09 back to WGS-84 (the inverse of HomeRoutes' conversions, by iteration where it has no closed form) */
    static double[] wgs84(double bLat, double bLng) {
        double x = bLng - 0.0065, y = bLat - 0.006, k = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * k), t = Math.atan2(y, x) - 0.000003 * Math.cos(x * k);
        double gLat = z * Math.sin(t), gLng = z * Math.cos(t), lat = gLat, lng = gLng;
        for (int i = 0; i < 5; i++) {
            double[] g = HomeRoutes.gcj02(lat, lng);
            lat += gLat - g[0];
            lng += gLng - g[1];
        }
        return new double[]{lat, lng};
    }

    private static Map<String, Object> setting(Store st, String id) {
        return map(record(st, id), "DeviceSetting");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> groups(Store st, String id) {
        return (Map<String, Map<String, Object>>) record(st, id).computeIfAbsent("wifiGroups", k -> new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> commands(Store st, String id) {
        return (List<Map<String, Object>>) record(st, id).computeIfAbsent("commands", k -> new CopyOnWriteArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> rec, String key) {
        return (Map<String, Object>) rec.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
    }
}
