/*
 * Runs the sensor side of a fusion positioner: the shared sampling client, GNSS measurement
 * callbacks and a site detector, all driven by the lifecycle hooks. configure must run first. It
 * fetches the sampling client, attaches listeners, registers sensors with their frequencies and
 * looks up the location manager that the hooks use. onResume starts sampling, opens a trace for
 * the client's trace id, resets state, registers GNSS and starts the detector. onStart pauses the
 * detector and stops sampling and GNSS, onPause starts them again, and onStop tears them down.
 * Sensor events, GNSS measurements and detector results come back through forwarder objects that
 * hold this instance.
 */
package com.bramerel.positioning.positioning.core;

import android.content.Context;
import android.location.GnssMeasurementsEvent;
import android.location.LocationManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.bramerel.positioning.R;
import com.bramerel.positioning.config.BramerelPositioningOption;
import com.bramerel.positioning.config.ModeAlgorithmConfig;
import com.bramerel.positioning.fusion.listener.AbstractFusionPositioner;
import com.bramerel.positioning.model.info.ErrorInfo;
import com.bramerel.positioning.positioning.statemanager.sitedetector.IoDetector;
import com.bramerel.positioning.positioning.statemanager.sitedetector.SiteDetectionListener;
import com.bramerel.positioning.positioning.statemanager.sitedetector.SiteDetector;
import com.bramerel.positioning.positioning.statemanager.sitedetector.trigger.PressureFloorDetectionTriggerV2;
import com.bramerel.positioning.utils.android.SystemUtils;
import com.bramerel.sensing.BramerelSamplingClient;
import com.bramerel.sensing.constant.BramerelSensorType;
import com.bramerel.sensing.listener.BramerelCommonSensorListener;
import com.bramerel.sensing.listener.BramerelLogFileSensorListener;
import com.bramerel.signal.place.Floor;

