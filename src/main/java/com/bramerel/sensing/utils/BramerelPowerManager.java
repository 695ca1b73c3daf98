/*
 * Holds at most one partial wake lock, which keeps the CPU running while the screen may be off,
 * and releases it on request.
 */
package com.bramerel.sensing.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * 管理电源
 */
public class BramerelPowerManager {

    private Context context;
    private PowerManager.WakeLock wakeLock = null;

    public BramerelPowerManager(Context context){
        this.context = context;
    }

    /**
     * get wakelock
     */
    public void acquireWakeLock(){
        // Acquiring while a lock is already held does nothing; releaseWakeLock clears the field,
        // so the next acquire creates a fresh lock.
        if(wakeLock==null){
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PostLocationService");
            if(null != wakeLock){
                wakeLock.acquire();
            }
        }
    }

    /**
     * release wakelock
     */
    public void releaseWakeLock(){
        if(null != wakeLock){
            wakeLock.release();
            wakeLock = null;
        }
    }


}
