package com.evsaza.provistacare.Manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last online/offline push (type 502 online, 503 offline) and its device in the private
 * SharedPreferences file "pushInfo". getPushType is 0 when nothing is kept.
 */
public class PushManager {

    private static PushManager instance;

    private PushManager() {

    }

    public static PushManager getInstance() {
        if (null == instance) {
            instance = new PushManager();
        }
        return instance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences("pushInfo", Context.MODE_PRIVATE);
    }

    public void saveInfo(Context context, String deviceId, int type) {
        SharedPreferences.Editor editor = sp(context).edit();
        editor.putString("DEVICE_ID", deviceId);
        editor.putInt("PUSH_TYPE", type);
        editor.apply();
    }

    public int getPushType(Context context) {
        return sp(context).getInt("PUSH_TYPE", 0);
    }

    public String getDeviceId(Context context) {
        return sp(context).getString("DEVICE_ID", "");
    }

    public void clearInfo(Context context) {
        sp(context).edit().clear().apply();
    }
}
