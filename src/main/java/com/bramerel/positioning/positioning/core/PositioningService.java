/*
 * Android service that owns the positioning pipeline: a primary positioner from PositionerFactory,
 * a secondary UnscentedKalmanPositioner, and an AndroidStateManager engine that feeds both.
 * Callers bind through LocalBinder and call configure with the option and message handler. They
 * then drive start, pause, resume and stop, and results and errors travel back through the
 * handler. onStartCommand only switches foreground mode. The static flags are shared by every
 * instance of this service in the process.
 */
package com.bramerel.positioning.positioning.core;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bramerel.positioning.R;
import com.bramerel.positioning.config.BramerelPositioningOption;
import com.bramerel.positioning.config.ModeAlgorithmConfig;
import com.bramerel.positioning.config.PhoneConfig;
import com.bramerel.positioning.factory.PositionerFactory;
import com.bramerel.positioning.factory.SiteDetectorFactory;
import com.bramerel.positioning.fusion.listener.AbstractFusionPositioner;
import com.bramerel.positioning.fusion.listener.FusionListener;
import com.bramerel.positioning.model.info.ErrorInfo;
import com.bramerel.positioning.model.info.PositioningState;
import com.bramerel.positioning.model.location.PositioningFloor;
import com.bramerel.positioning.model.location.PositioningLocation;
import com.bramerel.positioning.model.state.DevicePerformance;
import com.bramerel.positioning.positioning.positioner.AbstractPositioner;
import com.bramerel.positioning.positioning.positioner.PositionListener;
import com.bramerel.positioning.positioning.positioner.outdoor.UnscentedKalmanPositioner;
import com.bramerel.positioning.utils.data.JsonUtils;
import com.bramerel.signal.place.Floor;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PositioningService extends Service {

    static final Logger LOGGER = LoggerFactory.getLogger(PositioningService.class);

    public static final String EXTRA_START_SERVICE = "start_service";

    public static final String EXTRA_ENABLE_FOREGROUND = "enable_foreground";

    public static final String EXTRA_ID = "id";

    public static final String EXTRA_NOTIFICATION = "notification";

    public static final String EXTRA_REMOVE_NOTIFICATION = "removeNotification";

    /**
     * running is cleared by onCreate, pause and stop; active is set by start and resume and
     * cleared by pause and stop.
     */
    static AtomicBoolean running = new AtomicBoolean(false);

    static AtomicBoolean active = new AtomicBoolean(false);

    private static AtomicBoolean bound = new AtomicBoolean(false);

    private BramerelPositioningOption option;

    AbstractPositioner primaryPositioner;

    AbstractPositioner secondaryPositioner;

    private AndroidStateManager engine;

    Floor currentFloor = null;

    PositioningManager.MessageHandler handler;

    PositioningLocation lastLocation = null;

    private FusionListener engineListener = new IoDetectionCallback(this);

    /**
     * Starts true and is returned to true on each start and resume; compareAndSet(false, true)
     * leaves it unchanged when it is already true.
     */
    AtomicBoolean wifiPending = new AtomicBoolean(true);

    private PositionListener positionerListener = new LocationResultListener(this);

    private void initPositioning(ModeAlgorithmConfig algorithmConfig) {
        // algorithmConfig is null when no phone configuration was found. The engine receives it
        // only when the option names no algorithm, and receives null otherwise.
        primaryPositioner = PositionerFactory.createPositioner(getApplicationContext(),
            algorithmConfig, option, DevicePerformance.MIDDLE);
        secondaryPositioner = new UnscentedKalmanPositioner(UnscentedKalmanPositioner.Builder.create().build());
        engine = new AndroidStateManager(this, AbstractFusionPositioner.Builder.builder().build(),
            handler, option.getAlgorithm() == null ? algorithmConfig : null,
            SiteDetectorFactory.createSiteDetector(option));

        // Both positioners report through the same positionerListener and are also registered as
        // engine listeners, so engine output flows into them. All listeners are attached before
        // the engine is configured and resumed.
        primaryPositioner.addListener(positionerListener);
        secondaryPositioner.addListener(positionerListener);
        engine.addListener(engineListener);
        engine.addListener(primaryPositioner);
        engine.addListener(secondaryPositioner);
        engine.configure(option);
        engine.onResume();
    }

    class LocalBinder extends Binder {
        public PositioningService getService() {
            return PositioningService.this;
        }
    }

    /**
     * configure() must come first: loadPhoneConfig reads option and handler, and the positioners
     * are created inside it, unless the phone config failed to load (error 107 is then posted).
     */
    public void startPositioning() {
        LOGGER.debug("PositioningService start");

        wifiPending.compareAndSet(false, true);
        active.set(true);

        loadPhoneConfig();
        // secondaryPositioner stays null when loading the phone config threw, so nothing is
        // started in that case.
        if (secondaryPositioner != null)
            secondaryPositioner.start();
    }

    /**
     * The null checks let this run after a failed start or a repeated stop; each component is
     * stopped before its reference is dropped.
     */
    public void stopPositioning() {
        LOGGER.debug("PositioningService stop");

        running.set(false);
        active.set(false);
        if (engine != null) {
            engine.onStop();
            engine = null;
        }

        if (primaryPositioner != null) {
            primaryPositioner.stop();
            primaryPositioner = null;
        }

        if (secondaryPositioner != null) {
            secondaryPositioner.stop();
            secondaryPositioner = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LOGGER.debug("PositioningService onBind");
        // Every bind returns a new LocalBinder. bound is static, so it tracks binds of this
        // service class, not of one instance.
        PositioningService.bound.set(true);
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Statics outlive earlier service instances in the process, so a new instance starts with
        // running and bound cleared.
        running.set(false);
        bound.set(false);
        LOGGER.debug("PositioningService on Create");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOGGER.debug("PositioningService onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOGGER.debug("PositioningService onStartCommand");
        // A null intent, or one with EXTRA_START_SERVICE set to true, gets only the default
        // handling; any other intent toggles foreground mode.
        if (intent != null && !intent.getBooleanExtra(PositioningService.EXTRA_START_SERVICE, false)) {

            if (intent.getBooleanExtra(PositioningService.EXTRA_ENABLE_FOREGROUND, false)) {
                int id = intent.getIntExtra(PositioningService.EXTRA_ID, 0);
                Notification notification = intent.getParcelableExtra(
                    PositioningService.EXTRA_NOTIFICATION);
                startForeground(id, notification);
            } else {
                // When EXTRA_REMOVE_NOTIFICATION is absent, it defaults to true and the
                // notification is removed.
                boolean flag = intent.getBooleanExtra(PositioningService.EXTRA_REMOVE_NOTIFICATION, true);
                stopForeground(flag);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LOGGER.debug("PositioningService onUnbind");
        PositioningService.bound.set(false);
        return super.onUnbind(intent);
    }

    public boolean isBound() {
        return PositioningService.bound.get();
    }

    /**
     * Positioners and engine are used without null checks, so this needs a prior successful start.
     * Handler codes in this file: 1 carries an ErrorInfo, 2 a PositioningState, 4 an
     * Orientation.
     */
    public void pausePositioning() {
        LOGGER.debug("PositioningService pause");

        running.set(false);
        active.set(false);
        primaryPositioner.stop();
        secondaryPositioner.stop();
        engine.onStart();
        handler.obtainMessage(PositioningManager.MessageHandler.MSG_STATE, PositioningState.PAUSED).sendToTarget();

    }

    /**
     * Like pause, this dereferences secondaryPositioner and engine without checks, so it needs a
     * successful start with no stop in between.
     */
    public void resumePositioning() {
        LOGGER.debug("PositioningService resume");
        wifiPending.compareAndSet(false, true);
        secondaryPositioner.start();
        active.set(true);
        engine.onPause();

    }

    /**
     * Only stores references; calling it while running does not reconfigure the existing
     * positioners or engine.
     */
    public void configure(BramerelPositioningOption option, PositioningManager.MessageHandler
        handler) {
        this.option = option;
        this.handler = handler;
    }

    public void changeFloor(PositioningFloor floor) {
        // Acts only when a current floor is known and its id differs from the requested one. For
        // example, current "F2" and requested "F3" notifies the engine and the primary positioner,
        // while "F2" again or no current floor does nothing. currentFloor itself is not updated
        // here.
        if (currentFloor != null && !currentFloor.getId().equals(floor.getId())) {
            Floor newFloor = new Floor(floor.getId(), 0, floor.getCode());
            engine.onFloorChanged(newFloor);
            primaryPositioner.setFloor(newFloor);
        }
    }

    private void loadPhoneConfig() {
        try {
            PhoneConfig phoneConfig = JsonUtils.loadPhoneConfig(this);
            LOGGER.debug("Load phone configuration file success.");
            // A missing phone config (null) still initialises positioning, with a null algorithm
            // config; only read or decrypt failures skip initialisation.
            initPositioning(phoneConfig == null ? null : phoneConfig
                .getConfigForMode(option.getMode()));
        } catch (IOException e) {
            String error = getString(R.string.load_phone_config_error);
            // Both failures post error code 107 as MSG_ERROR; the IO case uses a string resource,
            // the security case the exception's own message.
            handler.obtainMessage(PositioningManager.MessageHandler.MSG_ERROR, new ErrorInfo(107, error)).sendToTarget();
        } catch (GeneralSecurityException gse) {
            LOGGER.error("Decrypt failed.");
            handler.obtainMessage(PositioningManager.MessageHandler.MSG_ERROR, new ErrorInfo(107, gse.getMessage())).sendToTarget();
        }
    }

}
