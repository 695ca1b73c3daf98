// Stand-in server: the indoor map and positioning SDK's app verification (com.bramerel.sdkauth.CognitoContext).
// It refuses every app, as the vendor's server refuses an app id it has not registered: no app is registered here,
// so no token is ever issued and the SDK cancels its map, search and positioning requests (its licence check).
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class SdkRoutes {
    static void register(StubServer s) {
        // body {appId, secret, sha1, packageName}; answer MapServerResult<UserVerificationResult>
        s.route("POST", "/bms/api/v1/user/verification", q -> {
            s.store.bag("sdk").merge("verifications", 1, (a, b) -> (Integer) a + (Integer) b);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("passVerify", false);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("code", 0);
            r.put("message", "app " + q.param("appId") + " of " + q.param("packageName") + " is not registered");
            r.put("result", result);
            return r;
        });
    }
}
