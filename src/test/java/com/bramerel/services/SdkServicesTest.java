/*
 * Runs the SDK's searches, route planning and HTTP interceptors against a StubServer on port 18090
 * that refuses the app's verification and counts the attempts in its "sdk" bag. With no token,
 * each asynchronous search must still call back with status 1 and an error. await collects these
 * by polling while idling the main looper. Invalid requests are checked separately: they must
 * return false and never call back. Two MockWebServer tests inspect the headers that
 * InjectVersionInterceptor adds and how NotAuthOkHttpRetryInterceptor handles a 401.
 */
package com.bramerel.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import com.bramerel.map.BramerelMapContext;
import com.bramerel.map.model.LatLng;
import com.bramerel.sdkauth.CognitoContext;
import com.bramerel.sdkauth.InjectVersionInterceptor;
import com.bramerel.sdkauth.NotAuthOkHttpRetryInterceptor;
import com.bramerel.services.model.GlobalSearchOption;
import com.bramerel.services.model.PoiInBuildingSearchOption;
import com.bramerel.services.model.PoiNearbySearchOption;
import com.bramerel.services.model.SearchResult;
import com.bramerel.services.model.building.BuildingResult;
import com.bramerel.services.model.planning.RoutePlanningPoint;
import com.bramerel.services.model.planning.RoutePlanningRequest;
import com.bramerel.services.model.planning.RoutePlanningResult;
import com.bramerel.services.model.poi.PoiResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stub.server.StubServer;

