// Stand-in server: the app's account backend (codes, register, login, profile, passwords, transfer) and its update server.
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class AccountRoutes {
    static final int OK = 11, FAIL = 12, BAD_TOKEN = 13;
    /** the release the update server offers */
    static final String RELEASE = "9.9.9";

    static void register(StubServer s) {
        Store st = s.store;
        s.route("POST", "/user/getRegisterCode", q -> {
            if (st.users.containsKey(phone(q.param("phone")))) return r(FAIL, "This phone number is already registered");
            st.sendCode(phone(q.param("phone")));
            return r(OK, "Code sent");
        });
        s.route("POST", "/user/register", q -> {
            String phone = phone(q.param("loginName")), pwd = q.param("password");
            if (st.users.containsKey(phone)) return r(FAIL, "This phone number is already registered");
            if (!st.checkCode(phone, q.param("valicode"))) return r(FAIL, "Wrong verification code");
            if (pwd == null || pwd.length() < 6 || pwd.length() > 20) return r(FAIL, "The password must have 6 to 20 characters");
            synchronized (st.users) {
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("userId", String.valueOf(10001 + st.users.size()));
                u.put("loginName", phone);
                u.put("phoneCode", q.param("phoneCode"));
                u.put("password", pwd);
                u.put("userName", phone);
                u.put("sex", num(q.param("sex")));
                u.put("country", q.param("country"));
                u.put("imgUrl", "");
                st.users.put(phone, u);
            }
            st.codes.remove(phone);
            return r(OK, "Registered");
        });
        s.route("POST", "/user/login", q -> {
            Map<String, Object> u = st.users.get(phone(q.param("loginName")));
            if (u == null || !u.get("password").equals(q.param("password"))
                    || q.param("phoneCode") != null && !q.param("phoneCode").equals(u.get("phoneCode")))
                return r(FAIL, "Wrong account or password");
            String phone = (String) u.get("loginName");
            st.tokens.values().removeIf(phone::equals); // one session a user: a new login ends the older ones
            Map<String, Object> m = r(OK, "Logged in");
            m.put("data", data("Token", st.newToken(phone), "UserId", u.get("userId"), "UserName", u.get("userName")));
            return m;
        });
        s.route("POST", "/user/logout", q -> user(st, q) == null ? badToken() : withRemoved(st, q.param("token")));
        s.route("POST", "/user/getUserInfo", q -> {
            Map<String, Object> u = user(st, q);
            if (u == null) return badToken();
            Map<String, Object> m = r(OK, "ok");
            m.put("data", data("UserId", u.get("userId"), "LoginName", u.get("loginName"), "UserName", u.get("userName"),
                    "ImgUrl", u.get("imgUrl"), "Sex", u.get("sex"), "Country", u.get("country"), "PhoneCode", u.get("phoneCode")));
            return m;
        });
        s.route("POST", "/user/setNickName", q -> set(st, q, "userName", q.param("userName")));
        s.route("POST", "/user/setGender", q -> set(st, q, "sex", num(q.param("sex"))));
        s.route("POST", "/user/setCountry", q -> set(st, q, "country", q.param("country")));
        s.route("POST", "/user/uploadHeadImage", q -> {
            Map<String, Object> u = user(st, q);
            if (u == null) return badToken();
            if (q.files().isEmpty()) return r(FAIL, "No image");
            String name = q.files().keySet().iterator().next();
            u.put("imgUrl", s.url() + st.keepFile(q.fileNames().get(name), q.files().get(name)));
            Map<String, Object> m = r(OK, "Saved");
            m.put("data", data("ImgUrl", u.get("imgUrl")));
            return m;
        });
        s.route("POST", "/user/changePassword", q -> {
            Map<String, Object> u = user(st, q);
            if (u == null) return badToken();
            if (!u.get("password").equals(q.param("oldPwd"))) return r(FAIL, "The current password is wrong");
            String pwd = q.param("newPwd");
            if (pwd == null || pwd.length() < 6 || pwd.length() > 20) return r(FAIL, "The password must have 6 to 20 characters");
            u.put("password", pwd);
            return r(OK, "Password changed");
        });
        s.route("POST", "/user/getResetCode", q -> {
            Map<String, Object> u = st.users.get(phone(q.param("phone")));
            if (u == null) return r(FAIL, "This phone number is not registered");
            st.sendCode((String) u.get("loginName"));
            Map<String, Object> m = r(OK, "Code sent");
            m.put("data", data("UserId", u.get("userId")));
            return m;
        });
        s.route("POST", "/user/resetPassword", q -> {
            Map<String, Object> u = byId(st, q.param("userId"));
            String pwd = q.param("password");
            if (u == null) return r(FAIL, "Please request a verification code first");
            if (!st.checkCode((String) u.get("loginName"), q.param("resetCode"))) return r(FAIL, "Wrong verification code");
            if (pwd == null || pwd.length() < 6 || pwd.length() > 20) return r(FAIL, "The password must have 6 to 20 characters");
            u.put("password", pwd);
            st.codes.remove(u.get("loginName"));
            return r(OK, "Password reset");
        });
        s.route("POST", "/user/getTransferCode", q -> {
            if (!st.users.containsKey(phone(q.param("phone")))) return r(FAIL, "This phone number is not registered");
            st.sendCode(phone(q.param("phone")));
            return r(OK, "Code sent");
        });
        // the admin hands every device bound to the account over to another registered account
        s.route("POST", "/user/transferAccount", q -> {
            String from = st.userOf(q.param("token"));
            Map<String, Object> u = from == null ? null : st.users.get(from);
            if (u == null || !u.get("userId").equals(q.param("adminId"))) return badToken();
            if (!st.checkCode(from, q.param("code"))) return r(FAIL, "Wrong verification code");
            String acc = String.valueOf(q.param("toAccount")), to = phone(acc.substring(acc.indexOf('_') + 1));
            Map<String, Object> target = st.users.get(to);
            if (target == null || !acc.startsWith(target.get("phoneCode") + "_")) return r(FAIL, "The new account is not registered");
            if (to.equals(from)) return r(FAIL, "The new account is this account");
            for (String d : st.devicesOf(from)) {
                // the watch goes over with the old account's rights: its administrator, user type and relation
                Map<String, Object> rec = HomeRoutes.record(st, d), types = DeviceRoutes.map(rec, "userTypes");
                Object type = types.getOrDefault(from, 4), relation = DeviceRoutes.map(rec, "relations").getOrDefault(from, to);
                DeviceRoutes.leave(st, rec, d, from);
                if (from.equals(rec.get("admin"))) rec.put("admin", to);
                types.merge(to, type, (had, got) -> HomeRoutes.num(had) <= HomeRoutes.num(got) ? had : got);
                DeviceRoutes.map(rec, "relations").putIfAbsent(to, relation);
                st.bind(to, d);
            }
            if (q.param("NickName") != null && !q.param("NickName").isEmpty()) target.put("userName", q.param("NickName"));
            st.codes.remove(from);
            st.tokens.values().removeIf(from::equals);
            return r(OK, "The account was transferred");
        });
        // update server: a newer release than the app's version is offered, else "no update" is an HTTP error
        s.route("POST", "/appRecord/getUpdates", q -> {
            if (compare(q.param("versions"), RELEASE) >= 0) return Reply.json(404, r(FAIL, "This is the latest version"));
            Map<String, Object> m = r(OK, "ok");
            m.put("data", data("versions", RELEASE, "filePath", s.url() + "/appRecord/apk/ProVistaCare_v" + RELEASE + ".apk", "name", q.param("name")));
            return m;
        });
        s.route("GET", "/appRecord/apk/*", q -> apk());
    }

    private static Map<String, Object> withRemoved(Store st, String token) {
        st.tokens.remove(token);
        return r(OK, "Logged out");
    }

    /** the user whose token this is, if it matches the userId sent with it */
    static Map<String, Object> user(Store st, Req q) {
        String phone = st.userOf(q.param("token"));
        Map<String, Object> u = phone == null ? null : st.users.get(phone);
        return u != null && u.get("userId").equals(q.param("userId")) ? u : null;
    }

    private static Map<String, Object> byId(Store st, String userId) {
        for (Map<String, Object> u : st.users.values()) if (u.get("userId").equals(userId)) return u;
        return null;
    }

    private static Object set(Store st, Req q, String key, Object value) {
        Map<String, Object> u = user(st, q);
        if (u == null) return badToken();
        u.put(key, value);
        return r(OK, "Saved");
    }

    private static String phone(String p) {
        return p == null ? "" : p.trim();
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** compares dotted versions ("1.2.10" > "1.2.9"); a missing version is the oldest */
    static int compare(String a, String b) {
        if (a == null || a.isEmpty()) return -1;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i].replaceAll("\\D", "")) : 0, i < y.length ? num(y[i].replaceAll("\\D", "")) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    /** a small package file: a zip with a text manifest, unsigned, so the app's signature check refuses it */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write(("<manifest package=\"com.evsaza.provistacare\" versionName=\"" + RELEASE + "\"/>").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return b.toByteArray();
    }

    private static Map<String, Object> badToken() {
        return r(BAD_TOKEN, "Please log in again");
    }

    static Map<String, Object> r(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private static Map<String, Object> data(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
