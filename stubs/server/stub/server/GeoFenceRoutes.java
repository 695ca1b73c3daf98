// Stand-in server: the watch's circular fences (2G and 4G lists, add, edit, delete) and the place look-ups the fence screens
// search (the Baidu suggestion search stand-in, the Google Places autocomplete and details paths), from one small place list.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class GeoFenceRoutes {
    /** the place list: id | name | Chinese name | city | Chinese city | district | lat | lng (WGS-84; answered in BD-09 to Baidu
     * and GCJ-02 to Google, as the watch's positions are) */
    static final String[] PLACES = {
            "tiananmen|Tian'anmen Square|天安门广场|Beijing|北京市|Dongcheng|39.9055|116.3976",
            "beijing-station|Beijing Railway Station|北京站|Beijing|北京市|Dongcheng|39.9029|116.4270",
            "pku|Peking University|北京大学|Beijing|北京市|Haidian|39.9869|116.3059",
            "the-bund|The Bund|外滩|Shanghai|上海市|Huangpu|31.2400|121.4900",
            "canton-tower|Canton Tower|广州塔|Guangzhou|广州市|Haizhu|23.1064|113.3245",
            "victoria-peak|Victoria Peak|太平山顶|Hong Kong|香港|Central and Western|22.2759|114.1455",
            "taipei-101|Taipei 101|台北101|Taipei|台北市|Xinyi|25.0340|121.5645",
            "eiffel-tower|Eiffel Tower|埃菲尔铁塔|Paris|巴黎|7e arrondissement|48.8584|2.2945",
            "louvre|Louvre Museum|卢浮宫|Paris|巴黎|1er arrondissement|48.8606|2.3376",
            "big-ben|Big Ben|大本钟|London|伦敦|Westminster|51.5007|-0.1246",
            "central-park|Central Park|中央公园|New York|纽约|Manhattan|40.7829|-73.9654",
    };
    private static final AtomicInteger IDS = new AtomicInteger(1);

    static void register(StubServer s) {
        Store st = s.store;
        Map<String, Object> fences = st.bag("fences");
        for (String path : new String[]{"/fence/getList2G", "/fence/getList4G"})
            s.route("POST", path, q -> {
                if (!mayUse(st, q, q.param("deviceId"))) return badToken();
                List<Object> mine = new ArrayList<>();
                fences.values().forEach(f -> { if (q.param("deviceId").equals(fence(f).get("deviceId"))) mine.add(f); });
                mine.sort((a, b) -> Integer.compare(Integer.parseInt((String) fence(a).get("Id")), Integer.parseInt((String) fence(b).get("Id"))));
                int from = Math.min(num(q.param("pageIndex"), 0), mine.size()), size = num(q.param("pageSize"), 10);
                Map<String, Object> m = AccountRoutes.r(AccountRoutes.OK, "ok");
                m.put("totalCount", mine.size());
                m.put("data", mine.subList(from, Math.min(mine.size(), from + size)));
                return m;
            });
        s.route("POST", "/fence/add", q -> {
            if (!mayUse(st, q, q.param("deviceId"))) return badToken();
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("Id", String.valueOf(IDS.getAndIncrement()));
            f.put("deviceId", q.param("deviceId"));
            return save(fences, f, q);
        });
        s.route("POST", "/fence/edit", q -> {
            Object f = fences.get(String.valueOf(q.param("id")));
            if (f == null) return AccountRoutes.r(AccountRoutes.FAIL, "No such fence");
            return mayUse(st, q, (String) fence(f).get("deviceId")) ? save(fences, new LinkedHashMap<>(fence(f)), q) : badToken();
        });
        for (String path : new String[]{"/fence/delete2G", "/fence/delete4G"})
            s.route("POST", path, q -> {
                Object f = fences.get(String.valueOf(q.param("id")));
                if (f == null) return AccountRoutes.r(AccountRoutes.FAIL, "No such fence");
                if (!mayUse(st, q, (String) fence(f).get("deviceId"))) return badToken();
                fences.remove(q.param("id"));
                return AccountRoutes.r(AccountRoutes.OK, "Deleted");
            });

        // Baidu's suggestion search (its stand-in asks here): places whose names, city or district hold the keyword,
        // those of the given city first; Chinese names when the keyword is Chinese
        s.route("GET", "/stub/place/suggestion", q -> {
            String key = String.valueOf(q.param("keyword")).toLowerCase(Locale.ROOT), city = String.valueOf(q.param("city"));
            boolean zh = key.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
            List<Map<String, Object>> in = new ArrayList<>(), out = new ArrayList<>();
            for (String[] p : places(key)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("key", zh ? p[2] : p[1]);
                m.put("city", zh ? p[4] : p[3]);
                m.put("district", p[5]);
                m.put("address", p[5] + ", " + (zh ? p[4] : p[3]));
                m.put("tag", "");
                m.put("uid", p[0]);
                double[] b = HomeRoutes.bd09(gcj02(p));
                m.put("lat", b[0]);
                m.put("lng", b[1]);
                (p[4].startsWith(city) && !city.isEmpty() || p[3].equalsIgnoreCase(city) ? in : out).add(m);
            }
            in.addAll(out);
            return in;
        });
        // Google Places: autocomplete by input and details by place id (a request without a key is denied, as there)
        s.route("GET", "/maps/api/place/autocomplete/json", q -> {
            Map<String, Object> m = new LinkedHashMap<>();
            List<Map<String, Object>> l = new ArrayList<>();
            boolean zh = String.valueOf(q.param("language")).startsWith("zh");
            if (isEmpty(q.param("key"))) m.put("status", "REQUEST_DENIED");
            else for (String[] p : places(String.valueOf(q.param("input")).toLowerCase(Locale.ROOT))) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("main_text", zh ? p[2] : p[1]);
                f.put("secondary_text", p[5] + ", " + (zh ? p[4] : p[3]));
                Map<String, Object> pr = new LinkedHashMap<>();
                pr.put("place_id", p[0]);
                pr.put("description", f.get("main_text") + ", " + f.get("secondary_text"));
                pr.put("structured_formatting", f);
                l.add(pr);
            }
            m.putIfAbsent("status", l.isEmpty() ? "ZERO_RESULTS" : "OK");
            m.put("predictions", l);
            return m;
        });
        s.route("GET", "/maps/api/place/details/json", q -> {
            Map<String, Object> m = new LinkedHashMap<>();
            boolean zh = String.valueOf(q.param("language")).startsWith("zh");
            for (String[] p : isEmpty(q.param("key")) ? new ArrayList<String[]>() : places(""))
                if (p[0].equals(q.param("placeid"))) {
                    Map<String, Object> loc = new LinkedHashMap<>();
                    loc.put("lat", gcj02(p)[0]);
                    loc.put("lng", gcj02(p)[1]);
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("place_id", p[0]);
                    r.put("name", zh ? p[2] : p[1]);
                    r.put("formatted_address", (zh ? p[2] : p[1]) + ", " + p[5] + ", " + (zh ? p[4] : p[3]));
                    r.put("geometry", Map.of("location", loc));
                    m.put("result", r);
                }
            m.put("status", isEmpty(q.param("key")) ? "REQUEST_DENIED" : m.containsKey("result") ? "OK" : "NOT_FOUND");
            return m;
        });
    }

    private static Object save(Map<String, Object> fences, Map<String, Object> f, Req q) {
        int radius = num(q.param("radius"), 0);
        if (isEmpty(q.param("name")) || radius <= 0 || q.param("lat") == null || q.param("lng") == null)
            return AccountRoutes.r(AccountRoutes.FAIL, "A fence needs a name, a centre and a radius");
        f.put("name", q.param("name"));
        f.put("address", q.param("address") == null ? "" : q.param("address"));
        f.put("lat", Double.parseDouble(q.param("lat")));
        f.put("lng", Double.parseDouble(q.param("lng")));
        f.put("radius", radius);
        fences.put((String) f.get("Id"), f);
        Map<String, Object> m = AccountRoutes.r(AccountRoutes.OK, "Saved");
        m.put("data", f);
        return m;
    }

    private static double[] gcj02(String[] p) {
        return HomeRoutes.gcj02(Double.parseDouble(p[6]), Double.parseDouble(p[7]));
    }

    /** places whose names, city or district hold the text (all for "") */
    private static List<String[]> places(String text) {
        List<String[]> l = new ArrayList<>();
        for (String line : PLACES) {
            String[] p = line.split("\\|");
            if (text.isEmpty() || String.join(" ", p[1], p[2], p[3], p[4], p[5]).toLowerCase(Locale.ROOT).contains(text)) l.add(p);
        }
        return l;
    }

    /** the token is a session's and the device is bound to its user */
    static boolean mayUse(Store st, Req q, String deviceId) {
        String phone = st.userOf(q.param("token"));
        return phone != null && st.devicesOf(phone).contains(deviceId);
    }

    static Map<String, Object> badToken() {
        return AccountRoutes.r(AccountRoutes.BAD_TOKEN, "Please log in again");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> fence(Object o) {
        return (Map<String, Object>) o;
    }

    static int num(String v, int otherwise) {
        try {
            return (int) Double.parseDouble(v);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
