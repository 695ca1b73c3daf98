/*
 * Turns each GNSS measurements callback into a list of SignalMeasurement, one per measurement,
 * holding the satellite id and the carrier-to-noise density in dB-Hz. Non-empty lists are handed
 * to the AndroidStateManager.
 */
package com.bramerel.positioning.positioning.core;

import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.bramerel.positioning.measurement.SignalMeasurement;

import java.util.ArrayList;
import java.util.List;

class GnssMeasurementForwarder extends GnssMeasurementsEvent.Callback {

    final AndroidStateManager engine;

    GnssMeasurementForwarder(AndroidStateManager engine) {

        this.engine = engine;

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {

        List<SignalMeasurement> signalMeasurement = new ArrayList<>();

        for (GnssMeasurement gnssMeasurement : event.getMeasurements()) {
            signalMeasurement.add(new SignalMeasurement(gnssMeasurement.getSvid(),
                gnssMeasurement.getCn0DbHz()));
        }

        // An event with no measurements is dropped. Otherwise the batch is stamped with wall-clock
        // time at delivery, not with the event's own clock.
        if (!signalMeasurement.isEmpty()) {
            engine.onGnssMeasurements(System.currentTimeMillis(), signalMeasurement);
        }

    }
}
