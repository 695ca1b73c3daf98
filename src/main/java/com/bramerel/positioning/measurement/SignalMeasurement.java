/*
 * Mutable pair of an integer index and a double value; AbstractFusionPositioner sorts a batch by
 * value and averages its four largest values.
 */
package com.bramerel.positioning.measurement;

/**
 * GNSS signal measurement.
 */
public class SignalMeasurement {
    private int index;
    private double value;

    public SignalMeasurement(int index, double value){
        this.index = index;
        this.value = value;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
