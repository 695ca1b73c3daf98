/*
 * Callback that receives each position a positioner reports, along with its accuracy, timestamp,
 * fusion stage and positioning source.
 */
package com.bramerel.positioning.positioning.positioner;

import com.bramerel.positioning.model.location.Location;
import com.bramerel.positioning.model.location.PositioningLocation;

public interface PositionListener {
    void onLocation(Location location, double accuracy, long timestamp, FusionType type,
        PositioningLocation.PositioningType positioningType);
}
