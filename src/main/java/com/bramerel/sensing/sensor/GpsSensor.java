/*
 * Streams GPS fixes to the base sensor's listeners. initListener creates the LocationListener that
 * onStart hands to LocationManager, and onStop removes it. onStart passes option as the minimum
 * interval in milliseconds and sets no minimum distance. Each fix becomes one flat row passed to
 * notifyListeners with accuracy 3.0, and no fixes are skipped by counting.
 */
package com.bramerel.sensing.sensor;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.bramerel.sensing.constant.BramerelSensorType;
import com.bramerel.sensing.sensing.R;

/**
 * GPS（-3）：定位结果，最短间隔 option 毫秒。记录为 [0] 定位时间（epoch 毫秒），[1] provider，
 * [2] 精度，[3] 海拔，[4] 方向，[5] 纬度，[6] 经度，[7] 速度。
 */
public class GpsSensor extends BramerelSensor {
    private static final String TAG = "GpsSensor";
    private LocationManager locationManager;
    private LocationListener locationListener;

    public GpsSensor(Context context, String sensorName, int option) {
        super(context);
        this.sensorName = sensorName;
        this.option = option;
        this.sensorType = BramerelSensorType.GPS;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void onStart() {
        // An option of -1 means disabled, so no updates are requested.
        if (this.option != -1) {
            if (ActivityCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                // Minimum distance 0 means movement never holds back an update, so only the
                // interval in option throttles. Updates arrive on the main looper.
                this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, this.option, 0, this.locationListener, Looper.getMainLooper());
            } else {
                // Missing fine location permission leaves the sensor inactive apart from this log
                // line.
                Log.e(TAG, this.context.getString(R.string.lacks_location_permission));
            }
        }
    }

    @Override
    protected void onStop() {
        // Skipped only when initListener has not created a listener.
        if (this.locationListener != null) {
            this.locationManager.removeUpdates(this.locationListener);
        }
    }

    @Override
    public void initListener() {
        this.locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // getTime is the fix time carried by the Location, not the time of this callback,
                // unlike the wall-clock stamps the other sensors record.
                Object[] values = new Object[]{location.getTime(), location.getProvider(), location.getAccuracy(), location.getAltitude(),
                        location.getBearing(), location.getLatitude(), location.getLongitude(), location.getSpeed()};
                notifyListeners(GpsSensor.this, values, 3.0F);
            }
        };
    }
}
