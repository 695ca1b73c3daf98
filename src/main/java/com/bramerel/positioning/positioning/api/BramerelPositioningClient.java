package com.bramerel.positioning.positioning.api;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bramerel.positioning.config.BramerelPositioningOption;
import com.bramerel.positioning.model.info.LocationMode;
import com.bramerel.positioning.model.location.PositioningFloor;
import com.bramerel.positioning.positioning.core.PositioningController;
import com.bramerel.positioning.positioning.core.PositioningManager;
import com.bramerel.sdkauth.CognitoContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The entrance of BramerelPositioningService SDK.
 * This client defines how to visit Bramerel positioning service and receive the positioning results.<p/>
 * It is advised that developers should stop the client at every end of life cycle to free the
 * system resources.
 * <p>
 * See {@link BramerelPositioningOption} to know how to configure the client on the specific
 * applications.
 * <pre class="prettyprint">
 * BramerelPositioningClient client = BramerelPositioningClient.getInstance(context);
 * // set parameters for client
 * client.setPositioningListener(mPositioningListener);
 * client.setPositioningOption(option);
 * client.start();
 * // do something
 * ...
 * client.stop();
 * </pre>
 */
public class BramerelPositioningClient {

    static final Logger LOGGER = LoggerFactory.getLogger(BramerelPositioningClient.class);

    /**
     * Cleared by the destroy listeners when the service goes away. Every method then only logs
     * instead of calling it.
     */
    PositioningController positioner;

    /**
     * Process-wide client, cleared by stop() and by the destroy listeners so the next getInstance
     * builds a fresh one.
     */
    static volatile BramerelPositioningClient instance;

    private static final String TAG = "BramerelPositioningClient";

    /**
     * Constructs a client instance.
     *
     * @param context the context
     */
    private BramerelPositioningClient(@NonNull Context context) {
        positioner = PositioningManager.getInstance(context);

        // When the manager reports destruction, this listener clears both positioner and instance.
        positioner.setDestroyListener(new ClientDestroyListener(this));

        // Cognito is set up with default settings here; the three-argument constructor passes an
        // identity pool and a region instead.
        CognitoContext.initCognito(context);
    }

    /**
     * Gets instance.
     * <p>
     * This method returns an instance of the client. Your application should always use this
     * method to get an instance of the client.
     *
     * @param context the context
     * @return a client
     */
    public static BramerelPositioningClient getInstance(@NonNull Context context) {
        // Whichever getInstance overload runs first wins. Later calls return that client, whatever
        // their arguments, until it is stopped or destroyed.
        if (instance == null) {
            synchronized (BramerelPositioningClient.class) {
                if (instance == null) {
                    instance = new BramerelPositioningClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Changes the floor of the indoor position.
     *
     * @param floor the built-in indoor floor
     */
    public void changeFloor(PositioningFloor floor) {
        // A null positioner means the service was destroyed; every public method then just logs
        // and returns.
        if (positioner != null) {
            positioner.setFloor(floor);
            return;
        }
        Log.i(TAG, "Positioning has been distorted.");
    }

    /**
     * Changes the positioning mode.
     *
     * @param mode the positioning mode
     */
    public void changeMode(@NonNull LocationMode mode) {
        if (positioner != null) {
            positioner.setLocationMode(mode);
            return;
        }
        Log.i(TAG, "Positioning has been distorted.");
    }

    /**
     * Disables background positioning.
     *
     * @param removeNotification whether to remove the notification
     */
    public void disableBackgroundPositioning(boolean removeNotification) {
        if (positioner != null) {
            positioner.stopForeground(removeNotification);
            return;
        }
        Log.i(TAG, "Positioning has been distorted.");
    }

    /**
     * Enables background positioning.
     * <p>
     * This method should be called just before the activity is paused.
     * </p>
     *
     * @param id           notification id
     * @param notification notification
     */
    public void enableBackgroundPositioning(int id, @NonNull Notification notification) {
        if (positioner != null) {
            positioner.startForeground(id, notification);
            return;
        }
        Log.i(TAG, "Positioning has been distorted.");
    }

    /**
     * Pauses positioning.
     */
    public void pause() {
        if (positioner != null) {
            positioner.pause();
            return;
        }
        Log.i(TAG, "Positioning has been distorted.");
    }

    /**
     * Removes a {@link BramerelPositioningListener} which has
     * been already added by {@link #setPositioningListener(BramerelPositioningListener)}.
     *
     * @param listener positioning listener
     */
    public void removePositioningListener(@NonNull BramerelPositioningListener listener) {
        if (positioner != null) {
            positioner.clearListener(listener);
            return;
        }
        Log.i(TAG, "Positioning has been distorted.");
    }

    /**
     * Resumes positioning.
     * <p>Works in pair with {@link #pause()}.</p>
     */
    public void resume() {
        if (positioner != null) {
            positioner.resume();
            return;
        }
        Log.i(TAG, "Positioning has been distorted.");
    }

    /**
     * Sets a {@link BramerelPositioningListener}.
     *
     * @param listener positioning listener
     */
    public void setPositioningListener(@NonNull BramerelPositioningListener listener) {
        if (positioner != null) {
            positioner.setListener(listener);
            return;
        }
        Log.i(TAG, "Positioning has been distorted.");
    }

    /**
     * Configures the client using a {@link BramerelPositioningOption}.
     *
     * @param option positioning option
     */
    public void setPositioningOption(@NonNull BramerelPositioningOption option) {
        if (positioner != null) {
            positioner.setOption(option);
            return;
        }
        Log.i(TAG, "Positioning has been distorted.");
    }


    /**
     * Starts the positioning service with or without configuring the {@link BramerelPositioningOption}.
     */
    public void start() {
        if (positioner != null) {
            positioner.start();
            return;
        }
        Log.i(TAG, "Positioning has been distorted.");
    }


    /**
     * Stops the positioning service.
     * <p>Developers should always call this method before an activity is destroyed in order to
     * free system resources.</p>
     */
    public void stop() {
        if (positioner != null) {
            positioner.stop();
        } else {
            Log.i(TAG, "Positioning has been distorted.");
        }

        // The instance is cleared even when the positioner is already null. The next getInstance
        // then creates a new client and initialises Cognito again.
        instance = null;
    }

    /**
     * Use this constructor to authorize the positioning services.
     */
    private BramerelPositioningClient(@NonNull Context context
            , @NonNull String identityPoolId, @NonNull String region) {
        positioner = PositioningManager.getInstance(context);

        // Same clearing behaviour as ClientDestroyListener in the other constructor.
        positioner.setDestroyListener(new ClientDestroyObserver(this));

        CognitoContext.initCognito(context, identityPoolId, region);
    }

    /**
     * Gets instance.
     * <p>
     * This method returns an instance of the client. Your application should always use this method
     * to get an instance of the client.
     * </p>
     *
     * @param context        Android system context
     * @param identityPoolId identity pool id for authorization
     * @param region         region
     * @return a client
     */
    public static BramerelPositioningClient getInstance(@NonNull Context context,@NonNull String identityPoolId, @NonNull String region) {
        // If a client already exists, identityPoolId and region are ignored and that client is
        // returned.
        if (instance == null) {
            synchronized (BramerelPositioningClient.class) {
                if (instance == null) {
                    instance = new BramerelPositioningClient(context,identityPoolId, region);
                }
            }
        }
        return instance;
    }


}
