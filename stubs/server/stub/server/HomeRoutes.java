// Stand-in server: the home area's backend — the user's watches, one watch's whole state, weather, location query,
// binding (two steps, admin approval), the wearer's profile, tracks and current location; all from the watch's reports.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A watch exists once it has reported (POST /stub/device/report, fields read here: lat, lng, locationType (0 LBS, 1 WiFi,
 * 2 GPS), address, city, speed, radius, gpsTime "yyyy-MM-dd HH:mm:ss" (else the report time), battery, signal, online,
 * deviceType, versionNo, temperature, weatherCode, buildingId, floorId, floorCode, indoorLat, indoorLng, usualAddress2 (1: the
 * watch found a place it stays at, to be set as a common address)).
 * Its server-side record is store.devices[id]: admin (phone), userTypes {phone: 1 admin / 4 member}, relations,
 * requests {phone: relationName} waiting for the admin, nickName, simPhone, timezone (s), imgUrl, createTime,
 * wearer (AboutWearerModel keys) and DeviceSetting (GetSingleDeviceAllInformationModel's setting keys, set by any area).
 */
final class HomeRoutes {
    static final int OK = 11, FIRST_BIND = 13, WAIT_ADMIN = 14, NO_DEVICE_OR_OFFLINE = -12, ALREADY_BOUND = -13, NO_USER = -1;
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(StubServer s) {
        Store st = s.store;
        s.route("POST", "/device/getAllDevice", q -> {
            String phone = user(st, q);
            if (phone == null) return r(NO_USER, "Please log in again");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : st.devicesOf(phone)) {
                Map<String, Object> d = device(st, id, phone);
                d.put("UnReadCount", 0);
                list.add(d);
            }
            return r(OK, "ok", list);
        });
        // also asked by the add-device screen before binding: then only whether the watch exists and has an admin
        s.route("POST", "/device/getDeviceInfo", q -> {
            String phone = st.userOf(q.param("token")), id = q.param("deviceId");
            if (phone == null) return r(NO_USER, "Please log in again");
            if (!exists(st, id)) return r(OK, "The device does not exist", null);
            if (st.devicesOf(phone).contains(id)) return r(OK, "ok", device(st, id, phone));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("DeviceId", id);
            d.put("Admin", adminId(st, id));
            d.put("DeviceType", deviceType(st, id));
            return r(OK, "ok", d);
        });
        s.route("POST", "/device/getWeather", q -> {
            String id = q.param("deviceId");
            if (!bound(st, q, id)) return r(NO_USER, "Not your device");
            Map<String, Object> l = st.latest(id);
            if (l.get("weatherCode") == null && l.get("temperature") == null) return r(OK, "No weather for this place", null);
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("Temperature", l.get("temperature") == null ? null : Req.str(l.get("temperature")));
            w.put("Code", l.get("weatherCode") == null ? 99 : (int) num(l.get("weatherCode")));
            return r(OK, "ok", w);
        });
        // the watch is asked to locate itself now; it answers through its next report
        s.route("POST", "/device/locationQuery", q -> {
            String id = q.param("deviceId");
            if (!bound(st, q, id)) return r(NO_USER, "Not your device");
            if (!online(st, id)) return r(NO_DEVICE_OR_OFFLINE, "The device is offline");
            record(st, id).put("locateRequestedAt", System.currentTimeMillis());
            return r(OK, "Location request sent");
        });
        s.route("POST", "/device/commonAddress", q -> {
            if (!exists(st, q.param("deviceId"))) return r(NO_DEVICE_OR_OFFLINE, "The device does not exist");
            record(st, q.param("deviceId")).put("commonAddressDetectedAt", System.currentTimeMillis());
            // the detection is delivered: it reads 0 until the watch reports a place again
            st.latest(q.param("deviceId")).put("usualAddress2", 0);
            return r(OK, "ok");
        });
        s.route("POST", "/device/bindStep1", q -> {
            String phone = user(st, q), id = q.param("deviceId");
            if (phone == null) return r(NO_USER, "Please log in again");
            if (!exists(st, id)) return r(NO_DEVICE_OR_OFFLINE, "The device does not exist");
            if (st.devicesOf(phone).contains(id)) return r(ALREADY_BOUND, "You have already bound this device");
            Map<String, Object> rec = record(st, id);
            synchronized (rec) {
                if (rec.get("admin") == null) {
                    rec.put("admin", phone);
                    bindAs(st, rec, id, phone, 1, q.param("relationName"));
                    return r(FIRST_BIND, "You are the administrator of this device");
                }
            }
            map(rec, "requests").put(phone, String.valueOf(q.param("relationName")));
            return r(WAIT_ADMIN, "Waiting for the administrator");
        });
        s.route("POST", "/device/addWearerProfile", q -> {
            String phone = st.userOf(q.param("token")), id = q.param("deviceId");
            if (phone == null || !phone.equals(record(st, id).get("admin"))) return r(NO_USER, "Only the administrator can do this");
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("Name", q.param("wearerName"));
            w.put("Age", (int) num(q.param("wearerAge")));
            w.put("Gender", (int) num(q.param("wearerGender")));
            w.put("Address", q.param("wearerAddress"));
            w.put("LivingArrangements", (int) num(q.param("wearerLivingArrangements")));
            for (String k : new String[]{"MedicalHistory", "CommonlyUsedMedications", "Contraindications", "DrugAllergy", "FoodAllergy"}) {
                w.put(k, q.param("wearer" + k));
            }
            record(st, id).put("wearer", w);
            return r(OK, "Saved");
        });
        s.route("POST", "/device/getWearerProfile", q -> {
            String id = q.param("deviceId");
            if (!bound(st, q, id)) return r(NO_USER, "Not your device");
            return r(OK, "ok", record(st, id).get("wearer"));
        });
        s.route("POST", "/device/bindStep2", q -> {
            String phone = user(st, q), id = q.param("deviceId");
            if (phone == null || !st.devicesOf(phone).contains(id)) return r(NO_USER, "Bind the device first");
            if (blank(q.param("simPhone")) || blank(q.param("deviceName")) || blank(q.param("timeStamp")))
                return r(NO_USER, "The phone number, name and time zone are required");
            Map<String, Object> rec = record(st, id);
            rec.put("simPhone", q.param("simPhone"));
            rec.put("nickName", q.param("deviceName"));
            rec.put("timezone", num(q.param("timeStamp")));
            return r(OK, "Bound");
        });
        // the administrator's answer to a waiting bind request: {token (admin), deviceId, userId (applicant), agree}
        s.route("POST", "/stub/device/approve", q -> {
            String admin = st.userOf(q.param("token")), id = q.param("deviceId");
            Map<String, Object> rec = record(st, id);
            if (admin == null || !admin.equals(rec.get("admin"))) return r(NO_USER, "Only the administrator can do this");
            String applicant = null;
            for (Map.Entry<String, Map<String, Object>> u : st.users.entrySet())
                if (String.valueOf(u.getValue().get("userId")).equals(q.param("userId"))) applicant = u.getKey();
            Object relation = applicant == null ? null : map(rec, "requests").remove(applicant);
            if (relation == null) return r(NO_USER, "No such request");
            if (!"false".equals(q.param("agree"))) bindAs(st, rec, id, applicant, 4, (String) relation);
            return r(OK, "ok");
        });
        s.route("POST", "/device/getTracks", q -> {
            String id = q.param("deviceId");
            if (!bound(st, q, id)) return r(NO_USER, "Not your device");
            long from = (long) num(q.param("beginDate")) * 1000, to = (long) num(q.param("endDate")) * 1000 + 999;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : points(st, id)) {
                long t = (long) p.get("time");
                if (t >= from && t <= to) list.add(location(p));
            }
            return r(OK, "ok", list);
        });
        s.route("POST", "/device/getTracksOfMonth", q -> {
            String id = q.param("deviceId");
            if (!bound(st, q, id)) return r(NO_USER, "Not your device");
            String month = String.format("%04d-%02d", (int) num(q.param("year")), (int) num(q.param("month")));
            TreeSet<String> days = new TreeSet<>();
            for (Map<String, Object> p : points(st, id)) {
                String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date((long) p.get("time")));
                if (day.startsWith(month)) days.add(day);
            }
            return r(OK, "ok", new ArrayList<>(days));
        });
        s.route("POST", "/device/getLocation", q -> {
            String id = q.param("deviceId");
            if (!bound(st, q, id)) return r(NO_USER, "Not your device");
            List<Map<String, Object>> p = points(st, id);
            return p.isEmpty() ? r(NO_DEVICE_OR_OFFLINE, "No location yet") : r(OK, "ok", location(p.get(p.size() - 1)));
        });
    }

    /** the device's server-side record (made on first use) */
    static Map<String, Object> record(Store st, String id) {
        return st.devices.computeIfAbsent(String.valueOf(id), k -> {
            Map<String, Object> m = new ConcurrentHashMap<>();
            m.put("createTime", new SimpleDateFormat(TIME).format(new Date()));
            return m;
        });
    }

    /** a watch exists once it has reported or has a record */
    static boolean exists(Store st, String id) {
        return id != null && (st.latest.containsKey(id) || st.devices.containsKey(id));
    }

    /** online as the watch last reported it (true or 1); without an "online" field, while it reported in the last 10 minutes */
    static boolean online(Store st, String id) {
        Map<String, Object> l = st.latest(id);
        if (l.get("online") != null) return Boolean.parseBoolean(Req.str(l.get("online"))) || "1".equals(Req.str(l.get("online")));
        return l.get("reportedAt") != null && System.currentTimeMillis() - (long) num(l.get("reportedAt")) < 600_000;
    }

    /** the phone of the token's user if the userId sent matches it */
    static String user(Store st, Req q) {
        String phone = st.userOf(q.param("token"));
        Map<String, Object> u = phone == null ? null : st.users.get(phone);
        return u != null && String.valueOf(u.get("userId")).equals(q.param("userId")) ? phone : null;
    }

    static boolean bound(Store st, Req q, String id) {
        String phone = st.userOf(q.param("token"));
        return phone != null && st.devicesOf(phone).contains(id);
    }

    private static void bindAs(Store st, Map<String, Object> rec, String id, String phone, int type, String relation) {
        map(rec, "userTypes").put(phone, type);
        map(rec, "relations").put(phone, String.valueOf(relation));
        st.bind(phone, id);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> rec, String key) {
        return (Map<String, Object>) rec.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
    }

    private static String adminId(Store st, String id) {
        Object admin = record(st, id).get("admin");
        Map<String, Object> u = admin == null ? null : st.users.get(admin);
        return u == null ? "" : String.valueOf(u.get("userId"));
    }

    private static int deviceType(Store st, String id) {
        Object t = st.latest(id).get("deviceType");
        return t == null ? 2 : (int) num(t);
    }

    /** GetSingleDeviceAllInformationModel.DataBean as the user sees it */
    static Map<String, Object> device(Store st, String id, String phone) {
        Map<String, Object> rec = record(st, id), l = st.latest(id), d = new LinkedHashMap<>();
        d.put("Id", id);
        d.put("DeviceId", id);
        d.put("Admin", adminId(st, id));
        Object type = map(rec, "userTypes").get(phone);
        d.put("DeviceUserType", type == null ? 0 : type);
        d.put("ImgUrl", rec.getOrDefault("imgUrl", ""));
        d.put("NickName", rec.getOrDefault("nickName", id));
        d.put("DeviceType", deviceType(st, id));
        d.put("CreateTime", rec.get("createTime"));
        d.put("SimPhone", rec.getOrDefault("simPhone", ""));
        Map<String, Object> setting = new LinkedHashMap<>();
        setting.put("Timezone", num(rec.getOrDefault("timezone", 28800)) / 3600);
        setting.put("usualAddress2", l.get("usualAddress2") == null ? 0 : (int) num(l.get("usualAddress2")));
        setting.putAll(DeviceSettingsRoutes.DEFAULTS);
        setting.putAll(map(rec, "DeviceSetting"));
        d.put("DeviceSetting", setting);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("Battery", l.get("battery") == null ? 0 : (int) num(l.get("battery")));
        status.put("Signal", l.get("signal") == null ? 0 : num(l.get("signal")));
        status.put("IsOnline", online(st, id));
        status.put("LastOnlineTime", l.get("reportedAt") == null ? null : new SimpleDateFormat(TIME).format(new Date((long) num(l.get("reportedAt")))));
        d.put("DeviceStatus", status);
        List<Map<String, Object>> p = points(st, id);
        Map<String, Object> location = p.isEmpty() ? new LinkedHashMap<>() : location(p.get(p.size() - 1));
        if (p.size() > 1) location.put("PreGpsTime", location(p.get(p.size() - 2)).get("GpsTime"));
        location.put("City", l.get("city"));
        location.put("Timezone", setting.get("Timezone"));
        d.put("DeviceLoacation", location);
        Map<String, Object> project = new LinkedHashMap<>();
        // until the watch reports its firmware, the one it left the factory with
        project.put("VersionNo", l.getOrDefault("versionNo", "V52"));
        d.put("DeviceProject", project);
        if (l.get("indoorLat") != null && l.get("indoorLng") != null) {
            Map<String, Object> indoor = new LinkedHashMap<>();
            for (String k : new String[]{"buildingId", "floorId", "floorSequence", "floorCode"}) indoor.put(k, l.get(k) == null ? null : Req.str(l.get(k)));
            indoor.put("lat", num(l.get("indoorLat")));
            indoor.put("lng", num(l.get("indoorLng")));
            indoor.put("GpsTime", location.get("GpsTime"));
            d.put("DeviceIndoorLocation", indoor);
        }
        return d;
    }

    /** the reports that carry a position, oldest first, each with its "time" (ms) */
    static List<Map<String, Object>> points(Store st, String id) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : st.history(id)) {
            if (r.get("lat") == null || r.get("lng") == null) continue;
            Map<String, Object> p = new LinkedHashMap<>(r);
            long time = (long) num(r.get("reportedAt"));
            try {
                if (r.get("gpsTime") != null) time = new SimpleDateFormat(TIME).parse(String.valueOf(r.get("gpsTime"))).getTime();
            } catch (java.text.ParseException ignored) {
            }
            p.put("time", time);
            list.add(p);
        }
        list.sort((a, b) -> Long.compare((long) a.get("time"), (long) b.get("time")));
        return list;
    }

    /** a position in the models' keys: the reported (WGS-84) pair, the Google pair and the Baidu pair */
    static Map<String, Object> location(Map<String, Object> p) {
        double lat = num(p.get("lat")), lng = num(p.get("lng"));
        double[] g = gcj02(lat, lng), b = bd09(g);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("GpsTime", new SimpleDateFormat(TIME).format(new Date((long) p.get("time"))));
        m.put("LocationType", p.get("locationType") == null ? 2 : (int) num(p.get("locationType")));
        m.put("Radius", p.get("radius") == null ? 50 : (int) num(p.get("radius")));
        m.put("Lat", lat);
        m.put("Lng", lng);
        m.put("GLat", g[0]);
        m.put("GLng", g[1]);
        m.put("BLat", b[0]);
        m.put("BLng", b[1]);
        m.put("Address", p.get("address") == null ? "" : String.valueOf(p.get("address")));
        m.put("Speed", p.get("speed") == null ? 0 : num(p.get("speed")));
        return m;
    }

    /** WGS-84 to the GCJ-02 datum Google's map of China uses; unchanged outside China */
    static double[] gcj02(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return new double[]{lat, lng};
        double a = 6378245.0, ee = 0.00669342162296594323, x = lng - 105.0, y = lat - 35.0, pi = Math.PI;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * pi, magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat), sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / (a * (1 - ee) / (magic * sqrtMagic) * pi);
        dLng = dLng * 180.0 / (a / sqrtMagic * Math.cos(radLat) * pi);
        return new double[]{lat + dLat, lng + dLng};
    }

    /** GCJ-02 to Baidu's BD-09 */
    static double[] bd09(double[] g) {
        double x = g[1], y = g[0], k = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * k), t = Math.atan2(y, x) + 0.000003 * Math.cos(x * k);
        return new double[]{z * Math.sin(t) + 0.006, z * Math.cos(t) + 0.0065};
    }

    static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : o == null || String.valueOf(o).isEmpty() ? 0 : Double.parseDouble(String.valueOf(o));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Map<String, Object> r(int code, String msg) {
        return CoreRoutes.codeAndMsg(code, msg);
    }

    static Map<String, Object> r(int code, String msg, Object data) {
        Map<String, Object> m = CoreRoutes.codeAndMsg(code, msg);
        m.put("data", data);
        return m;
    }
}
