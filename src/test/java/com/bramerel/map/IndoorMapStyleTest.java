/*
 * Builds a real MapView under Robolectric against a stub server on a local port, then pumps the
 * main looper until the first map load failure arrives. It then checks the failure text, confirms
 * the MapboxMap carries no style, and confirms the callback given to getBramerelMapAsync never
 * ran.
 */
package com.bramerel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.os.Looper;

import com.bramerel.map.impl.MapboxMapViewProvider;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IndoorMapStyleTest {

    /** The map asks for its style with the licence token; the verification refuses, so the load fails and the map is never ready. */
    @Test
    public void styleLoadEndsAtTheLicenceCheck() throws Exception {
        StubServer server = StubServer.start(18090);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // an installed app always has a signing certificate; the host's package has none
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                    new Signature[]{new Signature(new byte[]{1, 2, 3})};
            // Called after the signature is set, so the package already has a certificate when
            // init runs.
            BramerelMapContext.init(activity);
            MapView mapView = new MapView(activity);
            List<String> failures = new ArrayList<>();
            mapView.addOnDidFailLoadingMapListener(failures::add);
            boolean[] ready = {false};
            MapboxMapViewProvider provider = new MapboxMapViewProvider(activity, mapView);
            provider.getBramerelMapAsync(map -> ready[0] = true);
            // Runs up to 300 rounds of idling the main looper and sleeping 50 ms of real time,
            // about 15 s in all, and stops as soon as a failure is recorded.
            for (int i = 0; i < 300 && failures.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(1, failures.size());
            // The failure message doubles as the assertion text, so an unexpected message is
            // printed when this check fails.
            assertTrue(failures.get(0), failures.get(0).contains("styles/bramerel/style.json") && failures.get(0).contains("Canceled"));
            MapboxMap[] map = new MapboxMap[1];
            // The test relies on this callback running before getMapAsync returns, because map[0]
            // is read on the next line.
            mapView.getMapAsync(m -> map[0] = m);
            assertNull(map[0].getStyle());
            assertFalse(ready[0]);
        } finally {
            server.stop();
        }
    }
}
