package com.bramerel.positioning.positioning.core;

import android.app.Notification;

import com.bramerel.positioning.config.BramerelPositioningOption;
import com.bramerel.positioning.model.info.LocationMode;
import com.bramerel.positioning.model.location.PositioningFloor;
import com.bramerel.positioning.positioning.api.BramerelPositioningListener;

/**
 * Lifecycle control for positioning. PositioningManager reports a call made in the wrong state as
 * error 108 through its handler instead of throwing.
 */
public interface PositioningController {

    /**
     * The option is handed to the service when the connection is made, so it must be set before
     * start() to take effect.
     */
    void setOption(BramerelPositioningOption option);

    /**
     * PositioningManager start indoor/indoor+gps positioning
     */
    void start();

    /**
     * PositioningManager stop indoor/indoor+gps positioning
     */
    void stop();

    /**
     * PositioningManager suspend indoor/indoor+gps positioning
     */
    void pause();

    /**
     * PositioningManager resume indoor/indoor+gps positioning from the suspension
     */
    void resume();

    /**
     * Set the floor for positioning
     *
     * @param floor the floor to position on
     */
    void setFloor(PositioningFloor floor);

    /**
     * Request a positioning mode
     *
     * @param mode the requested mode
     */
    void setLocationMode(LocationMode mode);

    /**
     * Set the location listener
     *
     * @param listener BramerelPositioningListener
     */
    void setListener(BramerelPositioningListener listener);

    /**
     * Set the listener that is notified once positioning has stopped
     *
     * @param listener ServiceDestroyListener
     */
    void setDestroyListener(PositioningManager.ServiceDestroyListener listener);

    /**
     * Clear the registered listener  {@link BramerelPositioningListener}
     *
     * @param listener bramerelPositioningListener
     */
    void clearListener(BramerelPositioningListener listener);

    /**
     * Called by an app to make the SDK service to be a foreground service
     * @param notificationId The identifier for this notification, must be greater than zero.
     * @param notification The notification to show.
     */
    void startForeground(int notificationId, Notification notification);

    /**
     * If removeNotification is true, remove notification and stop foreground.
     * If removeNotification is false, just stop foreground.
     * @param removeNotification whether the notification is removed too
     */
    void stopForeground(boolean removeNotification);

}
