// Stand-in server: the watch's state reports and the "SMS" a user reads the verification code from.
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class CoreRoutes {
    static void register(StubServer s) {
        // the watch reports its state: {"imei" or "deviceId": ..., any fields}; multipart files are kept and their paths stored
        s.route("POST", "/stub/device/report", q -> {
            Map<String, Object> body = new LinkedHashMap<>(q.json());
            q.params().forEach(body::putIfAbsent);
            q.files().forEach((k, v) -> body.put(k, s.store.keepFile(q.fileNames().get(k), v)));
            String id = q.param("imei") != null ? q.param("imei") : q.param("deviceId");
            if (id == null) return Reply.json(400, codeAndMsg(400, "imei or deviceId missing"));
            Map<String, Object> r = codeAndMsg(0, "ok");
            r.put("data", s.store.report(id, body));
            return r;
        });
        s.route("GET", "/stub/files/*", q -> {
            byte[] b = s.store.files.get(q.suffix());
            return b != null ? b : Reply.json(404, codeAndMsg(404, "no file " + q.suffix()));
        });
        s.route("GET", "/stub/sms", q -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("phone", q.param("phone"));
            r.put("code", s.store.codes.get(String.valueOf(q.param("phone"))));
            return r;
        });
    }

    static Map<String, Object> codeAndMsg(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }
}
