package com.bramerel.positioning.positioning.api;

import com.bramerel.positioning.model.info.ErrorInfo;
import com.bramerel.positioning.model.info.PositioningState;
import com.bramerel.positioning.model.location.PositioningLocation;

/**
 * The listener interface to receive kinds of information about Bramerel positioning service.
 * This interface should be implemented by developers, and register to
 * {@link BramerelPositioningClient#setPositioningListener(BramerelPositioningListener)} method.
 * After that, the positioning service could send information, such as status, change of state,
 * etc., to developers.
 *
 */
public interface BramerelPositioningListener {

    /**
     * A method to receive all kinds of information about the changing and status of the
     * positioning service.
     *
     * @param state current state
     */
    void onStateChange(PositioningState state);

    /**
     * A method to receive the changed location possibly with a message.
     *
     * @param  location The location updated
     */
    void onLocationChange(PositioningLocation location);

    /**
     * A method to receive the error information with different error message.
     *
     * @param error error information
     */
    void onError(ErrorInfo error);

    /**
     * A method to receive the current degree of the compass to snap
     * the map.
     *
     * @param degree    degree of current position
     * @param accuracy  compass calibration accuracy: unreliable/low/medium/high
     */
    void onOrientationChange(float degree, int accuracy);

}
