/*
 * Produces device orientation as azimuth, pitch and roll in degrees and passes it to listeners.
 * When the fused sensor type is listed, it integrates gyroscope rates into fusedQuaternion and
 * pulls that estimate slowly toward the platform rotation vector. If the two disagree for too
 * long, it resets the estimate to the rotation vector. Otherwise it forwards rotation-vector
 * readings directly. The magnetometer is only read for its accuracy, which accompanies every
 * emitted reading. Quaternions are stored with w negated, and emitQuaternion undoes that before
 * converting to Euler angles.
 */
package com.bramerel.sensing.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.bramerel.sensing.constant.BramerelSensorType;
import com.bramerel.sensing.math.Quaternion;
import com.bramerel.sensing.utils.BramerelConvertUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RotationVectorSensor extends BramerelSensor {
    private static final Logger LOG = LoggerFactory.getLogger(RotationVectorSensor.class);
    /**
     * Reused for every gyroscope step instead of allocating one per event.
     */
    private final Quaternion gyroQuaternion = new Quaternion();
    /**
     * Running orientation estimate; in fused mode it is seeded from the first rotation-vector
     * reading.
     */
    private Quaternion fusedQuaternion = new Quaternion();
    private Quaternion rotationVectorQuaternion = new Quaternion();
    private double gyroNorm = 0.0D;
    private boolean initialized = false;
    /**
     * Latest magnetometer accuracy, sent as the accuracy of each emitted reading.
     */
    private int accuracy;
    private List<Sensor> sensors = new ArrayList<>();
    private SensorManager sensorManager;
    private boolean fused;
    /**
     * Counts emit attempts in emitQuaternion and handleRotationVector for option-based decimation;
     * it is reset on start.
     */
    private int sampleCount = 0;
    private SensorEventListener sensorListener;
    /**
     * About 0.1 rad/s, a float 0.1 widened to double; below it the gyro axis is left unnormalized.
     */
    private static final double MIN_GYRO_NORM = 0.10000000149011612;
    private static final float SLERP_FACTOR = 0.005F;
    /**
     * A dot product of at least 0.85 in magnitude lets the fused estimate be corrected; below 0.65
     * it counts toward a panic reset.
     */
    private static final float DOT_THRESHOLD_HIGH = 0.85F;
    private static final float DOT_THRESHOLD_LOW = 0.65F;
    private static final float NANOS_TO_SECONDS = 1.0E-9F;
    private static final int PANIC_THRESHOLD = 60;
    /**
     * Counts gyro events that disagree strongly with the rotation vector. It is cleared only by a
     * correction or a reset.
     */
    private int panicCounter;
    private long lastTimestamp;

    public RotationVectorSensor(Context context, String sensorName, int option) {
        super(context);
        this.sensorType = BramerelSensorType.DIRECTION;
        this.sensorName = sensorName;
        this.option = option;
        this.sensorManager = (SensorManager) context.getSystemService("sensor");
        this.fused = BramerelSensorType.getAllSensorTypeLis(context).contains(BramerelSensorType.ROTATION_VECTOR_FUSED);
        // Sensor type 4 is the gyroscope, 11 the rotation vector and 2 the magnetic field sensor;
        // the magnetometer is added in both modes.
        if (this.fused) {
            this.sensors.add(this.sensorManager.getDefaultSensor(4));
            this.sensors.add(this.sensorManager.getDefaultSensor(11));
        } else {
            this.sensors.add(this.sensorManager.getDefaultSensor(11));
        }

        this.sensors.add(this.sensorManager.getDefaultSensor(2));
        LOG.info("Use fused {}", this.fused);
    }

    @Override
    protected void onStart() {
        if (this.option != -1) {
            for (Sensor sensor : this.sensors) {
                // Delay 1 asks SensorManager for its game rate. sensorListener must already exist,
                // so initListener has to run first.
                this.sensorManager.registerListener(this.sensorListener, sensor, 1);
            }

            this.sampleCount = 0;
            // A zero lastTimestamp makes the next gyro event only record its time, because no
            // interval exists yet.
            this.lastTimestamp = 0L;
        }

    }

    @Override
    protected void onStop() {
        for (Sensor sensor : this.sensors) {
            this.sensorManager.unregisterListener(this.sensorListener, sensor);
        }

    }

    @Override
    public void initListener() {
        this.sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                switch (event.sensor.getType()) {
                    case 2:
                        RotationVectorSensor.this.accuracy = event.accuracy;
                        break;
                    case 4:
                        if (RotationVectorSensor.this.lastTimestamp != 0L) {
                            // Nanosecond timestamps become seconds: events 5,000,000 ns apart give
                            // a dT of 0.005.
                            float dT = (float) (event.timestamp - RotationVectorSensor.this.lastTimestamp) * NANOS_TO_SECONDS;
                            float axisX = event.values[0];
                            float axisY = event.values[1];
                            float axisZ = event.values[2];
                            // gyroNorm is the angular speed in rad/s; the panic-reset condition
                            // below also uses it.
                            RotationVectorSensor.this.gyroNorm = Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);
                            if (RotationVectorSensor.this.gyroNorm > MIN_GYRO_NORM) {
                                axisX = (float) (axisX / RotationVectorSensor.this.gyroNorm);
                                axisY = (float) (axisY / RotationVectorSensor.this.gyroNorm);
                                axisZ = (float) (axisZ / RotationVectorSensor.this.gyroNorm);
                            }

                            // The rotation angle over the step is speed times dT: at 2 rad/s and a
                            // dT of 0.005, the half-angle is 0.005 rad. w is negated to match the
                            // stored convention.
                            double thetaOverTwo = RotationVectorSensor.this.gyroNorm * dT / 2.0D;
                            double sinThetaOverTwo = Math.sin(thetaOverTwo);
                            double cosThetaOverTwo = Math.cos(thetaOverTwo);
                            RotationVectorSensor.this.gyroQuaternion.setX((float) (axisX * sinThetaOverTwo));
                            RotationVectorSensor.this.gyroQuaternion.setY((float) (axisY * sinThetaOverTwo));
                            RotationVectorSensor.this.gyroQuaternion.setZ((float) (axisZ * sinThetaOverTwo));
                            RotationVectorSensor.this.gyroQuaternion.setW((float) (-cosThetaOverTwo));
                            // fusedQuaternion is passed as both operand and output, so the step is
                            // accumulated into the estimate in place.
                            RotationVectorSensor.this.gyroQuaternion.multiplyByQuat(RotationVectorSensor.this.fusedQuaternion, RotationVectorSensor.this.fusedQuaternion);
                            float dot = RotationVectorSensor.this.fusedQuaternion.dotProduct(RotationVectorSensor.this.rotationVectorQuaternion);
                            // There are three bands. A |dot| of 0.85 or more corrects the
                            // estimate. From 0.65 to 0.85 the estimate is emitted uncorrected and
                            // the panic counter is left unchanged. Below 0.65 the estimate is
                            // emitted and the counter is incremented.
                            if (Math.abs(dot) < DOT_THRESHOLD_HIGH) {
                                if (Math.abs(dot) < DOT_THRESHOLD_LOW) {
                                    ++RotationVectorSensor.this.panicCounter;
                                }

                                RotationVectorSensor.this.emitQuaternion(RotationVectorSensor.this.fusedQuaternion);
                            } else {
                                Quaternion temp = new Quaternion();
                                // Moves the estimate a 0.005 fraction of the way toward the
                                // rotation vector, writing into temp. temp is emitted and then
                                // adopted as the new estimate.
                                RotationVectorSensor.this.fusedQuaternion.slerp(RotationVectorSensor.this.rotationVectorQuaternion, temp, SLERP_FACTOR);
                                RotationVectorSensor.this.emitQuaternion(temp);
                                RotationVectorSensor.this.fusedQuaternion.copyVec4(temp);
                                RotationVectorSensor.this.panicCounter = 0;
                            }

                            // More than 60 counted disagreements trigger a reset to the rotation
                            // vector, but only while angular speed is under 3 rad/s; during faster
                            // motion the check repeats on the next gyro event. A reset emits a
                            // second reading for the same event.
                            if (RotationVectorSensor.this.panicCounter > PANIC_THRESHOLD) {
                                Log.d("Rotation Vector", "Panic counter is bigger than threshold; this indicates a Gyroscope failure. Panic reset is imminent.");
                                if (RotationVectorSensor.this.gyroNorm < 3.0D) {
                                    Log.d("Rotation Vector", "Performing Panic-reset. Resetting orientation to rotation-vector value.");
                                    RotationVectorSensor.this.emitQuaternion(RotationVectorSensor.this.rotationVectorQuaternion);
                                    RotationVectorSensor.this.fusedQuaternion.copyVec4(RotationVectorSensor.this.rotationVectorQuaternion);
                                    RotationVectorSensor.this.panicCounter = 0;
                                } else {
                                    Log.d("Rotation Vector", String.format("Panic reset delayed due to ongoing motion (user is still shaking the device). Gyroscope Velocity: %.2f > 3", RotationVectorSensor.this.gyroNorm));
                                }
                            }
                        }

                        // Recorded even on the first event, so the next event has an interval to
                        // work with.
                        RotationVectorSensor.this.lastTimestamp = event.timestamp;
                        break;
                    case 11:
                        if (RotationVectorSensor.this.fused) {
                            float[] rotationVectorQuaternionRaw = new float[4];
                            // getQuaternionFromVector writes w first; the fields are then
                            // reordered to x, y, z and a negated w.
                            SensorManager.getQuaternionFromVector(rotationVectorQuaternionRaw, event.values);
                            RotationVectorSensor.this.rotationVectorQuaternion.setXYZW(rotationVectorQuaternionRaw[1], rotationVectorQuaternionRaw[2], rotationVectorQuaternionRaw[3], -rotationVectorQuaternionRaw[0]);
                            // The first rotation vector seeds the fused estimate, so integration
                            // starts from an absolute orientation.
                            if (!RotationVectorSensor.this.initialized) {
                                RotationVectorSensor.this.fusedQuaternion.set(RotationVectorSensor.this.rotationVectorQuaternion);
                                RotationVectorSensor.this.initialized = true;
                            }
                        } else {
                            // Without fusion, the rotation vector is the only orientation source
                            // and is forwarded as is.
                            RotationVectorSensor.this.handleRotationVector(event);
                        }
                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    private void emitQuaternion(Quaternion result) {
        // option 1 emits on every call. Otherwise only calls whose count is a multiple of option
        // emit, for example 0, 4 and 8 for option 4.
        if (this.option == 1 || this.sampleCount % this.option == 0) {
            // Works on a copy, so flipping w back leaves the caller's quaternion untouched.
            Quaternion q = result.copy();
            q.w(-q.w());
            float[] vector = q.toArray();
            this.emitEulerAngles(vector);
        }

        ++this.sampleCount;
    }

    private void handleRotationVector(SensorEvent event) {
        if (this.option == 1 || this.sampleCount % this.option == 0) {
            this.emitEulerAngles(event.values);
        }

        ++this.sampleCount;
    }

    private void emitEulerAngles(float[] vector) {
        float[] R = new float[9];
        float[] eulerAngles = new float[3];
        Object[] values = new Object[4];
        values[0] = System.currentTimeMillis();
        // getOrientation yields azimuth, pitch and roll in radians from the rotation matrix.
        SensorManager.getRotationMatrixFromVector(R, vector);
        SensorManager.getOrientation(R, eulerAngles);
        double[] euler = BramerelConvertUtil.transferToDoubleArr(eulerAngles);
        euler[0] = Math.toDegrees(euler[0]);
        // Azimuth is moved from -180..180 into 0..360, so -90 becomes 270; pitch and roll stay
        // signed.
        euler[0] = euler[0] < 0.0D ? euler[0] + 360.0D : euler[0];
        euler[1] = Math.toDegrees(euler[1]);
        euler[2] = Math.toDegrees(euler[2]);

        // values ends up as the time in ms followed by azimuth, pitch and roll in degrees.
        for (int i = 0; i < euler.length; ++i) {
            values[i + 1] = euler[i];
        }

        this.notifyListeners(this, values, (float) this.accuracy);
    }
}
