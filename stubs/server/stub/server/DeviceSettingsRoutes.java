// Stand-in server: the watch's settings screens — upload frequency, language, fall detection, Wi-Fi for the watch (scan,
// password), common-address Wi-Fi groups, the wearer's profile, audio monitor, SIM balance and traffic, SOS tone, scene,
// alarm reminder. As in DeviceRoutes: settings live in the device record's DeviceSetting (returned in its state by
// HomeRoutes), orders for the watch as its last "Command" there; a change needs an administrator and the watch online.
package stub.server;

import static stub.server.DeviceRoutes.command;
import static stub.server.DeviceRoutes.role;
import static stub.server.HomeRoutes.num;
import static stub.server.HomeRoutes.r;
import static stub.server.HomeRoutes.record;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    static void register(StubServer s) {
        Store st = s.store;
        DeviceRoutes.get(s, "/setting/getDeviceSetting", set -> {
            Map<String, Object> m = new LinkedHashMap<>(DEFAULTS);
            m.putAll(set);
            return m;
        });
        command(s, "/setting/setUploadFrequency", (q, m) -> {
            String type = q.param("type"), value = q.param("value");
            if (PRESETS.containsKey(type)) return m.put("WorkMode", PRESETS.get(type));
            if (!"4".equals(type) || num(value) < 60 || num(value) > 86400) return r(REFUSED, "The interval is 1 minute to 1 day");
            return m.put("WorkMode", "4," + (long) num(value));
        });
        command(s, "/setting/setUploadMode", (q, m) -> m.put("locateMode", (int) num(q.param("locateMode"))));
        command(s, "/setting/setLanguage", (q, m) -> m.put("Voice", q.param("type")));
        command(s, "/setting/setFallSwitch", (q, m) -> m.put("FallSensState", Boolean.parseBoolean(q.param("isOpen"))));
        command(s, "/setting/setFallLevel", (q, m) -> m.put("FallSens", q.param("type")));
        command(s, "/setting/setSosVoice", (q, m) -> m.put("DefaultSosVoiceName", q.param("name")));
        command(s, "/setting/setSceneMode", (q, m) -> m.put("SceneMode", q.param("type")));
        // the watch calls this number back so the caller hears around it
        command(s, "/setting/setAudioMonitor", (q, m) -> {
            if (q.param("phone") == null || !q.param("phone").matches("\\+?\\d{3,20}")) return r(REFUSED, "Enter a phone number");
            m.put("ListenerPhone", q.param("phone"));
            return m.put("Command", "call back " + q.param("phone"));
        });
        command(s, "/setting/setAlarm", (q, m) -> {
            if (q.param("time") == null || !q.param("time").matches("\\d\\d:\\d\\d")) return r(REFUSED, "Choose a time");
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("IsOpen", Boolean.parseBoolean(q.param("isOpen")));
            a.put("Time", q.param("time"));
            return m.put("Alarm", a);
        });
        DeviceRoutes.get(s, "/setting/getAlarm", set -> set.get("Alarm"));
        // orders the watch to ask its operator; the answer is the text the watch last reported for that query
        s.route("POST", "/setting/queryBalanceAndTraffic", q -> {
            String id = q.param("deviceId"), type = q.param("type");
            if (!HomeRoutes.bound(st, q, id)) return r(REFUSED, "Not your device");
            if (!HomeRoutes.online(st, id)) return r(OFFLINE, "The device is offline");
            if (!"1".equals(type) && !"2".equals(type)) return r(REFUSED, "type is 1 (balance) or 2 (traffic)");
            DeviceRoutes.setting(st, id).put("Command", "1".equals(type) ? "query balance" : "query traffic");
            Object answer = st.latest(id).get("1".equals(type) ? "simBalance" : "simTraffic");
            return r(OK, answer == null ? "" : String.valueOf(answer));
        });
        s.route("POST", "/device/editWearerProfile", q -> {
            String id = q.param("deviceId");
            if (role(st, q, id) > 2) return r(REFUSED, "Only an administrator can do this");
            Map<String, Object> w = new LinkedHashMap<>();
            for (String k : new String[]{"Name", "Address", "MedicalHistory", "CommonlyUsedMedications", "Contraindications", "DrugAllergy", "FoodAllergy"})
                w.put(k, q.param("wearer" + k) == null ? "" : q.param("wearer" + k));
            for (String k : new String[]{"Age", "Gender", "LivingArrangements"}) w.put(k, (int) num(q.param("wearer" + k)));
            record(st, id).put("wearer", w);
            return r(OK, "Saved");
        });

        // Wi-Fi for the watch: order a scan, the list it reports afterwards, the network and password it should join
        command(s, "/wifi/setDeviceToScan", (q, m) -> {
            record(st, q.param("deviceId")).put("wifiScanOrderedAt", System.currentTimeMillis());
            return m.put("Command", "scan wifi");
        });
        s.route("POST", "/wifi/getScanList", q -> {
            String id = q.param("deviceId");
            if (!HomeRoutes.bound(st, q, id)) return r(REFUSED, "Not your device");
            Object ordered = record(st, id).get("wifiScanOrderedAt");
            Map<String, Object> seen = ordered == null ? null : lastWifi(st, id, (long) ordered);
            return seen == null ? r(NOT_READY, "The watch has not reported its scan yet") : r(OK, "ok", networks(seen));
        });
        command(s, "/wifi/inputPassword", (q, m) -> {
            if (q.param("name") == null || q.param("name").isEmpty()) return r(REFUSED, "Choose a network");
            record(st, q.param("deviceId")).put("wifiNetwork", Map.of("name", q.param("name"), "pwd", String.valueOf(q.param("pwd"))));
            return m.put("Command", "join wifi " + q.param("name"));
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
            if (role(st, q, id) > 2) return r(REFUSED, "Only an administrator can do this");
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

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> groups(Store st, String id) {
        return (Map<String, Map<String, Object>>) record(st, id).computeIfAbsent("wifiGroups", k -> new ConcurrentHashMap<>());
    }
}
