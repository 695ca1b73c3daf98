/*
 * Orders SignalMeasurements ascending by value through Double.compare; AbstractFusionPositioner
 * reverses it to sort the largest values first.
 */
package com.bramerel.positioning.fusion.listener;

import com.bramerel.positioning.measurement.SignalMeasurement;

import java.util.Comparator;

class MeasurementComparator implements Comparator<SignalMeasurement> {

    final AbstractFusionPositioner owner;

    MeasurementComparator(AbstractFusionPositioner owner) {
        this.owner = owner;
    }

    @Override
    public int compare(SignalMeasurement o1, SignalMeasurement o2) {
        return Double.compare(o1.getValue(), o2.getValue());
    }
}
