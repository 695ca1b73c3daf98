/*
 * Public entry point for positioning, normally obtained through getInstance, that drives
 * PositioningService and relays its results to one app listener. start refuses when a state
 * already exists, posts WAITING and checks location, Wi-Fi and network status. It then starts the
 * service if needed and binds it, and PositioningConnection configures and starts positioning once
 * connected. Results arrive as messages on a main-looper MessageHandler, which records the state,
 * calls the listener and shuts down on any error other than a warning or trace id. On STOPPED it
 * calls the destroy listener and drops the singleton and listener. pause, resume, setFloor and
 * setLocationMode check the state first and post a warning when it does not fit.
 */
package com.bramerel.positioning.positioning.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;

import com.bramerel.positioning.R;
import com.bramerel.positioning.config.BramerelPositioningOption;
import com.bramerel.positioning.model.info.ErrorInfo;
import com.bramerel.positioning.model.info.LocationMode;
import com.bramerel.positioning.model.info.PositioningState;
import com.bramerel.positioning.model.location.PositioningFloor;
import com.bramerel.positioning.model.location.PositioningLocation;
import com.bramerel.positioning.model.state.GpsState;
import com.bramerel.positioning.positioning.api.BramerelPositioningListener;
import com.bramerel.positioning.utils.android.SystemUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PositioningManager starts, pauses, resumes and stops positioning through PositioningService
 * and passes locations, orientations, state changes and errors to the listener
 */
public class PositioningManager implements PositioningController {

    /**
     * Package-visible so that PositioningConnection logs through it too.
     */
    static final Logger LOGGER = LoggerFactory.getLogger(PositioningManager.class);

    /**
     * The handler used to pass messages to the main thread
     */
    MessageHandler handler;
    /**
     * The context of application
     */
    private Context context;
    /**
     * the options handed to the positioning service
     */
    BramerelPositioningOption option;

    /**
     * Set by PositioningConnection once bound and cleared on disconnect or release; pause, resume,
     * setFloor and setLocationMode use it only after their state check passes.
     */
    PositioningService service;

    private BramerelPositioningListener listener;

    private ServiceDestroyListener destroyListener;

    /**
     * volatile for the double-checked locking in getInstance. It is cleared when STOPPED is
     * handled, so the next getInstance builds a new manager.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile PositioningManager instance;

    /**
     * Null until the first MSG_STATE is handled, and written only by MessageHandler. start needs
     * it to be null, so a manager that reached STOPPED cannot start again and a new one must come
     * from getInstance.
     */
    private AtomicReference<PositioningState> state;

    private ServiceConnection serviceConnection = new PositioningConnection(this);

    public PositioningManager(Context context) {
        this.context = context.getApplicationContext();
        this.listener = null;
        // Stops any PositioningService that is already running; service is still null at this
        // point, so no unbind happens.
        releaseService();
        this.state = new AtomicReference<>();
        this.option = new BramerelPositioningOption();
        this.handler = new MessageHandler(Looper.getMainLooper());
    }

    @Override
    public void pause() {
        // Pausing is only allowed while RUNNING; otherwise a WARNING goes to the listener and
        // nothing else happens.
        if (!PositioningState.RUNNING.equals(state.get())) {
            handler.obtainMessage(MessageHandler.MSG_ERROR, new ErrorInfo(ErrorInfo.WARNING, context.getString(R.string.invalid_call_pause))).sendToTarget();
            return;
        }
        service.pausePositioning();
    }

