/*
 * Forwards GNSS satellite status to the base sensor's listeners. initListener builds the callback
 * that onStart registers and onStop unregisters, so it has to run before onStart. Each status
 * change increments eventCount. Only every option-th change, counting from the first after start,
 * becomes one row per satellite, which is passed to notifyListeners with accuracy 3.0.
 */
package com.bramerel.sensing.sensor;

import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.bramerel.sensing.constant.BramerelSensorType;
import com.bramerel.sensing.sensing.R;

/**
 * GPS 卫星状态（-4，API 24+）：每 option 次状态回调转发一次。记录的每一项是一颗卫星
 * {时间（毫秒）, 方位角, 仰角, 编号, 载噪比, 有历书, 有星历, 参与定位}。
 */
@RequiresApi(api = 24)
public class GpsSatelliteSensor extends BramerelSensor {
    private static final String TAG = "GpsSatelliteSensor";
    private LocationManager locationManager;
    private GnssStatus.Callback statusCallback;
    private int eventCount = 0;

    public GpsSatelliteSensor(Context context, String sensorName, int option) {
        super(context);
        this.sensorName = sensorName;
        this.option = option;
        this.sensorType = BramerelSensorType.GPS_SATELLITE;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void onStart() {
        // An option of -1 disables the sensor, so nothing is registered.
        if (this.option != -1) {
            if (ActivityCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                // Resetting the counter makes the first status after each start be forwarded,
                // since 0 % option is 0.
                this.eventCount = 0;
                // Callbacks run on the main thread's looper.
                this.locationManager.registerGnssStatusCallback(this.statusCallback, new Handler(Looper.getMainLooper()));
            } else {
                // Without fine location permission the sensor stays silent apart from this log
                // entry.
                Log.e(TAG, this.context.getString(R.string.lacks_location_permission));
            }
        }
    }

    @Override
    protected void onStop() {
        // Skips unregistering when initListener has not built a callback yet.
        if (this.statusCallback != null) {
            this.locationManager.unregisterGnssStatusCallback(this.statusCallback);
        }
    }

    @Override
    public void initListener() {
        this.statusCallback = new GnssStatus.Callback() {
            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                // With option 3, events 0, 3 and 6 are forwarded and events 1, 2, 4 and 5 are
                // dropped. Option 1 short-circuits the modulo, so every event passes.
                if (option == 1 || eventCount % option == 0) {
                    long now = System.currentTimeMillis();
                    // One timestamp is shared by every satellite in this batch. A status with zero
                    // satellites yields an empty array that is still forwarded.
                    Object[] values = new Object[status.getSatelliteCount()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = new Object[]{now, status.getAzimuthDegrees(i), status.getElevationDegrees(i), status.getSvid(i),
                                status.getCn0DbHz(i), status.hasAlmanacData(i), status.hasEphemerisData(i), status.usedInFix(i)};
                    }
                    notifyListeners(GpsSatelliteSensor.this, values, 3.0F);
                }
                // Counted for forwarded and dropped events alike, so the spacing stays at every
                // option-th event.
                ++eventCount;
            }
        };
    }
}
