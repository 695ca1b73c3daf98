/*
 * Two motion states whose toString returns a label equal to the constant's name.
 */
package com.bramerel.signal.sensors.software;

public enum MotionState {
    Walking("Walking"), Standing("Standing");
    private String state;
    MotionState(String state) {
        this.state = state;
    }
    @Override
    public String toString() {
        return state;
    }
}