/** The SDK's searches and clients, with the stand-in server (the SDK's fixed 127.0.0.1:18090) refusing the app. */
@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {
    private StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // an installed app has a signing certificate, which the verification request carries
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        server = StubServer.start(18090);
    }

    @After
    public void stop() {
        server.stop();
    }

    private int verifications() {
        // The count of recorded verification requests, or 0 while the bag has no key yet.
        return (Integer) server.store.bag("sdk").getOrDefault("verifications", 0);
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Polls every 20 ms for up to 20 seconds, idling the main looper on each pass so results
        // posted there are delivered, and fails if none arrives.
        for (long end = System.currentTimeMillis() + 20_000; ref.get() == null; Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("no result");
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    @Test
    public void refusedVerificationLeavesNoTokenAndEverySearchReportsItsFailure() throws Exception {
        BramerelMapContext.init(app);
        // These checks right after init require the refused verification to have finished by the
        // time init returns.
        assertEquals("", CognitoContext.getCognitoContext().getIdToken());
        assertTrue(verifications() >= 1);

        AtomicReference<PoiResult> poi = new AtomicReference<>();
        PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setPoiSearchResultListener(new PoiSearch.PoiSearchResultListenerAdapter() {
            @Override
            public void onGetPoiResult(PoiResult result) { poi.set(result); }
        });
        PoiInBuildingSearchOption inBuilding = new PoiInBuildingSearchOption();
        inBuilding.buildingId("b1");
        assertTrue(poiSearch.searchInBuilding(inBuilding));
        // Status 1 with RESULT_NOT_FOUND is what a search reports when the server refuses it.
        assertEquals(1, await(poi).status);
        assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, poi.get().error);

        AtomicReference<BuildingResult> building = new AtomicReference<>();
        BuildingSearch buildingSearch = BuildingSearch.newInstance();
        buildingSearch.setBuildingSearchResultListener(new BuildingSearch.BuildingSearchResultListenerAdapter() {
            @Override
            public void onGetBuildingResult(BuildingResult result) { building.set(result); }
        });
        assertTrue(buildingSearch.searchInGlobal(new GlobalSearchOption().keyword("mall")));
        assertEquals(1, await(building).status);

        AtomicReference<RoutePlanningResult> route = new AtomicReference<>();
        RoutePlanning planning = RoutePlanning.newInstance();
        planning.setRoutePlanningListener(route::set);
        // The result echoes the requested destination, so its floor "2F" can be checked even
        // though the route failed.
        assertTrue(planning.route(new RoutePlanningPoint(22.3, 114.1, "b1", "1F"), new RoutePlanningPoint(22.31, 114.2, "b1", "2F"), "zh-HK"));
        assertEquals(1, await(route).status);
        assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, route.get().error);
        assertEquals("2F", route.get().getToPoint().getFloor());
    }

    @Test
    public void invalidRequestsReturnFalse() {
        BramerelMapContext.init(app);
        RoutePlanning planning = RoutePlanning.newInstance();
        // This listener fails the test if it is ever invoked, so none of the rejected requests
        // below may call back.
        planning.setRoutePlanningListener(result -> fail("no callback for an invalid request"));
        RoutePlanningRequest noDestination = new RoutePlanningRequest(new RoutePlanningPoint(22.3, 114.1, null, null), null);
        assertFalse(planning.route(noDestination));
        PoiSearch poiSearch = PoiSearch.newInstance();
        PoiInBuildingSearchOption inBuilding = new PoiInBuildingSearchOption();
        inBuilding.buildingId("b1");
        // The same building search returned true in the other test, where a listener was set. Here
        // none is set yet, so it returns false. Once a listener is set, a radius of 0 is rejected.
        assertFalse(poiSearch.searchInBuilding(inBuilding));
        poiSearch.setPoiSearchResultListener(new PoiSearch.PoiSearchResultListenerAdapter());
        assertFalse(poiSearch.searchNearby(new PoiNearbySearchOption().location(new LatLng(22.3, 114.1)).meterRadius(0)));
    }

    @Test
    public void installIdentifierAndVersionHeaders() throws Exception {
        CognitoContext.initCognito(app);
        String id = CognitoContext.getCognitoContext().getIdentifier();
        // 36 characters is the length of a UUID string. A second initCognito reads the stored
        // value back instead of making a new one.
        assertEquals(36, id.length());
        assertEquals(id, app.getSharedPreferences("com.bramerel.sdk.Identifier", 0).getString("identifier", null));
        CognitoContext.initCognito(app);
        assertEquals(id, CognitoContext.getCognitoContext().getIdentifier());

        try (MockWebServer web = new MockWebServer()) {
            web.enqueue(new MockResponse().setBody("{}"));
            // A network interceptor sees the request as sent, so the recorded headers are exactly
            // what it added.
            OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new InjectVersionInterceptor()).build();
            client.newCall(new Request.Builder().url(web.url("/api/v2/buildings")).build()).execute().close();
            RecordedRequest sent = web.takeRequest();
            assertEquals(id, sent.getHeader("identifier"));
            // a host that is not the vendor's gets sdkVersion " ", which okhttp sends trimmed
            assertEquals("", sent.getHeader("sdkVersion"));
            // a vendor's address gets the SDK's version (bms: the map module's, bts: the positioning module's)
            OkHttpClient vendor = client.newBuilder().dns(host -> Dns.SYSTEM.lookup(web.getHostName())).build();
            for (String path : new String[]{"/bms/api/v1/user/verification", "/bts/api/v1/location"}) {
                web.enqueue(new MockResponse().setBody("{}"));
                vendor.newCall(new Request.Builder().url(web.url(path).newBuilder().host("api.indoorly.com").build()).build()).execute().close();
                // Both path prefixes must carry the app's versionName as sdkVersion.
                assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, web.takeRequest().getHeader("sdkVersion"));
            }
        }
    }

    @Test
    public void unauthorizedIsRetriedWithAFreshTokenWhichTheRefusalLeavesEmpty() throws Exception {
        CognitoContext.initCognito(app);
        try (MockWebServer web = new MockWebServer()) {
            // The 401 with an expired-token body triggers the retry interceptor. The second queued
            // response is never taken.
            web.enqueue(new MockResponse().setResponseCode(401).setBody("{\"code\":401,\"message\":\"token expired\"}"));
            web.enqueue(new MockResponse().setBody("{}"));
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new NotAuthOkHttpRetryInterceptor.Builder().executionCount(3).retryInterval(10).build())
                    .readTimeout(5, TimeUnit.SECONDS).build();
            int before = verifications();
            try {
                client.newCall(new Request.Builder().url(web.url("/api/v5/route")).build()).execute();
                fail("the retry without a token must be cancelled");
            } catch (IOException e) {
                assertEquals("Canceled", e.getMessage());
            }
            assertEquals(1, web.getRequestCount());
            // The refresh attempt shows up as at least one new verification on the server.
            assertTrue(verifications() > before);
        }
    }
}
