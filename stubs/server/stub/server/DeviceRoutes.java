// Stand-in server: the device tab's backend — the watch's switches and commands, reward, password, class mode, timed power,
// firmware update, the device's name, head image and unbinding, its contacts and its travel reminders.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stub.server.HomeRoutes.NO_DEVICE_OR_OFFLINE;
import static stub.server.HomeRoutes.NO_USER;
import static stub.server.HomeRoutes.OK;
import static stub.server.HomeRoutes.num;
import static stub.server.HomeRoutes.r;
import static stub.server.HomeRoutes.record;

/**
 * Everything is kept in the device's record (HomeRoutes.record) and shows in its state (GET /device/getDeviceInfo):
 * the switches under their DeviceSetting keys (FireWall, AutoListenState, SMSState, MenuVoicePlay, timeFormat, SoSphones),
 * and under DeviceSetting too the last command sent to the watch ("Command": shutdown, restart, reset, update V53),
 * Lollipop {Name, Value}, Password, ClassMode and TimerSwitch; nickName, simPhone and imgUrl; contacts and travels.
 * A command for the watch is refused with -12 while the watch is offline (as it last reported); -1: not the user's device.
 */
final class DeviceRoutes {
    /** the firmware the update server offers, in the watch's version form (one letter, then the number) */
    static final String FIRMWARE = "V53";
    static final String DAY = "yyyy-MM-dd";

