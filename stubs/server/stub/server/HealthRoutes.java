// Stand-in server: the health readings, steps and messages the watch reports through /stub/device/report, as the health
// screens ask for them. A report carries any of: "health" {SBP, DBP, heartrate} (the watch's own), "sphygmomanometer"
// {SBP, DBP, heartrate}, "oximeter" {bloodoxygen, heartrate}, "bloodGlucose" {bloodGlucose} (meters read through the watch),
// "steps" (today's count so far), "message" {type, content}; "reportedAt" (ms) dates it.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HealthRoutes {
    static void register(StubServer s) {
        Store st = s.store;
        // meters read through the watch: asked by imei alone, as the app does
        readings(s, "/external/getSphygmomanometerData", "sphygmomanometer", false, "SBP", "DBP", "heartrate");
        readings(s, "/external/getOximeterData", "oximeter", false, "bloodoxygen", "heartrate");
        readings(s, "/external/getBgmDataOfWatch", "bloodGlucose", false, "bloodGlucose");
        readings(s, "/health/getHealthData", "health", true, "SBP", "DBP", "heartrate");
        // today's steps (the last count reported today) and the goal; a "goal" in the request sets it
        s.route("POST", "/health/getSteps", q -> {
            String id = q.param("deviceId");
            if (!GeoFenceRoutes.mayUse(st, q, id)) return GeoFenceRoutes.badToken();
            Map<String, Object> goals = st.bag("stepGoals");
            if (q.param("goal") != null) goals.put(id, GeoFenceRoutes.num(q.param("goal"), 8000));
            int steps = 0;
            long today = start(0, new Date()).getTimeInMillis();
            for (Map<String, Object> r : st.history(id))
                if (r.get("steps") != null && time(r) >= today) steps = (int) Double.parseDouble(String.valueOf(r.get("steps")));
            Map<String, Object> m = AccountRoutes.r(AccountRoutes.OK, "ok");
            m.put("data", Map.of("steps", steps, "goal", goals.getOrDefault(id, 8000)));
            return m;
        });
        // the device's messages, newest first, paged by item offset
        s.route("POST", "/message/getDeviceMessage", q -> {
            String id = q.param("deviceId");
            if (!GeoFenceRoutes.mayUse(st, q, id)) return GeoFenceRoutes.badToken();
            List<Map<String, Object>> l = new ArrayList<>();
            List<Map<String, Object>> h = st.history(id);
            for (int i = h.size() - 1; i >= 0; i--) {
                if (!(h.get(i).get("message") instanceof Map)) continue;
                Map<String, Object> m = new LinkedHashMap<>(map(h.get(i).get("message")));
                m.put("id", id + "-" + i);
                m.put("createTime", format(time(h.get(i)), "yyyy-MM-dd HH:mm:ss"));
                l.add(m);
            }
            int from = Math.min(GeoFenceRoutes.num(q.param("pageIndex"), 0), l.size());
            Map<String, Object> m = AccountRoutes.r(AccountRoutes.OK, "ok");
            m.put("totalCount", l.size());
            m.put("data", l.subList(from, Math.min(l.size(), from + GeoFenceRoutes.num(q.param("pageSize"), 10))));
            return m;
        });
    }

    /**
     * A reading route: without "type", the newest readings first, pageIndex 1 the first page of pageSize; with "type"
     * (0 day, 1 week, 2 month, 3 year) and "date" (yyyy-MM-dd, default today), one slot a period part in time order
     * (24 hours; the 7 days ending at date; the days of the month; 12 months), each value the mean of its readings or 0.
     */
    private static void readings(StubServer s, String path, String kind, boolean token, String... keys) {
        s.route("POST", path, q -> {
            String id = q.param(token ? "deviceId" : "imei");
            if (token && !GeoFenceRoutes.mayUse(s.store, q, id)) return GeoFenceRoutes.badToken();
            List<Map<String, Object>> got = new ArrayList<>();
            for (Map<String, Object> r : s.store.history(String.valueOf(id)))
                if (r.get(kind) instanceof Map) {
                    Map<String, Object> v = new LinkedHashMap<>(map(r.get(kind)));
                    v.put("addTime", format(time(r), "yyyy-MM-dd HH:mm:ss"));
                    v.put("at", time(r));
                    got.add(v);
                }
            Map<String, Object> m = AccountRoutes.r(AccountRoutes.OK, "ok");
            if (q.param("type") == null) {
                Collections.reverse(got);
                int size = GeoFenceRoutes.num(q.param("pageSize"), 10), from = Math.min(got.size(), (Math.max(1, GeoFenceRoutes.num(q.param("pageIndex"), 1)) - 1) * size);
                got.forEach(v -> v.remove("at"));
                m.put("data", got.subList(from, Math.min(got.size(), from + size)));
                return m;
            }
            int type = GeoFenceRoutes.num(q.param("type"), 0);
            Date date = q.param("date") == null ? new Date() : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(q.param("date"));
            Calendar from = start(type, date);
            int n = type == 0 ? 24 : type == 1 ? 7 : type == 2 ? from.getActualMaximum(Calendar.DAY_OF_MONTH) : 12;
            double[][] sum = new double[n][keys.length];
            int[][] count = new int[n][keys.length];
            for (Map<String, Object> v : got) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis((Long) v.get("at"));
                int slot = type == 0 ? (int) ((c.getTimeInMillis() - from.getTimeInMillis()) / 3600000L)
                        : type == 3 ? c.get(Calendar.YEAR) == from.get(Calendar.YEAR) ? c.get(Calendar.MONTH) : -1
                        : (int) Math.floorDiv(c.getTimeInMillis() - from.getTimeInMillis(), 86400000L);
                if (c.before(from) || slot < 0 || slot >= n) continue;
                for (int k = 0; k < keys.length; k++)
                    if (v.get(keys[k]) != null) {
                        count[slot][k]++;
                        sum[slot][k] += Double.parseDouble(String.valueOf(v.get(keys[k])));
                    }
            }
            List<Map<String, Object>> slots = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                Map<String, Object> v = new LinkedHashMap<>();
                for (int k = 0; k < keys.length; k++) {
                    double mean = count[i][k] == 0 ? 0 : sum[i][k] / count[i][k];
                    v.put(keys[k], keys[k].equals("bloodGlucose") ? Math.round(mean * 10) / 10.0 : (Object) (int) Math.round(mean));
                }
                slots.add(v);
            }
            m.put("data", slots);
            return m;
        });
    }

    /** the first instant of the period (0 day, 1 the week ending at date, 2 month, 3 year) */
    static Calendar start(int type, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (type == 1) c.add(Calendar.DAY_OF_MONTH, -6);
        if (type >= 2) c.set(Calendar.DAY_OF_MONTH, 1);
        if (type == 3) c.set(Calendar.MONTH, 0);
        return c;
    }

    private static long time(Map<String, Object> r) {
        return (long) Double.parseDouble(String.valueOf(r.get("reportedAt")));
    }

    private static String format(long t, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(t));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }
}
