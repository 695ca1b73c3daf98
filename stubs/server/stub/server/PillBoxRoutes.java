// Stand-in server: the pill box's backend on the host API (11 = success) — binding a kit (by its Bluetooth name) to a user,
// its bins and reminders, the next doses, the times the kit reports its box opened (kept as the kit's messages, paged by
// offset), the watch it is paired with, and its firmware (version and a Nordic DFU zip).
package stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A kit is store.bag("pillboxes")[MedicineBox]: box (that name), owner (phone), name (its name in the external list), mac, Id, CreateTime,
 * bins {"1".."4": {drugName, imgType, meal, alarms [{time "HH:mm", pills}]}}, watch (device id), messages [{AddDate, MsgData}].
 * The firmware on offer is store.bag("pillboxFirmware").version ("v1.1.0" unless a test sets another).
 */
final class PillBoxRoutes {
    static final int OK = 11, ALREADY_BOUND = -13, FAIL = -1;

    static void register(StubServer s) {
        Store st = s.store;
        Map<String, Object> kits = st.bag("pillboxes");
        s.route("POST", "/medical/getAllBind", q -> {
            String phone = HomeRoutes.user(st, q);
            if (phone == null) return HomeRoutes.r(FAIL, "Please log in again");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Object k : kits.values())
                if (phone.equals(kit(k).get("owner")) && String.valueOf(q.param("name")).equals(kit(k).get("name"))) l.add(info(kit(k)));
            return HomeRoutes.r(OK, "ok", l);
        });
        s.route("POST", "/medical/bind", q -> {
            String phone = HomeRoutes.user(st, q), box = q.param("MedicineBox");
            if (phone == null || box == null || box.isEmpty()) return HomeRoutes.r(FAIL, "Please log in again");
            synchronized (kits) {
                Map<String, Object> k = kits.containsKey(box) ? kit(kits.get(box)) : null;
                if (k != null && !phone.equals(k.get("owner"))) return HomeRoutes.r(ALREADY_BOUND, "The pill box is bound to another user");
                if (k == null) {
                    k = new ConcurrentHashMap<>();
                    k.put("Id", String.valueOf(1000 + kits.size()));
                    k.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
                    k.put("bins", new ConcurrentHashMap<String, Object>());
                    k.put("messages", new CopyOnWriteArrayList<Map<String, Object>>());
                    kits.put(box, k);
                }
                k.put("box", box);
                k.put("owner", phone);
                k.put("name", String.valueOf(q.param("name")));
                k.put("mac", q.param("mac") == null ? "" : q.param("mac"));
            }
            return HomeRoutes.r(OK, "Bound");
        });
        // the kit is identified by its name and the MAC it was bound with
        s.route("POST", "/medical/unbind", q -> {
            Map<String, Object> k = mine(st, kits, q);
            if (k == null || HomeRoutes.user(st, q) == null) return HomeRoutes.r(FAIL, "Not your pill box");
            if (!String.valueOf(k.get("mac")).equalsIgnoreCase(String.valueOf(q.param("mac")))) return HomeRoutes.r(FAIL, "Wrong pill box address");
            kits.remove(q.param("MedicineBox"));
            return HomeRoutes.r(OK, "Unbound");
        });
        s.route("POST", "/medical/getAllInfo", q -> {
            Map<String, Object> k = mine(st, kits, q);
            return k == null ? HomeRoutes.r(FAIL, "Not your pill box") : HomeRoutes.r(OK, "ok", info(k));
        });
        s.route("POST", "/medical/getAlarm", q -> {
            Map<String, Object> k = mine(st, kits, q);
            return k == null ? HomeRoutes.r(FAIL, "Not your pill box") : HomeRoutes.r(OK, "ok", bins(k).get(q.param("drugBin")));
        });
        s.route("POST", "/medical/setAlarm", q -> {
            Map<String, Object> k = mine(st, kits, q);
            String bin = q.param("drugBin"), drug = q.param("drugName");
            if (k == null || !"1234".contains(String.valueOf(bin)) || drug == null || drug.isEmpty()) return HomeRoutes.r(FAIL, "Not your pill box or no medicine");
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("drugName", drug);
            b.put("imgType", Integer.parseInt(q.param("imgType")));
            b.put("meal", Integer.parseInt(q.param("meal")));
            List<Map<String, Object>> alarms = new ArrayList<>();
            for (Object a : (List<?>) q.json().get("alarms")) {
                Map<?, ?> m = (Map<?, ?>) a;
                alarms.add(new LinkedHashMap<>(Map.of("time", Req.str(m.get("time")), "pills", Req.str(m.get("pills")))));
            }
            b.put("alarms", alarms);
            bins(k).put(bin, b);
            return HomeRoutes.r(OK, "Saved");
        });
        s.route("POST", "/medical/deleteAlarm", q -> {
            Map<String, Object> k = mine(st, kits, q);
            if (k == null) return HomeRoutes.r(FAIL, "Not your pill box");
            bins(k).remove(String.valueOf(q.param("drugBin")));
            return HomeRoutes.r(OK, "Deleted");
        });
        // the doses of the next reminder time from now (wrapping to tomorrow's first)
        s.route("POST", "/medical/getAlarmNow", q -> {
            Map<String, Object> k = mine(st, kits, q);
            if (k == null || HomeRoutes.user(st, q) == null) return HomeRoutes.r(FAIL, "Not your pill box");
            List<Map<String, Object>> all = new ArrayList<>();
            bins(k).forEach((bin, o) -> {
                Map<?, ?> b = (Map<?, ?>) o;
                for (Object a : (List<?>) b.get("alarms")) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("time", String.valueOf(((Map<?, ?>) a).get("time")).replace(":", ""));
                    d.put("imgType", b.get("imgType"));
                    d.put("drugName", b.get("drugName"));
                    d.put("sumPill", Integer.parseInt(String.valueOf(((Map<?, ?>) a).get("pills"))));
                    d.put("drugBin", bin);
                    all.add(d);
                }
            });
            all.sort(Comparator.comparing((Map<String, Object> d) -> (String) d.get("time")).thenComparing(d -> (String) d.get("drugBin")));
            String now = new SimpleDateFormat("HHmm").format(new Date()), next = null;
            for (Map<String, Object> d : all) if (next == null && ((String) d.get("time")).compareTo(now) >= 0) next = (String) d.get("time");
            if (next == null && !all.isEmpty()) next = (String) all.get(0).get("time");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> d : all) if (d.get("time").equals(next)) l.add(d);
            return HomeRoutes.r(OK, "ok", l);
        });
        // the open times the kit kept ("yyyyMMddHHmmss,..."), asked for at login
        s.route("POST", "/medical/openTime", q -> {
            Map<String, Object> k = mine(st, kits, q);
            if (k == null || HomeRoutes.user(st, q) == null) return HomeRoutes.r(FAIL, "Not your pill box");
            for (String t : String.valueOf(q.param("times")).split(",")) if (t.length() == 14) message(k, t, null);
            return HomeRoutes.r(OK, "ok");
        });
        // the kit's live report "yyyyMMddHHmmss,<bin>" when a box is opened
        s.route("POST", "/medical/uploadOpenMessage", q -> {
            Map<String, Object> k = mine(st, kits, q);
            String t = String.valueOf(q.param("time"));
            if (k == null || HomeRoutes.user(st, q) == null || t.length() < 16) return HomeRoutes.r(FAIL, "Not your pill box");
            message(k, t.substring(0, 14), t.substring(15));
            return HomeRoutes.r(OK, "ok");
        });
        // deviceId is the kit's name; pageIndex is the offset of the first message, newest first
        s.route("POST", "/medical/getMessages", q -> {
            Object o = kits.get(String.valueOf(q.param("deviceId")));
            if (o == null || HomeRoutes.user(st, q) == null || !HomeRoutes.user(st, q).equals(kit(o).get("owner"))) return HomeRoutes.r(FAIL, "Not your pill box");
            List<Map<String, Object>> all = new ArrayList<>(messages(kit(o)));
            all.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("AddDate")).reversed());
            int from = Math.min(Integer.parseInt(q.param("pageIndex")), all.size()), size = Integer.parseInt(q.param("pageSize"));
            Map<String, Object> m = HomeRoutes.r(OK, "ok", all.subList(from, Math.min(from + size, all.size())));
            m.put("totalCount", all.size());
            m.put("pageIndex", from);
            m.put("pageSize", size);
            m.put("pageCount", (all.size() + size - 1) / size);
            return m;
        });
        s.route("POST", "/medical/getBindWatch", q -> {
            Map<String, Object> k = mine(st, kits, q);
            if (k == null) return HomeRoutes.r(FAIL, "Not your pill box");
            List<Map<String, Object>> l = new ArrayList<>();
            if (k.get("watch") != null) l.add(Map.of("deviceId", k.get("watch")));
            return HomeRoutes.r(OK, "ok", l);
        });
        s.route("POST", "/medical/bindWatch", q -> {
            Map<String, Object> k = mine(st, kits, q);
            String id = q.param("DeviceId");
            if (k == null || id == null || !st.devicesOf((String) k.get("owner")).contains(id)) return HomeRoutes.r(FAIL, "Not your watch");
            k.put("watch", id);
            return HomeRoutes.r(OK, "Bound");
        });
        s.route("POST", "/medical/upgrade", q -> {
            if (st.userOf(q.param("token")) == null) return HomeRoutes.r(FAIL, "Please log in again");
            String v = version(st);
            return HomeRoutes.r(OK, "ok", Map.of("versions", v, "path", "http://" + q.header("Host") + "/medical/firmware/Pill_Box_" + v + ".zip"));
        });
        s.route("GET", "/medical/firmware/*", q -> firmware(version(st)));
    }

    private static String version(Store st) {
        return String.valueOf(st.bag("pillboxFirmware").getOrDefault("version", "v1.1.0"));
    }

    /**
     * A Nordic DFU package: manifest.json naming the init packet and the image. The image starts with the line
     * "PILLBOX <version>"; the init packet "PILLBOX-INIT <version> <size> <crc32 hex>" describes it.
     */
    static byte[] firmware(String version) throws Exception {
        byte[] image = new byte[9000];
        byte[] head = ("PILLBOX " + version + "\n").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, image, 0, head.length);
        for (int i = head.length; i < image.length; i++) image[i] = (byte) (i * 31 + 7);
        CRC32 crc = new CRC32();
        crc.update(image);
        String init = String.format("PILLBOX-INIT %s %d %08x", version, image.length, crc.getValue());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            entry(zip, "manifest.json", "{\"manifest\":{\"application\":{\"bin_file\":\"pillbox.bin\",\"dat_file\":\"pillbox.dat\"}}}".getBytes(StandardCharsets.UTF_8));
            entry(zip, "pillbox.dat", init.getBytes(StandardCharsets.US_ASCII));
            entry(zip, "pillbox.bin", image);
        }
        return out.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static void message(Map<String, Object> k, String time, String bin) throws ParseException {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(time));
        String text = bin == null ? "The pill box was opened" : "Bin " + bin + " of the pill box was opened";
        for (Map<String, Object> m : messages(k)) if (m.get("AddDate").equals(date)) return;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", String.valueOf(messages(k).size() + 1));
        m.put("AddDate", date);
        m.put("MsgData", text);
        messages(k).add(m);
    }

    /** the kit named MedicineBox if it belongs to the token's user */
    private static Map<String, Object> mine(Store st, Map<String, Object> kits, Req q) {
        String phone = st.userOf(q.param("token"));
        Object o = kits.get(String.valueOf(q.param("MedicineBox")));
        return o == null || phone == null || !phone.equals(kit(o).get("owner")) ? null : kit(o);
    }

    /** the kit as GetAllMedicalKitDataModel.DataBean: a bin holds its medicine's name, or "" when empty */
    private static Map<String, Object> info(Map<String, Object> k) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Id", k.get("Id"));
        d.put("medicineBox", kitName(k));
        for (String bin : new String[]{"1", "2", "3", "4"}) {
            Object b = bins(k).get(bin);
            d.put("drugBin" + bin, b == null ? "" : ((Map<?, ?>) b).get("drugName"));
        }
        d.put("CreateTime", k.get("CreateTime"));
        return d;
    }

    private static String kitName(Map<String, Object> k) {
        return String.valueOf(k.get("box"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> kit(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> bins(Map<String, Object> k) {
        return (Map<String, Object>) k.get("bins");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages(Map<String, Object> k) {
        return (List<Map<String, Object>>) k.get("messages");
    }
}