    static void register(StubServer s) {
        Store st = s.store;
        sw(s, "/setting/setFireWall", "FireWall");
        sw(s, "/setting/setAutoListen", "AutoListenState");
        sw(s, "/setting/setSosState", "SMSState");
        sw(s, "/setting/setVoiceMenu", "MenuVoicePlay");
        command(s, "/setting/setTimeFormat", (q, set) -> set.put("timeFormat", (int) num(q.param("type"))));
        command(s, "/setting/restartOrShutDown", (q, set) -> set.put("Command", "1".equals(q.param("type")) ? "shutdown" : "restart"));
        command(s, "/setting/reset", (q, set) -> {
            set.clear();
            return set.put("Command", "reset");
        });
        command(s, "/setting/updateFirmware", (q, set) -> set.put("Command", "update " + FIRMWARE));
        command(s, "/setting/setLollipop", (q, set) -> set.put("Lollipop", data("Name", q.param("name"), "Value", q.param("value"))));
        command(s, "/setting/setDevicePassword", (q, set) -> {
            if (q.param("pwd") == null || !q.param("pwd").matches("\\d{4}")) return r(NO_USER, "The password has 4 digits");
            set.put("Password", q.param("pwd"));
            return null;
        });
        command(s, "/setting/setClassMode", (q, set) -> set.put("ClassMode", data("IsOpen", Boolean.parseBoolean(q.param("isOpen")),
                "ForenoonStartTime", q.param("forenoonStartTime"), "ForenoonEndTime", q.param("forenoonEndTime"),
                "AfternoonStartTime", q.param("afternoonStartTime"), "AfternoonEndTime", q.param("afternoonEndTime"), "Repeat", q.param("repeat"))));
        command(s, "/setting/setTimerSwitch", (q, set) -> set.put("TimerSwitch",
                data("IsOpen", "1".equals(q.param("isOpen")), "OpenTime", q.param("openTime"), "CloTime", q.param("closeTime"))));
        get(s, "/setting/getLollipop", set -> set.getOrDefault("Lollipop", data("Name", "", "Value", "0")));
        get(s, "/setting/getDevicePassword", set -> set.getOrDefault("Password", ""));
        get(s, "/setting/getClassMode", set -> set.getOrDefault("ClassMode", data("IsOpen", false, "ForenoonStartTime", "-1:-1",
                "ForenoonEndTime", "-1:-1", "AfternoonStartTime", "-1:-1", "AfternoonEndTime", "-1:-1", "Repeat", "1111100")));
        get(s, "/setting/getTimerSwitch", set -> set.get("TimerSwitch"));

        s.route("POST", "/device/editDevice", q -> {
            String id = q.param("deviceId");
            if (role(st, q, id) > 2) return r(NO_USER, "Only the administrator can do this");
            record(st, id).put("nickName", q.param("nickName"));
            record(st, id).put("simPhone", q.param("simPhone") == null ? "" : q.param("simPhone"));
            return r(OK, "Saved");
        });
        s.route("POST", "/device/uploadHeadImage", q -> {
            String id = q.param("deviceId");
            if (role(st, q, id) > 2) return r(NO_USER, "Only the administrator can do this");
            if (q.files().isEmpty()) return r(NO_USER, "No image");
            String part = q.files().keySet().iterator().next();
            record(st, id).put("imgUrl", s.url() + st.keepFile(q.fileNames().get(part), q.files().get(part)));
            return r(OK, "Saved");
        });
        // the administrator's unbinding frees the watch for everyone; anyone else only leaves it
        s.route("POST", "/device/unbind", q -> {
            String phone = st.userOf(q.param("token")), id = q.param("deviceId");
            if (!HomeRoutes.bound(st, q, id)) return r(NO_USER, "Not your device");
            Map<String, Object> rec = record(st, id);
            for (String p : phone.equals(rec.get("admin")) ? st.usersOf(id) : List.of(phone)) leave(st, rec, id, p);
            if (phone.equals(rec.get("admin"))) rec.remove("admin");
            return r(OK, "Unbound");
        });

        s.route("POST", "/contacts/getAll", q -> {
            String id = q.param("deviceId");
            if (role(st, q, id) > 4) return r(NO_USER, "Not your device");
            return r(OK, "ok", new ArrayList<>(contacts(st, id).values()));
        });
        s.route("POST", "/contacts/add", q -> {
            String id = q.param("deviceId");
            if (role(st, q, id) > 2) return r(NO_USER, "Only the administrator can do this");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("AttentionId", UUID.randomUUID().toString().substring(0, 8));
            c.put("ImgUrl", "");
            contacts(st, id).put((String) c.get("AttentionId"), fill(c, q));
            sos(st, id);
            return r(OK, "Saved");
        });
        s.route("POST", "/contacts/edit", q -> {
            String id = q.param("deviceId");
            Map<String, Object> c = contacts(st, id).get(String.valueOf(q.param("attentionId")));
            if (role(st, q, id) > 2 || c == null) return r(NO_USER, "No such contact");
            fill(c, q);
            if (c.get("user") != null) {
                map(record(st, id), "userTypes").put((String) c.get("user"), c.get("DeviceUserType"));
                map(record(st, id), "relations").put((String) c.get("user"), c.get("RelationName"));
            }
            sos(st, id);
            return r(OK, "Saved");
        });
        // a bound user deleted from the contacts is unbound
        s.route("POST", "/contacts/delete", q -> {
            String id = deviceOf(st, q, "contacts", q.param("attentionId"));
            if (id == null || role(st, q, id) > 2) return r(NO_USER, "No such contact");
            Map<String, Object> c = contacts(st, id).remove(q.param("attentionId"));
            if (c.get("user") != null) leave(st, record(st, id), id, (String) c.get("user"));
            sos(st, id);
            return r(OK, "Deleted");
        });
        s.route("POST", "/contacts/uploadHeadImage", q -> {
            String id = deviceOf(st, q, "contacts", q.param("Id"));
            if (id == null || role(st, q, id) > 2 || q.files().isEmpty()) return r(NO_USER, "No such contact or no image");
            String part = q.files().keySet().iterator().next();
            contacts(st, id).get(q.param("Id")).put("ImgUrl", s.url() + st.keepFile(q.fileNames().get(part), q.files().get(part)));
            return r(OK, "Saved");
        });

        command(s, "/travel/set", (q, set) -> {
            Map<String, Object> t = travel(new LinkedHashMap<>(), q);
            t.put("Id", UUID.randomUUID().toString().substring(0, 8));
            return travels(st, q.param("deviceId")).put((String) t.get("Id"), t);
        });
        command(s, "/travel/edit", (q, set) -> {
            Map<String, Object> t = travels(st, q.param("deviceId")).get(String.valueOf(q.param("id")));
            if (t == null) return r(NO_USER, "No such reminder");
            travel(t, q);
            return null;
        });
        s.route("POST", "/travel/delete", q -> {
            String id = deviceOf(st, q, "travels", q.param("id"));
            if (id == null || role(st, q, id) > 2) return r(NO_USER, "No such reminder");
            travels(st, id).remove(q.param("id"));
            return r(OK, "Deleted");
        });
        // the reminders falling on the day that starts at "date" (s), repeats included
        s.route("POST", "/travel/getOfDay", q -> {
            String id = q.param("deviceId");
            if (role(st, q, id) > 4) return r(NO_USER, "Not your device");
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis((long) num(q.param("date")) * 1000);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : travels(st, id).values()) if (falls(t, day)) list.add(t);
            list.sort((a, b) -> hhmm(a).compareTo(hhmm(b)));
            return r(OK, "ok", list);
        });
        s.route("POST", "/travel/getOfMonth", q -> {
            String id = q.param("deviceId");
            if (role(st, q, id) > 4) return r(NO_USER, "Not your device");
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set((int) num(q.param("year")), (int) num(q.param("month")) - 1, 1);
            TreeSet<String> days = new TreeSet<>();
            for (int m = day.get(Calendar.MONTH); day.get(Calendar.MONTH) == m; day.add(Calendar.DAY_OF_MONTH, 1))
                for (Map<String, Object> t : travels(st, id).values()) if (falls(t, day)) days.add(new SimpleDateFormat(DAY).format(day.getTime()));
            return r(OK, "ok", new ArrayList<>(days));
        });
    }

    interface Command { Object apply(Req q, Map<String, Object> setting) throws Exception; }

    interface Read { Object apply(Map<String, Object> setting); }

    /** a command for the watch: an administrator's, and only while the watch is online; an answer with a code replaces "done" */
    static void command(StubServer s, String path, Command c) {
        s.route("POST", path, q -> {
            String id = q.param("deviceId");
            if (role(s.store, q, id) > 2) return r(NO_USER, "Only the administrator can do this");
            if (!HomeRoutes.online(s.store, id)) return r(NO_DEVICE_OR_OFFLINE, "The device is offline");
            Object answer = c.apply(q, setting(s.store, id));
            return answer instanceof Map && ((Map<?, ?>) answer).containsKey("code") ? answer : r(OK, "Done");
        });
    }

    static void sw(StubServer s, String path, String key) {
        command(s, path, (q, set) -> set.put(key, Boolean.parseBoolean(q.param("isOpen"))));
    }

    static void get(StubServer s, String path, Read read) {
        s.route("POST", path, q -> role(s.store, q, q.param("deviceId")) > 4 ? r(NO_USER, "Not your device")
                : r(OK, "ok", read.apply(setting(s.store, q.param("deviceId")))));
    }

    /** the caller's role on the device: 1 super administrator, 2 administrator, 3 follower, 4 contact; 9 not bound */
    static int role(Store st, Req q, String id) {
        if (!HomeRoutes.bound(st, q, id)) return 9;
        Object t = map(record(st, id), "userTypes").get(st.userOf(q.param("token")));
        return t == null ? 4 : (int) num(t);
    }

    /** the device of the caller's that holds the contact or reminder with this id */
    static String deviceOf(Store st, Req q, String kind, String itemId) {
        String phone = st.userOf(q.param("token"));
        if (phone == null || itemId == null) return null;
        for (String id : st.devicesOf(phone)) if ((kind.equals("contacts") ? contacts(st, id) : travels(st, id)).containsKey(itemId)) return id;
        return null;
    }

    static Map<String, Object> setting(Store st, String id) {
        return map(record(st, id), "DeviceSetting");
    }

    /** the device's contacts by AttentionId; each bound user is one ("user": the phone; its id u<userId>-<device> is its own on each device), with the role and name it was bound with */
    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> contacts(Store st, String id) {
        Map<String, Object> rec = record(st, id);
        Map<String, Map<String, Object>> all = (Map<String, Map<String, Object>>) (Map<?, ?>) ordered(rec, "contacts");
        for (Map.Entry<String, Object> e : map(rec, "userTypes").entrySet()) {
            Map<String, Object> u = st.users.getOrDefault(e.getKey(), new LinkedHashMap<>());
            String key = "u" + u.getOrDefault("userId", e.getKey()) + "-" + id;
            if (all.containsKey(key)) continue;
            Map<String, Object> c = data("AttentionId", key, "Phone", e.getKey(), "PhoneCode", u.getOrDefault("phoneCode", "86"),
                    "RelationName", map(rec, "relations").getOrDefault(e.getKey(), e.getKey()), "DeviceUserType", e.getValue(),
                    "IsSOS", false, "SosOrder", 0, "ImgUrl", u.getOrDefault("imgUrl", ""), "user", e.getKey());
            all.put(key, c);
        }
        return all;
    }

    static Map<String, Object> fill(Map<String, Object> c, Req q) {
        c.put("Phone", q.param("phone"));
        c.put("PhoneCode", q.param("phoneCode"));
        c.put("RelationName", q.param("relationName"));
        c.put("IsSOS", Boolean.parseBoolean(q.param("isSOS")));
        c.put("SosOrder", c.get("IsSOS").equals(true) ? (int) num(q.param("sosOrder")) : 0);
        if (!Integer.valueOf(1).equals(c.get("DeviceUserType"))) c.put("DeviceUserType", (int) num(q.param("deviceUserType")));
        return c;
    }

    /** DeviceSetting.SoSphones: the SOS numbers in their calling order */
    static void sos(Store st, String id) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : contacts(st, id).values()) if (c.get("IsSOS").equals(true)) list.add(c);
        list.sort((a, b) -> Integer.compare((int) num(a.get("SosOrder")), (int) num(b.get("SosOrder"))));
        List<String> phones = new ArrayList<>();
        for (Map<String, Object> c : list) phones.add(String.valueOf(c.get("Phone")));
        setting(st, id).put("SoSphones", String.join(",", phones));
    }

    static void leave(Store st, Map<String, Object> rec, String id, String phone) {
        st.unbind(phone, id);
        map(rec, "userTypes").remove(phone);
        map(rec, "relations").remove(phone);
        Object u = st.users.getOrDefault(phone, new LinkedHashMap<>()).get("userId");
        ordered(rec, "contacts").remove("u" + (u == null ? phone : u) + "-" + id);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> travels(Store st, String id) {
        return (Map<String, Map<String, Object>>) (Map<?, ?>) ordered(record(st, id), "travels");
    }

    static Map<String, Object> travel(Map<String, Object> t, Req q) {
        t.put("Name", q.param("name"));
        t.put("Time", (long) num(q.param("time")));
        t.put("Allday", (int) num(q.param("allday")));
        t.put("RepeatType", (int) num(q.param("repeatType")));
        return t;
    }

    /** whether a reminder falls on a day: its own day, then by its repeat (1 daily, 2 weekly, 3 monthly, 4 yearly) */
    static boolean falls(Map<String, Object> t, Calendar day) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis((long) num(t.get("Time")) * 1000);
        String d = new SimpleDateFormat(DAY).format(day.getTime()), a = new SimpleDateFormat(DAY).format(at.getTime());
        if (d.equals(a)) return true;
        if (d.compareTo(a) < 0) return false;
        switch ((int) num(t.get("RepeatType"))) {
            case 1: return true;
            case 2: return day.get(Calendar.DAY_OF_WEEK) == at.get(Calendar.DAY_OF_WEEK);
            case 3: return day.get(Calendar.DAY_OF_MONTH) == at.get(Calendar.DAY_OF_MONTH);
            case 4: return d.substring(5).equals(a.substring(5));
            default: return false;
        }
    }

    static String hhmm(Map<String, Object> t) {
        return new SimpleDateFormat("HH:mm").format(new Date((long) num(t.get("Time")) * 1000));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Map<String, Object> rec, String key) {
        return (Map<String, Object>) rec.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
    }

    /** a record's collection kept in the order of its entries */
    @SuppressWarnings("unchecked")
    static Map<String, Object> ordered(Map<String, Object> rec, String key) {
        return (Map<String, Object>) rec.computeIfAbsent(key, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    static Map<String, Object> data(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
