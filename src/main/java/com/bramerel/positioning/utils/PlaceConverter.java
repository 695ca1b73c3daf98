package com.bramerel.positioning.utils;

import com.bramerel.positioning.model.location.PositioningFloor;
import com.bramerel.signal.place.Floor;

/**
 * Converts the engine's place types into the types handed to callers.
 */
public class PlaceConverter {

    public static PositioningFloor toPositioningFloor(Floor floor) {
        return new PositioningFloor(floor.getId(), floor.getCode());
    }
}