import app.trace.SensorTrace;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AndroidStateManager extends AbstractFusionPositioner {

    /**
     * Used to post errors to PositioningManager's main-thread handler, and also passed to the site
     * detector.
     */
    PositioningManager.MessageHandler handler;
    BramerelSamplingClient samplingClient;
    private static final Logger logger = LoggerFactory.getLogger(AndroidStateManager.class);
    private Context context;
    private SiteDetector siteDetector;
    private LocationManager locationManager;
    /**
     * Replaced on every onResume with a trace for the sampling client's current trace id.
     */
    SensorTrace trace;

    boolean active = true;

    /**
     * Routes site-detection results back to this instance; it is added to the detector in the
     * constructor.
     */
    private SiteDetectionListener detectorListener = new SiteDetectorForwarder(this);

    /**
     * Routes sampled sensor events back to this instance; it is attached to the sampling client as
     * the last step of configure.
     */
    private BramerelCommonSensorListener sensorListener = new SensorEventForwarder(this);
    private ModeAlgorithmConfig config;

    /**
     * Only created and used from API level N; each registration creates a new callback that
     * replaces the old one.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private GnssMeasurementsEvent.Callback gnssCallback;

    public AndroidStateManager(Context context, WindowConfig config, PositioningManager.MessageHandler handler, ModeAlgorithmConfig modeAlgorithmConfig, IoDetector ioDetector) {
        super(config);
        logger.debug("AndroidStateManager Initialize");
        this.config = modeAlgorithmConfig;
        this.context = context.getApplicationContext();
        this.handler = handler;
        // The detector gets a default PressureFloorDetectionTriggerV2 and the given IoDetector. It
        // reports to both the forwarder and this instance, and it is itself registered as a
        // listener of this positioner through addListener.
        siteDetector = new SiteDetector(this.context, handler, PressureFloorDetectionTriggerV2.Builder.create().build(), ioDetector);
        siteDetector.addListener(detectorListener);
        siteDetector.addListener(this);
        addListener(siteDetector);
    }

    /**
     * Without a mode config, a fixed default list is used; otherwise each configured name is
     * mapped through BramerelSensorType in the config's order.
     */
    private List<Integer> getSensorTypes() {
        if (config == null) {
            return Arrays.asList(
                    BramerelSensorType.WIFI,
                    BramerelSensorType.DIRECTION,
                    19,
                    BramerelSensorType.POSTURE_DETECTOR,
                    6
            );
        }
        List<Integer> list = new ArrayList<>();
        for (String name : config.getSensorTypeList()) {
            list.add(BramerelSensorType.getSensorTypeByName(name));
        }
        return list;
    }

    private void registerGnssCallback() {
        // Below API level N only a warning is logged and no GNSS measurements are sampled;
        // locationManager must already have been set by configure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            gnssCallback = new GnssMeasurementForwarder(this);
            locationManager.registerGnssMeasurementsCallback(gnssCallback);
            logger.info("Register GnssMeasurement and sample");
        } else
            logger.warn("Version out of date. Could not sample GnssMeasurement");
    }

    private void unregisterGnssCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locationManager.unregisterGnssMeasurementsCallback(gnssCallback);
    }

    @Override
    public void onStop() {
        logger.debug("AndroidStateManager Stop");

        // The detector is detached from this positioner, then stopped and dropped, so onResume,
        // onStart, onPause and onFloorChanged must not run after onStop.
        if (siteDetector != null) {
            removeListener(siteDetector);
            siteDetector.stop();
            siteDetector = null;
        }

        // A non-null client means configure ran, and configure also set the locationManager that
        // GNSS unregistration needs.
        if (samplingClient != null) {
            samplingClient.stopSampling();
            samplingClient.onDestroy();
            unregisterGnssCallback();
        }

    }

    @Override
    public void onResume() {
        logger.debug("AndroidStateManager Start");

        // samplingClient is only set by configure, so configure must run before this hook.
        samplingClient.startSampling();
        active = true;
        trace = new SensorTrace(samplingClient.getTraceId());
        logger.info("trace id {}", trace.getTraceId());
        resetState();
        registerGnssCallback();
        siteDetector.start();
    }

    @Override
    public void onStart() {
        logger.debug("AndroidStateManager Pause");

        // Pauses the detector and stops sampling and GNSS; onPause starts all three again.
        siteDetector.pause();

        samplingClient.stopSampling();
        unregisterGnssCallback();
    }

    @Override
    public void onPause() {
        logger.debug("AndroidStateManager Resume");

        active = true;
        // Unlike onResume, this resets only the heading statistics, keeps the current trace, and
        // calls resume on the detector rather than start.
        resetHeadingStats();
        samplingClient.startSampling();

        registerGnssCallback();
        siteDetector.resume();
    }

    public void configure(BramerelPositioningOption option) {
        // The sampling client is shared, and all of its registered sensors are removed first, so a
        // repeated configure starts from an empty set of registrations.
        samplingClient = BramerelSamplingClient.getInstance(context);
        samplingClient.removeAllRegisteredSensor();
        // When logging is on, a log-file listener writing to the option's log path is attached
        // before the forwarding listener.
        if (option.getIsLoggable()) {
            BramerelLogFileSensorListener logFileSensorListener = new BramerelLogFileSensorListener(context, new File(option.getLogPath()));
            samplingClient.addBramerelSensingListener(logFileSensorListener);
        }
        registerSensors(getSensorTypes());
        samplingClient.addBramerelSensingListener(sensorListener);
        locationManager = (LocationManager) SystemUtils.getApplicationSystemService(context, Context.LOCATION_SERVICE);
    }

    @Override
    public void onFloorChanged(Floor newFloor) {
        logger.debug("Change floor to {}", newFloor.getCode());
        siteDetector.changeFloor(newFloor);
    }

    private void registerSensors(List<Integer> sensors) {
        // A null or empty list skips this loop, but the five fixed registrations below still run.
        if (null != sensors && sensors.size() > 0) {
            for (int sensor : sensors) {
                String sensorName = BramerelSensorType.getSensorName(sensor);
                // The type is turned into its name and back inside getSensorFrequency, because the
                // config's frequency map is keyed by sensor name.
                int frequency = getSensorFrequency(sensorName);
                boolean registered;
                // Every branch makes the same registration call. Only type 6 adds anything: when
                // it fails, a WARNING carrying the lacks_sensor_pressure text is posted, and since
                // PositioningManager does not shut down on warnings, positioning goes on.
                switch (sensor) {
                    case BramerelSensorType.DIRECTION:
                        registered = samplingClient.registerBramerelSensor(BramerelSensorType.DIRECTION, frequency);
                        break;
                    case BramerelSensorType.POSTURE_DETECTOR:
                        registered = samplingClient.registerBramerelSensor(BramerelSensorType.POSTURE_DETECTOR, frequency);
                        break;
                    case BramerelSensorType.WIFI:
                        registered = samplingClient.registerBramerelSensor(sensor, frequency);
                        break;
                    case 6:
                        registered = samplingClient.registerBramerelSensor(6, frequency);
                        if (!registered)
                            handler.obtainMessage(PositioningManager.MessageHandler.MSG_ERROR, new ErrorInfo(ErrorInfo.WARNING, context.getString(R.string.lacks_sensor_pressure))).sendToTarget();
                        break;
                    case 19:
                        registered = samplingClient.registerBramerelSensor(19, frequency);
                        break;
                    default:
                        registered = samplingClient.registerBramerelSensor(sensor, frequency);
                }
                logger.debug("Register sensor {}, success {}, frequency {}", sensorName, registered, frequency);
            }
        }
        // These five types are registered on every configure, whatever the config lists, with no
        // frequency argument, and their results are not checked.
        samplingClient.registerBramerelSensor(2);
        logger.debug("Register sensor Magnetic Field");
        samplingClient.registerBramerelSensor(9);
        logger.debug("Register sensor Gravity");
        samplingClient.registerBramerelSensor(BramerelSensorType.GPS);
        logger.info("Register sensor GPS");
        samplingClient.registerBramerelSensor(1);
        logger.info("Register sensor Accelerometer");
        samplingClient.registerBramerelSensor(BramerelSensorType.BLUETOOTH);
        logger.info("Register sensor Bluetooth");

    }

    private int getSensorFrequency(String sensorName) {
        int sensorType = BramerelSensorType.getSensorTypeByName(sensorName);
        boolean isEmpty = false;
        // isEmpty is true when there is no config or when its frequency map is empty; in that case
        // the fixed defaults below apply.
        if (config != null && !config.getSensorFrequency().isEmpty()) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        int frequency = -1;
        if (!isEmpty) {
            // With a non-empty map the configured value is returned for every type, including the
            // default branch. Without a map, for example, WIFI gets 1000, POSTURE_DETECTOR and
            // type 19 get 1, and any other type gets 4.
            frequency = Integer.valueOf(config.getSensorFrequency().get(sensorName));
        }
        // without configured frequencies each sensor type falls back to a fixed default
        switch (sensorType) {
            case BramerelSensorType.POSTURE_DETECTOR:
                return isEmpty ? 1 : frequency;
            case BramerelSensorType.WIFI:
                return isEmpty ? 1000 : frequency;
            case 19:
                return isEmpty ? 1 : frequency;
            default:
                return isEmpty ? 4 : frequency;
        }
    }

    /**
     * Holds an azimuth and accuracy pair. PositioningManager.MessageHandler casts MSG_ORIENTATION
     * payloads to this type and passes both values to the listener while running.
     */
    class Orientation {
        private float azimuth;
        private int accuracy;

        public Orientation(float azimuth, int accuracy) {
            this.azimuth = azimuth;
            this.accuracy = accuracy;
        }

        public void setAzimuth(float azimuth) {
            this.azimuth = azimuth;
        }

        public float getAzimuth() {
            return azimuth;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }
    }
}
