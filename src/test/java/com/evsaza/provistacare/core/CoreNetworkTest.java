/*
 * Tests the networking layer against a StubServer on a free port. The first test reaches it
 * through APIs.getHostApiUrl and the okhttputils.redirect property. ResultCallback parses the
 * response into the type argument of each anonymous subclass and must deliver on the main looper.
 * Errors go to onError instead of onResponse. A second test checks that the chosen host URL and
 * the saved login come back after the static host field is cleared and an activity is set up
 * again.
 */
package com.evsaza.provistacare.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.lib_zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoreNetworkTest {
    private StubServer server;

    /**
     * Field names must match the keys in the response body: code, and data containing imei and
     * battery.
     */
    public static class ReportModel {
        private int code;
        private DataBean data;

        public int getCode() { return code; }

        public DataBean getData() { return data; }

        public static class DataBean {
            private String imei;
            private int battery;

            public String getImei() { return imei; }

            public int getBattery() { return battery; }
        }
    }

    @Before
    public void start() throws Exception {
        // Port 0 picks a free port, and url() returns the address actually bound.
        server = StubServer.start(0);
        // The report reaching server.store in the first test depends on this property being set
        // before any request.
        System.setProperty("okhttputils.redirect", server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns silently on timeout, so callers then fail on results.get(0) with an empty list.
     */
    private static void await(List<?> results) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void resultCallbackParsesIntoTheCallersModelOnTheMainThread() throws Exception {
        List<Object> results = new ArrayList<>();
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + "/stub/device/report").mediaType(MediaType.parse("application/json"))
                .content("{\"imei\":\"865432109876543\",\"battery\":80}").build()
                .execute(new ResultCallback<ReportModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) { results.add(e); }

                    @Override
                    public void onResponse(ReportModel response, int id) {
                        // An assertion error thrown here means the callback ran off the main
                        // looper. The result list then stays empty and the test fails after the
                        // wait.
                        assertSame(Looper.getMainLooper(), Looper.myLooper());
                        results.add(response);
                    }
                });
        await(results);
        ReportModel m = (ReportModel) results.get(0);
        assertEquals(0, m.getCode());
        assertEquals("865432109876543", m.getData().getImei());
        assertEquals(80, m.getData().getBattery());
        // The server keeps the battery level as a double, hence 80.0.
        assertEquals(80.0, server.store.latest("865432109876543").get("battery"));

        // an unknown path is an error, not a model
        results.clear();
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + "/no/such/path").mediaType(MediaType.parse("application/json"))
                .content("{}").build().execute(new ResultCallback<ReportModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) { results.add(e); }

                    @Override
                    public void onResponse(ReportModel response, int id) { results.add(response); }
                });
        await(results);
        assertTrue(results.get(0) instanceof Exception);
    }

    @Test
    public void chosenServerAndLoginAreKeptAcrossRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(CaptureActivity.class).setup();
        APIs.setHostApiUrl("http://overseas-server.example:8090");
        LoginManager.getInstance().saveUserInfo(app, "5550100", "China", "secret1", "86", "tok", "7", "Nick");

        // a new process: the static host is gone until the first screen starts
        Field host = APIs.class.getDeclaredField("hostApiUrl");
        // Clearing the static field makes getHostApiUrl fall back to DEFAULT_HOST until an
        // activity restores the saved URL.
        host.setAccessible(true);
        host.set(null, null);
        assertEquals(APIs.DEFAULT_HOST, APIs.getHostApiUrl());
        Robolectric.buildActivity(CaptureActivity.class).setup();
        assertEquals("http://overseas-server.example:8090", APIs.getHostApiUrl());

        // the user name is the login phone, not the server's nickname
        assertTrue(LoginManager.getInstance().hasUserInfo(app));
        assertEquals("5550100", LoginManager.getInstance().getUserName(app));
        assertEquals("86", LoginManager.getInstance().getUserInfo(app).getAreaCode());
        LoginManager.getInstance().clearUserInfo(app);
        assertTrue(!LoginManager.getInstance().hasUserInfo(app));
        // After clearing, getToken returns an empty string rather than null.
        assertEquals("", LoginManager.getInstance().getToken(app));
        // Resets the host to the default so the changed URL does not carry over to other tests.
        APIs.setHostApiUrl(APIs.DEFAULT_HOST);
    }
}
