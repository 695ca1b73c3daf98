/*
 * Checks two filter positioners and the indoor/outdoor detector by feeding them inputs directly
 * and reading what their listeners report. Positioner reports go into one shared blocking queue
 * through listen. next takes them in the order they were produced, so each assertion consumes
 * exactly one report. The detection test reads its list right after each notifyIndoor call, so it
 * relies on results being delivered before that call returns.
 */
package com.bramerel.positioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bramerel.positioning.model.location.PositioningLocation;
import com.bramerel.positioning.positioning.positioner.AbstractPositioner;
import com.bramerel.positioning.positioning.positioner.indoorpositioner.kalmanfilter.NUKFPositioner;
import com.bramerel.positioning.positioning.positioner.outdoor.UnscentedKalmanPositioner;
import com.bramerel.positioning.positioning.statemanager.sitedetector.IODetectionResult;
import com.bramerel.positioning.positioning.statemanager.sitedetector.classifier.J48Classifier;
import com.bramerel.positioning.positioning.statemanager.sitedetector.detection.IoDetectionService;
import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.GaussianState;
import com.bramerel.signal.place.LatLon2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.geo.GeoMath;

/** The rules of the two Kalman filters and of the indoor/outdoor classification. */
public class PositionerRulesTest {

    /** Results a positioner reports: the location, its accuracy and its type. */
    private final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<>();

    private void listen(AbstractPositioner positioner) {
        // Each report is stored as a four-element array, indexed by the tests as 0 for the
        // LatLon2, 1 for accuracy, 2 for positioning type and 3 for floor.
        positioner.addListener((location, accuracy, time, fusionType, type) ->
                results.add(new Object[]{location.getLatLon(), accuracy, type, location.getFloor()}));
    }

    private Object[] next() throws InterruptedException {
        // A null from poll means five seconds passed with no report, which becomes a test failure
        // instead of an endless wait.
        Object[] r = results.poll(5, TimeUnit.SECONDS);
        assertTrue("no result", r != null);
        return r;
    }

    /**
     * Distance must match to 0.01 in the same unit as the step lengths passed in, such as 0.55.
     * Bearing must match to one degree, with 0 north, 90 east and 180 south.
     */
    private static void assertMoved(LatLon2 from, LatLon2 to, double distance, double bearing) {
        assertEquals(distance, GeoMath.haversineDistance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude()), 0.01);
        assertEquals(bearing, GeoMath.initialBearing(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude()), 1);
    }

    @Test
    public void aStepMovesTheEstimateByTheStepLengthAlongTheHeading() throws Exception {
        // Order matters here: step 1 comes before the first fix, so the first queued report must
        // be the one produced by step 2, starting at start and heading 90.
        UnscentedKalmanPositioner outdoor = new UnscentedKalmanPositioner(UnscentedKalmanPositioner.Builder.create().build());
        listen(outdoor);
        LatLon2 start = new LatLon2(22.3, 114.2, null);
        outdoor.onStepLocated(new GaussianState(90, 0.55), 1);
        outdoor.updateLocation(start, 0.03);
        outdoor.onStepLocated(new GaussianState(90, 5, 0.55, 0.1), 2);
        Object[] east = next();
        assertEquals("a step before any fix is ignored", PositioningLocation.PositioningType.PDR, east[2]);
        assertMoved(start, (LatLon2) east[0], 0.55, 90);
        // The second step starts from the previous estimate rather than from the fix, so the
        // positions chain: 0.55 east, then 0.55 south.
        outdoor.onStepLocated(new GaussianState(180, 5, 0.55, 0.1), 3);
        assertMoved((LatLon2) east[0], (LatLon2) next()[0], 0.55, 180);
        outdoor.stop();
        // If this step after stop produced a report, the next next() call would take it and the
        // indoor assertions would fail, so this also checks that stop silences the outdoor filter.
        outdoor.onStepLocated(new GaussianState(180, 0.55), 4);

        NUKFPositioner indoor = new NUKFPositioner(NUKFPositioner.Builder.create().build());
        listen(indoor);
        indoor.start();
        Floor floor = new Floor("f2", 2, "F2");
        // The weights sum to 1. LinkedHashMap keeps the candidates in insertion order.
        Map<LatLon2, Double> fix = new LinkedHashMap<>();
        fix.put(new LatLon2(31.00001, 121.0, floor), 0.5);
        fix.put(new LatLon2(30.99999, 121.0, floor), 0.25);
        fix.put(new LatLon2(31.0, 121.00002, floor), 0.25);
        indoor.onLocate("b1", floor, fix, 5);
        Object[] located = next();
        LatLon2 mean = (LatLon2) located[0];
        // Latitude is 0.5*31.00001 + 0.25*30.99999 + 0.25*31.0 = 31.0000025, and longitude is
        // 0.75*121.0 + 0.25*121.00002 = 121.000005.
        assertEquals("the probability-weighted mean", 31.0000025, mean.getLatitude(), 1e-9);
        assertEquals(121.000005, mean.getLongitude(), 1e-9);
        assertEquals(PositioningLocation.PositioningType.WIFI, located[2]);
        assertEquals(floor, located[3]);
        // Heading 0 moves the estimate north from the Wi-Fi mean, and the floor from the fix
        // carries over to the PDR report.
        indoor.onStepLocated(new GaussianState(0, 5, 0.55, 0.1), 6);
        Object[] north = next();
        assertMoved(mean, (LatLon2) north[0], 0.55, 0);
        assertEquals(PositioningLocation.PositioningType.PDR, north[2]);
        assertEquals(floor, north[3]);
        indoor.stop();
        // poll is used with a short timeout instead of next, because here a null is the expected
        // outcome.
        assertTrue("nothing else was reported", results.poll(200, TimeUnit.MILLISECONDS) == null);
    }

    @Test
    public void threeEqualGnssClassificationsSwitchIndoorsOrOut() {
        IoDetectionService detection = new IoDetectionService(new J48Classifier());
        List<IODetectionResult> got = new ArrayList<>();
        detection.addListener((timestamp, result) -> got.add(result));
        detection.start();
        // ten satellites at a mean C/N0 of 30 dB-Hz: open sky
        detection.notifyIndoor(1, 10, 30);
        detection.notifyIndoor(2, 10, 30);
        assertTrue(got.isEmpty());
        // The first result appears only on the third identical classification, at timestamps 1, 2
        // and 3.
        detection.notifyIndoor(3, 10, 30);
        assertEquals(List.of(IODetectionResult.OUTDOOR), got);
        // five weak satellites: one differing result starts the count again
        detection.notifyIndoor(4, 5, 20);
        detection.notifyIndoor(5, 5, 20);
        // Two weak-signal inputs leave the list unchanged, because the earlier OUTDOOR streak does
        // not count toward the new class.
        assertEquals(1, got.size());
        detection.notifyIndoor(6, 5, 20);
        assertEquals(List.of(IODetectionResult.OUTDOOR, IODetectionResult.INDOOR), got);
        detection.stop();
    }
}