    @Override
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.INTERNET})
    public void start() {
        if (state.get() != null) {
            handler.obtainMessage(MessageHandler.MSG_ERROR, new ErrorInfo(ErrorInfo.WARNING, context.getString(R.string.invalid_call_start))).sendToTarget();
            return;
        }
        LOGGER.debug("Waiting.....");
        // The state only changes when the main looper handles this message, so state.get() may
        // still be null right after start returns.
        handler.obtainMessage(MessageHandler.MSG_STATE, PositioningState.WAITING).sendToTarget();
        if (checkSystemStatus()) {// check system status. if not, shutdown positioning
            bindService();
        } else {
            LOGGER.error("Status is not enabled.");
            shutdown();
        }
    }

    @Override
    public void stop() {
        shutdown();
    }

    /**
     * The service is stopped, and unbound if bound, only when the system reports it running;
     * service is cleared in every case.
     */
    private void releaseService() {
        if (SystemUtils.isServiceRunning(context, PositioningService.class.getName())) {
            Intent intent = new Intent(context, PositioningService.class);
            context.stopService(intent);
            if ((service != null) && (service.isBound())) {
                context.unbindService(serviceConnection);
            }
        }
        service = null;
    }

    private void shutdown() {
        if (null != service) {
            // Positioning is stopped on the service before it is released; the STOPPED message
            // posted next triggers the destroy listener and clears the singleton in
            // MessageHandler.
            service.stopPositioning();
        }
        releaseService();
        handler.obtainMessage(MessageHandler.MSG_STATE, PositioningState.STOPPED).sendToTarget();
    }

    /**
     * if service has been running before ,only bind it .
     * Otherwise start service and bind it
     */
    private void bindService() {
        Intent intent = new Intent(context, PositioningService.class);
        // The start_service extra is only added when the service is not running yet;
        // BIND_AUTO_CREATE creates the service for the binding if needed.
        if (!SystemUtils.isServiceRunning(context, PositioningService.class.getName())) {
            intent.putExtra("start_service", true);
            context.startService(intent);
        }
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * check Network, location and  wifi Status, reporting each problem to the listener
     *
     * @return boolean to show the Status
     */
    public boolean checkSystemStatus() {
        // Every check runs and reports its own error, so one call can report several problems, and
        // any failure makes the result false.
        boolean status = true;

        // Location permission and mode are only checked when both the device and the app's target
        // SDK are at least API 23 (M).
        boolean permissionGps = SystemUtils.getSdkVersion() >=
                Build.VERSION_CODES.M &&
                context.getApplicationInfo().targetSdkVersion
                        >= Build.VERSION_CODES.M;

        try {
            if (permissionGps) {
                String requiredPermission = "";
                GpsState result = SystemUtils.getGpsState(context);
                // A missing permission builds a message that is reported below as
                // ERROR_LACKS_PERMISSION. Any state other than high accuracy is reported as
                // ERROR_LOCATION_SERVICE_DISABLED, with a null message for states the switch does
                // not name.
                if (result.equals(GpsState.GPS_NO_GPS_PERMISSION)) {
                    status = false;
                    requiredPermission += context.getString(R.string.lack_permission);
                    requiredPermission +=
                            "requires any one of ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION\n";
                } else if (!result.equals(GpsState.GPS_HIGH_ACCURACY)) {
                    status = false;
                    String message = null;
                    switch (result) {
                        case GPS_OFF:
                            message = context.getString(R.string.location_off);
                            break;
                        case GPS_NO_GPS_PROVIDER:
                            message = context.getString(R.string.no_location_provider);
                            break;
                        case GPS_MODE_SAVING:
                            message = context.getString(R.string.wrong_location_accuracy);
                            break;
                        default:
                            break;
                    }
                    reportError(new ErrorInfo(ErrorInfo.ERROR_LOCATION_SERVICE_DISABLED, message));
                }
                if (!TextUtils.isEmpty(requiredPermission) && !"".equals(requiredPermission)) {
                    reportError(new ErrorInfo(ErrorInfo.ERROR_LACKS_PERMISSION,
                            requiredPermission));
                    status = false;
                }
            }
            // A result of 0 passes the check. 1 and 2 pick specific messages, and any other
            // non-zero value keeps the generic wifi_disabled text.
            int wifiScan = SystemUtils.enableWifi(context);
            if (wifiScan != 0) {
                String message = context.getString(R.string.wifi_disabled);
                if (wifiScan == 1) {
                    message = context.getString(R.string.wifi_scan_no_service);
                } else if (wifiScan == 2) {
                    message = context.getString(R.string.wifi_scan_no_permission);
                }
                reportError(new ErrorInfo(ErrorInfo.ERROR_WIFI_DISABLED, message));
                status = false;
            }
            if (!SystemUtils.isNetworkAvailable(context)) {
                reportError(new ErrorInfo(ErrorInfo.ERROR_NETWORK, context.getString(R.string.network_not_available)));
                status = false;
            }
        } catch (SecurityException ex) {
            reportError(new ErrorInfo(ErrorInfo.ERROR_LACKS_PERMISSION, ex.getMessage()));
            status = false;
        }
        return status;
    }

    @Override
    public void setListener(BramerelPositioningListener l) {
        this.listener = l;
    }

    @Override
    public void setDestroyListener(ServiceDestroyListener destroyListener) {
        this.destroyListener = destroyListener;
    }

    @Override
    public void startForeground(int notificationId, Notification notification) {
        // An id of zero or less, or a null notification, is ignored without any report.
        if (notificationId <= 0 || notification == null) {
            return;
        }
        Intent intent = new Intent(context, PositioningService.class);
        intent.putExtra("enable_foreground", true);
        intent.putExtra("id", notificationId);
        intent.putExtra("notification", notification);
        // From API 26 the service is started with startForegroundService; the extras tell it to go
        // foreground with the given id and notification.
        if (Build.VERSION.SDK_INT >= 26)
            context.startForegroundService(intent);
        else
            context.startService(intent);
    }

    @Override
    public void stopForeground(boolean removeNotification) {
        // The request reaches the service through startService with extras, so it creates the
        // service if it is not running.
        Intent intent = new Intent(context, PositioningService.class);
        intent.putExtra("enable_foreground", false);
        intent.putExtra("removeNotification", removeNotification);
        context.startService(intent);
    }

    public class MessageHandler extends Handler {

        /**
         * Message codes whose obj is an ErrorInfo, a PositioningState, a PositioningLocation or an
         * AndroidStateManager.Orientation, in that order.
         */
        public static final int MSG_ERROR = 1;
        public static final int MSG_STATE = 2;
        public static final int MSG_LOCATION = 3;
        public static final int MSG_ORIENTATION = 4;

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Without a listener every message is dropped, state messages included, so the state
            // is only tracked while a listener is set.
            if (listener == null)
                return;
            AndroidStateManager.Orientation orientation;
            switch (message.what) {
                case MSG_LOCATION:
                    listener.onLocationChange((PositioningLocation) message.obj);
                    PositioningLocation positioningLocation = (PositioningLocation) message.obj;
                    LOGGER.debug("Location change to lat {}, lon {}, floor {}, accuracy {}", positioningLocation.getLat(), positioningLocation.getLon(), positioningLocation.getFloor() == null ? "null" : positioningLocation.getFloor().getCode(), positioningLocation.getAccuracy());
                    break;
                case MSG_ERROR:
                    ErrorInfo errorInfo = (ErrorInfo) message.obj;
                    LOGGER.error("Error code {}, msg {}", errorInfo.getErrorCode(), errorInfo.getErrorMessage());
                    listener.onError(errorInfo);
                    // Any error other than WARNING or TRACE_ID ends positioning; warnings such as
                    // invalid calls or a missing sensor only reach the listener.
                    if (errorInfo.getErrorCode() != ErrorInfo.WARNING && errorInfo.getErrorCode() != ErrorInfo.TRACE_ID)
                        shutdown();
                    break;
                case MSG_STATE:
                    state.set((PositioningState) message.obj);
                    listener.onStateChange(state.get());
                    if (state.get().equals(PositioningState.STOPPED)) {//If state is stop, will not receive message
                        // destroyListener must be set before a stop is handled, because it is
                        // called here without a null check.
                        destroyListener.onDestroy();
                        instance = null;
                        listener = null;
                    }
                    LOGGER.debug("Position State change {}", message.obj);
                    break;
                case MSG_ORIENTATION:
                    // Orientation is only forwarded while RUNNING and is dropped otherwise.
                    if (state.get().equals(PositioningState.RUNNING)) {
                        orientation = (AndroidStateManager.Orientation) message.obj;
                        listener.onOrientationChange(orientation.getAzimuth(), orientation.getAccuracy());
                    }
                default:
                    break;
            }


        }
    }

    /**
     * The context is only used when the first instance is created; later calls return the same
     * manager until STOPPED clears it.
     */
    public static PositioningManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (PositioningManager.class) {
                if (instance == null) {
                    instance = new PositioningManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void resume() {
        // Resuming is only allowed from PAUSED.
        if (!PositioningState.PAUSED.equals(state.get())) {
            handler.obtainMessage(MessageHandler.MSG_ERROR, new ErrorInfo(ErrorInfo.WARNING, context.getString(R.string.invalid_call_resume))).sendToTarget();
            return;
        }
        service.resumePositioning();
    }

    @Override
    public void setFloor(PositioningFloor floor) {
        // Changing the floor is only allowed while RUNNING.
        if (!PositioningState.RUNNING.equals(state.get())) {
            handler.obtainMessage(MessageHandler.MSG_ERROR, new ErrorInfo(ErrorInfo.WARNING, context.getString(R.string.invalid_call_running))).sendToTarget();
            return;
        }
        service.changeFloor(floor);
    }

    @Override
    public void setLocationMode(LocationMode locationMode) {
        // Applied only when running and the requested mode differs from the option's mode: the
        // service restarts with the phone config of that mode. Every other case posts error 108.
        if ((PositioningState.RUNNING.equals(state.get())) && (!option.getMode().equals(locationMode))) {
            option.setMode(locationMode);
            service.stopPositioning();
            service.startPositioning();
            return;
        }
        handler.obtainMessage(MessageHandler.MSG_ERROR, new ErrorInfo(ErrorInfo.WARNING, context.getString(R.string.invalid_call_running))).sendToTarget();
    }

    @Override
    public void clearListener(BramerelPositioningListener l) {
        // The argument is ignored; whichever listener is set gets cleared.
        this.listener = null;
    }

    @Override
    public void setOption(BramerelPositioningOption option) {
        // PositioningConnection passes this option to the service when it connects, and
        // setLocationMode later changes its mode in place.
        this.option = option;
    }

    private void reportError(ErrorInfo error) {
        // Errors are delivered synchronously rather than through the handler, so they do not
        // trigger the shutdown in handleMessage; start calls shutdown itself when the checks fail.
        // Nothing is reported when no listener is set.
        if (listener == null)
            return;
        listener.onError(error);
        LOGGER.error("Error code {}, msg {}", error.getErrorCode(), error.getErrorMessage());
    }

    /**
     * Notified once by MessageHandler when STOPPED is handled.
     */
    public interface ServiceDestroyListener {
        void onDestroy();
    }
}
