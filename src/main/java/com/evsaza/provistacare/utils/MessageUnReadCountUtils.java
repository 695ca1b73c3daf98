/*
 * Keeps a device list with unread counts as one Gson JSON string under key DEVICE_LIST in the
 * private preferences file unReadCount. save writes the whole list, and getDeviceList reads it
 * back or gives null when nothing was saved.
 */
package com.evsaza.provistacare.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;

import java.util.List;

/**
 * 每个设备的未读消息数：设备列表以 JSON 存在 SharedPreferences 文件 "unReadCount" 里
 */
public class MessageUnReadCountUtils {

    /** 没有保存过时返回 null */
    public static List<GetAllDeviceInformationModel.DataBean> getDeviceList(Context context) {
        String json = context.getSharedPreferences("unReadCount", Context.MODE_PRIVATE).getString("DEVICE_LIST", null);
        if (json == null) return null;
        // The TypeToken gives Gson the generic element type, so the list holds DataBean objects
        // rather than generic maps.
        return new Gson().fromJson(json, new TypeToken<List<GetAllDeviceInformationModel.DataBean>>() {}.getType());
    }

    public static void save(Context context, List<GetAllDeviceInformationModel.DataBean> list) {
        // apply writes in the background, and each call replaces the whole stored list.
        context.getSharedPreferences("unReadCount", Context.MODE_PRIVATE).edit()
                .putString("DEVICE_LIST", new Gson().toJson(list)).apply();
    }
}
