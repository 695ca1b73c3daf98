/*
 * Two posture states whose toString label round-trips through fromString, which matches text
 * regardless of case.
 */
package com.bramerel.signal.sensors.software;

public enum PostureState {
    Flat("Flat"),
    NonFlat("NonFlat");



    private String state;
    
    PostureState(String state) {
        this.state = state;
    }

    public static PostureState fromString(String state) {
        // Lower-cases the input, so "FLAT" and "NonFlat" both match; null input throws
        // NullPointerException, and other text such as "non-flat" throws RuntimeException.
        switch(state.toLowerCase()) {
            case ("flat"):
                return Flat;
            case("nonflat"):
                return NonFlat;
            default:
                throw new RuntimeException(state + " is not supported.");
        }
    }
    
    @Override
    public String toString() {
        return this.state;
    }
}
