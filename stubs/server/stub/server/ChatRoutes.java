// Stand-in server: the watch's voice chat and the kid watch's group and personal chat (history, uploads, member images).
// Messages are what users upload and what the watch reports: POST /stub/device/report with deviceId, a file part (or
// path) "chat", "duration" in seconds, and for the kid watch "chatType" ("groupChat"/"personal") and, for a personal
// message, the "userId" it is for.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

final class ChatRoutes {
    static void register(StubServer s) {
        Store st = s.store;
        s.route("POST", "/chat/getHistory", q -> {
            Map<String, Object> u = AccountRoutes.user(st, q);
            String deviceId = q.param("deviceId");
            if (u == null || !st.devicesOf((String) u.get("loginName")).contains(deviceId)) return AccountRoutes.r(AccountRoutes.BAD_TOKEN, "Please log in again");
            String type = q.param("chatType");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> m : messages(st, deviceId))
                if (Objects.equals(type, m.get("chatType")) && (!"personal".equals(type) || u.get("userId").equals(m.get("peer")))) all.add(m);
            for (Map<String, Object> r : st.history(deviceId))
                if (r.get("chat") != null && Objects.equals(type, r.get("chatType")) && (!"personal".equals(type) || u.get("userId").equals(r.get("userId"))))
                    all.add(message(r.get("chat"), null, ((Number) r.get("reportedAt")).longValue(), r.get("duration"), type, null));
            all.sort(Comparator.comparing((Map<String, Object> m) -> (Long) m.get("time")).reversed());
            int from = Math.min(all.size(), Math.max(0, num(q.param("pageIndex")))), size = num(q.param("pageSize"));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> m : all.subList(from, Math.min(all.size(), from + (size > 0 ? size : 10)))) page.add(bean(s, m, deviceId));
            Map<String, Object> r = AccountRoutes.r(AccountRoutes.OK, "ok");
            r.put("totalCount", all.size());
            r.put("data", page);
            return r;
        });
        // the recording, photo or video as a multipart file; the device id in the query
        s.route("POST", "/chat/uploadFile", q -> {
            Map<String, Object> u = AccountRoutes.user(st, q);
            String deviceId = q.param("deviceId");
            if (u == null || !st.devicesOf((String) u.get("loginName")).contains(deviceId)) return AccountRoutes.r(AccountRoutes.BAD_TOKEN, "Please log in again");
            if (q.files().isEmpty()) return AccountRoutes.r(AccountRoutes.FAIL, "No file");
            String part = q.files().keySet().iterator().next();
            messages(st, deviceId).add(message(st.keepFile(q.fileNames().get(part), q.files().get(part)), u.get("userId"),
                    System.currentTimeMillis(), q.param("duration"), q.param("chatType"), u.get("userId")));
            return AccountRoutes.r(AccountRoutes.OK, "Sent");
        });
        s.route("POST", "/chat/getGroupImage", q -> {
            String phone = st.userOf(q.param("token")), deviceId = q.param("deviceId");
            if (phone == null || !st.devicesOf(phone).contains(deviceId)) return AccountRoutes.r(AccountRoutes.BAD_TOKEN, "Please log in again");
            List<Map<String, Object>> data = new ArrayList<>();
            for (String p : st.usersOf(deviceId)) data.add(image(false, st.users.get(p).get("imgUrl")));
            data.add(image(true, device(st, deviceId).get("imgUrl")));
            Map<String, Object> r = AccountRoutes.r(AccountRoutes.OK, "ok");
            r.put("data", data);
            return r;
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages(Store st, String deviceId) {
        return (List<Map<String, Object>>) st.bag("chat").computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    private static Map<String, Object> message(Object doc, Object userId, long time, Object duration, Object chatType, Object peer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("doc", doc);
        m.put("userId", userId);
        m.put("time", time);
        m.put("duration", num(Req.str(duration)));
        m.put("chatType", chatType);
        m.put("peer", peer);
        return m;
    }

    /** a message as the app reads it: the sender's name and avatar, the file's address on this server */
    private static Map<String, Object> bean(StubServer s, Map<String, Object> m, String deviceId) {
        Map<String, Object> sender = m.get("userId") == null ? device(s.store, deviceId) : byId(s.store, m.get("userId"));
        String doc = String.valueOf(m.get("doc"));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("DocUrl", doc.startsWith("/") ? s.url() + doc : doc);
        b.put("UserId", m.get("userId"));
        b.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((Long) m.get("time"))));
        b.put("TimePeriod", m.get("duration"));
        b.put("ShowAvatar", sender.get("imgUrl"));
        b.put("ShowName", m.get("userId") == null ? sender.get("nickName") : sender.get("userName"));
        return b;
    }

    private static Map<String, Object> image(boolean isDevice, Object url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("IsDevice", isDevice);
        m.put("ImgUrl", url);
        return m;
    }

    private static Map<String, Object> device(Store st, String deviceId) {
        return st.devices.getOrDefault(deviceId, new LinkedHashMap<>());
    }

    private static Map<String, Object> byId(Store st, Object userId) {
        for (Map<String, Object> u : st.users.values()) if (userId.equals(u.get("userId"))) return u;
        return new LinkedHashMap<>();
    }

    private static int num(String v) {
        try {
            return (int) Math.round(Double.parseDouble(v));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
