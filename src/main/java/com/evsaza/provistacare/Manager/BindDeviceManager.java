/*
 * Persists a device's identity and app settings as key-value pairs in the private
 * SharedPreferences file "deviceInfo", reached through a single lazily created instance. Each save
 * method opens that file, writes one or a few keys and calls apply, so the value is visible to
 * later reads at once while the disk write finishes in the background. Reads go the other way:
 * getDeviceInfo rebuilds a whole DeviceInformationModel from the stored keys, filling defaults for
 * missing ones, and each single-value getter calls it and returns one field. The two clear methods
 * differ in scope: one blanks the identity strings, the other empties the file.
 */
package com.evsaza.provistacare.Manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class BindDeviceManager {

    /**
     * Created on the first getInstance call and reused after; the class holds no other state, so
     * all data lives in the preferences file.
     */
    private static BindDeviceManager instance;

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private BindDeviceManager() {

    }

    public static BindDeviceManager getInstance() {
        if (null == instance) {
            instance = new BindDeviceManager();
        }
        return instance;
    }

    /**
     * Writes DEVICE_ID, SIM_PHONE and DEVICE_NAME through one editor, so the three land in a
     * single apply; NICK_NAME is left as it was.
     */
    public void saveDeviceInfo(Context context, String deviceId, String simPhone, String deviceName) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("DEVICE_ID", deviceId);
        editor.putString("SIM_PHONE", simPhone);
        editor.putString("DEVICE_NAME", deviceName);
        editor.apply();
    }

    /**
     * Changes only DEVICE_ID; once it is non-empty, hasDeviceInfo returns true even if SIM_PHONE
     * and DEVICE_NAME were never saved.
     */
    public void saveDeviceId(Context context, String deviceId) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("DEVICE_ID", deviceId);
        editor.apply();
    }

    /**
     * Read back by getUserType, which yields 0 when this key was never written.
     */
    public void saveUserType(Context context, int userType) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("USER_TYPE", userType);
        editor.apply();
    }

    /**
     * NICK_NAME is not written by saveDeviceInfo, but clearDeviceInfo does blank it.
     */
    public void saveNickName(Context context, String nickName) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("NICK_NAME", nickName);
        editor.apply();
    }

    /**
     * Stored under POSITION. getDeviceInfo reads it back into the model's chosenDevicePosition, so
     * getChosenDevicePosition returns this position.
     */
    public void saveChooseDevice(Context context, int position) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("POSITION", position);
        editor.apply();
    }

    public void saveFireWallState(Context context,boolean isFireWall) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("FIRE_WALL", isFireWall);
        editor.apply();
    }

    public void saveAutoListenState(Context context,boolean isAutoListen) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("AUTO_LISTEN", isAutoListen);
        editor.apply();
    }

    public void saveSOSMessageState(Context context,boolean isSOSMessage) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("SOS_MESSAGE", isSOSMessage);
        editor.apply();
    }

    public void saveVoiceMenuState(Context context,boolean isVoiceMessage) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("VOICE_MENU", isVoiceMessage);
        editor.apply();
    }

    public void saveWiFiData(Context context,String isWifiData) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("WIFI_DATA", isWifiData);
        editor.apply();
    }

    /**
     * REFRESH_TIME is stored exactly as given; getRefreshTime returns it unchanged, or an empty
     * string if unset.
     */
    public void saveRefreshTime(Context context,String refreshTime) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REFRESH_TIME", refreshTime);
        editor.apply();
    }

    /**
     * Stored under the key LANGUAGE, not APP_LANGUAGE; code reading the file directly must use
     * that key.
     */
    public void saveAPPLanguage(Context context,int APPLanguage) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("LANGUAGE", APPLanguage);
        editor.apply();
    }

    /**
     * getDeviceInfo substitutes a fixed non-empty map type when MAP_TYPE is absent, so getMapType
     * returns that default rather than an empty string until a map type is saved.
     */
    public void saveMapType(Context context,String mapType) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("MAP_TYPE", mapType);
        editor.apply();
    }

    /**
     * These string keys, GROUP_NAME, MAC_ADDRESS, MEDICAL_NAME and PILLBOX_VERSION, survive
     * clearDeviceInfo and are removed only by clearDeviceAllInfo.
     */
    public void saveGroupName(Context context,String groupName) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("GROUP_NAME", groupName);
        editor.apply();
    }

    public void saveMacAddress(Context context,String macAddress) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("MAC_ADDRESS", macAddress);
        editor.apply();
    }

    public void saveMedicalName(Context context,String medicalName) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("MEDICAL_NAME", medicalName);
        editor.apply();
    }

    public void savePillBoxVersion(Context context,String PillBoxVersion) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("PILLBOX_VERSION", PillBoxVersion);
        editor.apply();
    }


    /**
     * Builds a fresh model on every call with nothing cached, so each getter below reads the keys
     * again, and changes made to the returned model are not written back.
     */
    public DeviceInformationModel getDeviceInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
        DeviceInformationModel model = new DeviceInformationModel();
        // Missing string keys come back as empty strings, and missing int and boolean keys as 0
        // and false.
        model.setDeviceId(sp.getString("DEVICE_ID", ""));
        model.setSimPhone(sp.getString("SIM_PHONE", ""));
        model.setDeviceName(sp.getString("DEVICE_NAME", ""));
        model.setNickName(sp.getString("NICK_NAME", ""));
        model.setUserType(sp.getInt("USER_TYPE", 0));
        // There is no separate device type key; chosenDevicePosition is filled from POSITION.
        model.setChosenDevicePosition(sp.getInt("POSITION", 0));
        model.setFireWall(sp.getBoolean("FIRE_WALL", false));
        model.setAutoListen(sp.getBoolean("AUTO_LISTEN", false));
        model.setSOSMessage(sp.getBoolean("SOS_MESSAGE", false));
        model.setVoiceMenu(sp.getBoolean("VOICE_MENU", false));
        model.setVoiceMenu(sp.getBoolean("VOICE_MENU", false));
        model.setWifiData(sp.getString("WIFI_DATA", ""));
        model.setRefreshTime(sp.getString("REFRESH_TIME", ""));
        model.setAPPLanguage(sp.getInt("LANGUAGE", 0));
        // The only non-empty default in this method; getMapType's fallback uses the same literal.
        model.setMapType(sp.getString("MAP_TYPE", "BaiDuMap"));
        model.setGroupName(sp.getString("GROUP_NAME", ""));

        model.setGroupName(sp.getString("GROUP_NAME", ""));
        model.setMacAddress(sp.getString("MAC_ADDRESS", ""));
        model.setMedicalName(sp.getString("MEDICAL_NAME", ""));
        model.setPillBoxVersion(sp.getString("PILLBOX_VERSION", ""));

        return model;
    }

    /**
     * True only when a non-empty DEVICE_ID is stored; after clearDeviceInfo writes an empty string
     * there, or clearDeviceAllInfo removes it, this returns false.
     */
    public boolean hasDeviceInfo(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return !TextUtils.isEmpty(model.getDeviceId());
        }
        return false;
    }

    /**
     * Overwrites the four identity strings with empty strings instead of removing them; USER_TYPE,
     * POSITION, the toggles, language, map type and the other strings keep their values.
     */
    public void clearDeviceInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("DEVICE_ID", "");
        editor.putString("SIM_PHONE", "");
        editor.putString("DEVICE_NAME", "");
        editor.putString("NICK_NAME", "");
        editor.apply();
    }

    /**
     * Removes every key in the file, so a following getDeviceInfo returns only defaults, for
     * example a POSITION of 0 and all toggles false.
     */
    public void clearDeviceAllInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("deviceInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }
    /**
     * Like the getters below, delegates to getDeviceInfo and returns one field, so each call costs
     * a full read.
     */
    public String getDeviceId(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.getDeviceId();
        }
        return "";
    }
    public String getRefreshTime(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.getRefreshTime();
        }
        return "";
    }
    /**
     * Returns 0 when USER_TYPE was never saved, which callers cannot tell apart from a saved 0.
     */
    public int getUserType(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.getUserType();
        }
        return 0;
    }


    /**
     * Returns 0 when no position was saved or after clearDeviceAllInfo; clearDeviceInfo leaves the
     * saved position in place.
     */
    public int getChosenDevicePosition(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.getChosenDevicePosition();
        }
        return 0;
    }

    public String getSimPhone(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.getSimPhone();
        }
        return "";
    }

    public String getDeviceName(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.getDeviceName();
        }
        return "";
    }

    public String getNickName(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.getNickName();
        }
        return "";
    }

    /**
     * Returns false when FIRE_WALL was never saved, as do getAutoListen, getSOSMessage and
     * getVoiceMenu for their keys.
     */
    public boolean getFireWall(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.isFireWall();
        }
        return false;
    }

    public boolean getAutoListen(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.isAutoListen();
        }
        return false;
    }
    public boolean getSOSMessage(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.isSOSMessage();
        }
        return false;
    }
    public boolean getVoiceMenu(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.isVoiceMenu();
        }
        return false;
    }

    public String getWiFiData(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.getWifiData();
        }
        return "";
    }

    /**
     * Reads the LANGUAGE key written by saveAPPLanguage; 0 when unset.
     */
    public int getAPPLanguage(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.getAPPLanguage();
        }
        return 0;
    }

    /**
     * Returns the saved MAP_TYPE, or the fixed default when none was saved.
     */
    public String getMapType(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.getMapType();
        }
        return "BaiDuMap";
    }

    public String getGroupName(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.getGroupName();
        }
        return "";
    }

    public String getMacAddress(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.getMacAddress();
        }
        return "";
    }

    public String getMedicalName(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.getMedicalName();
        }
        return "";
    }
    /**
     * Like the other single-value getters, returns an empty string, not null, for a key that was
     * never written.
     */
    public String getPillBoxVersion(Context context) {
        DeviceInformationModel model = getDeviceInfo(context);
        if (null != model) {
            return model.getPillBoxVersion();
        }
        return "";
    }
    

}
