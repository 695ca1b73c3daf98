/*
 * Abstract base for every sensing source: it holds the context, name, type, option and listener
 * list, and drives subclasses through start and stop hooks. Callers build the subclass's platform
 * callback with initListener, then call starSampler, which sets running and invokes onStart;
 * stopSampler clears running and invokes onStop. Subclasses hand their readings to
 * notifyListeners.
 */
package com.bramerel.sensing.sensor;

import android.content.Context;
import android.util.Log;

import com.bramerel.sensing.listener.BramerelSensingListener;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BramerelSensor {
    private static final String TAG = "BramerelSensor";
    protected Context context;
    protected CopyOnWriteArrayList<BramerelSensingListener> sensingListeners;
    protected boolean running;
    protected Integer sensorType;
    protected String sensorName;
    protected int option;

    protected BramerelSensor(Context context) {
        // -1 is the value every subclass's onStart treats as disabled.
        this.option = -1;
        this.sensingListeners = new CopyOnWriteArrayList<>();
        this.running = false;
        this.context = context;
    }

    protected abstract void onStop();

    protected abstract void onStart();

    public abstract void initListener();

    public final void stopSampler() {
        Log.d("BramerelSensor", this.sensorName + ":stopSample");
        this.running = false;
        this.onStop();
    }

    public final void starSampler() {
        Log.d("BramerelSensor", this.sensorName + ":startSample");
        this.running = true;
        this.onStart();
    }

    public void setOption(int option) {
        this.option = option;
    }

    public String getSensorName() {
        return this.sensorName;
    }

    public void addOgipsSensingListener(BramerelSensingListener sensingListener) {
        // contains compares with equals, so registering the same listener twice keeps a single
        // entry.
        if (!this.sensingListeners.contains(sensingListener)) {
            this.sensingListeners.add(sensingListener);
        }

    }

    /**
     * The reference is stored as given, so sensors handed the same list share one set of
     * listeners.
     */
    public void setBramerelSensingListenerList(CopyOnWriteArrayList<BramerelSensingListener> sensingListeners) {
        this.sensingListeners = sensingListeners;
    }

    protected void notifyListeners(BramerelSensor sensor, Object[] values, float accuracy) {
        // A CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed during a
        // callback do not disturb this loop.
        for (BramerelSensingListener listener : this.sensingListeners) {
            listener.onSensorChange(sensor, values, accuracy);
        }

    }

    public int getOption() {
        return this.option;
    }

    public Integer getSensorType() {
        return this.sensorType;
    }

    public void setSensorType(Integer sensorType) {
        this.sensorType = sensorType;
    }

    public boolean isRunning() {
        return this.running;
    }
}
