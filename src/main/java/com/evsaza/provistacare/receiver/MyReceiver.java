/*
 * Receives JPush SDK broadcasts and routes each one by its intent action. Registration, rich-push
 * and connection broadcasts are only logged, and custom messages go to processCustomMessage. A
 * received notification has the JSON in its cn.jpush.android.EXTRA string parsed by Gson into a
 * JPushDataModel, and its numeric type picks one of three outcomes: an EventBus post, a bump to a
 * stored per-device unread count, or a save through BindDeviceManager. An opened notification
 * starts the screen matching its type. The parsed model and type live in fields that each call
 * overwrites.
 */
package com.evsaza.provistacare.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.ui.device.activity.SIMUsageActivity;
import com.evsaza.provistacare.ui.external.activity.PillBoxMessageActivity;
import com.evsaza.provistacare.ui.home.activity.DeviceMessageDetailsActivity;
import com.evsaza.provistacare.ui.home.activity.HealthActivity;
import com.evsaza.provistacare.ui.home.activity.KidSmallChatDetailsActivity;
import com.evsaza.provistacare.ui.home.activity.SmallChatActivity;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.utils.MessageUnReadCountUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush123456789";
    /**
     * Overwritten on every parse, so it holds only the last payload handled.
     */
    private JPushDataModel jPushDataModel;
    private String deviceId;
    /**
     * Set only on the opened-notification path.
     */
    private int type;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle logs the bundle text itself and also returns it for inclusion in this line.
        Log.d(TAG, "hhhhhhhhhhhhhhhh - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "00000000000 : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // Custom messages are handled apart from notifications; only processCustomMessage acts
            // on them.
            Log.d(TAG, "999999999999999: " + bundle.getString("cn.jpush.android.MESSAGE"));
            processCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "88888888888888" + bundle.getString("cn.jpush.android.EXTRA"));
            Log.d(TAG, "77777777777777: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
            // The if/else chain below compares getType against fixed codes, and only the first
            // matching branch runs.
            jPushDataModel = new Gson().fromJson(bundle.getString("cn.jpush.android.EXTRA"), JPushDataModel.class);
            // Codes 504 and 303 only forward the device id and type as a JPushDataEvent; nothing
            // is stored.
            if (jPushDataModel.getType() == 504) {
                EventBus.getDefault().post(new JPushDataEvent(jPushDataModel.getDeviceId(), jPushDataModel.getType()));
            } else if (jPushDataModel.getType() == 303) {
                EventBus.getDefault().post(new JPushDataEvent(jPushDataModel.getDeviceId(), jPushDataModel.getType()));
            } else if (jPushDataModel.getType() == 0 || jPushDataModel.getType() == 100 || jPushDataModel.getType() == 101
                    || jPushDataModel.getType() == 200 || jPushDataModel.getType() == 201 || jPushDataModel.getType() == 202 || jPushDataModel.getType() == 203
                    || jPushDataModel.getType() == 204 || jPushDataModel.getType() == 205 || jPushDataModel.getType() == 206
                    || jPushDataModel.getType() == 207 || jPushDataModel.getType() == 400 || jPushDataModel.getType() == 401
                    || jPushDataModel.getType() == 402 || jPushDataModel.getType() == 403 || jPushDataModel.getType() == 404
                    || jPushDataModel.getType() == 502 || jPushDataModel.getType() == 503 || jPushDataModel.getType() == 504
                    || jPushDataModel.getType() == 505 || jPushDataModel.getType() == 600) {
                // 这些消息类型计入设备的未读消息数
                EventBus.getDefault().post(new JPushUnReadMessageDataEvent(jPushDataModel.getDeviceId(),
                        jPushDataModel.getType()));
                Log.d(TAG, "onResponse111------>" + jPushDataModel.getType());

                // Reads the persisted device list, adds one to each entry whose id equals the
                // pushed id, then writes the whole list back. For example, a device stored with 2
                // unread becomes 3. The EventBus post above runs before this save, and a null list
                // returns from onReceive without saving.
                List<GetAllDeviceInformationModel.DataBean> deviceList = MessageUnReadCountUtils.getDeviceList(context);
                if (deviceList == null) return;
                for (GetAllDeviceInformationModel.DataBean account : deviceList) {
                    // Every entry with a matching id is incremented, so duplicate entries each
                    // gain one.
                    if (account.getDeviceId().equals(jPushDataModel.getDeviceId())) {
                        account.setUnReadCount(account.getUnReadCount() + 1);
                    }
                }
                MessageUnReadCountUtils.save(context, deviceList);
            } else if(jPushDataModel.getType()==601){
                // Code 601 passes the pushed device id to saveMedicalName instead of counting it
                // as unread.
                BindDeviceManager.getInstance().saveMedicalName(context,jPushDataModel.getDeviceId());
            }  else {
                // Any other code is only logged.
                Log.d(TAG, "onResponse222------>" + jPushDataModel.getType());
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            //打开自定义通知中的点击看详情事件
            jPushDataModel = new Gson().fromJson(bundle.getString("cn.jpush.android.EXTRA"), JPushDataModel.class);
            // Stored in the type field and compared in the chain below.
            type = jPushDataModel.getType();
            if (type == 0 || type == 100 || type == 101
                    || type == 200 || type == 201 || type == 202 || type == 203
                    || type == 204 || type == 205 || type == 206
                    || type == 207 || type == 400 || type == 401
                    || type == 402 || type == 403 || type == 404
                    || type == 504 || type == 902 || type == 505) {
                // The listed codes open the message detail screen with the device id as an extra.
                // The constant 10000 is sent as type instead of the pushed code.
                Intent intentModel = new Intent(context, DeviceMessageDetailsActivity.class);
                intentModel.putExtra("deviceId", jPushDataModel.getDeviceId());
                intentModel.putExtra("type", 10000);
                // A receiver's Context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
                // startActivity. CLEAR_TOP removes screens above an existing instance of the
                // target.
                intentModel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentModel);
            } else if (type == 700) {
                /**
                 * 普通的点对点通讯
                 */
                BindDeviceManager.getInstance().saveDeviceId(context, jPushDataModel.getDeviceId());
                // For codes 700, 302, 301, 701 and 702, the device id is first saved through
                // BindDeviceManager. Unlike the detail-screen branch, the intent itself carries no
                // deviceId extra.
                Intent intentModel = new Intent(context, SmallChatActivity.class);
                intentModel.putExtra("type", 10000);
                intentModel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentModel);
            }else if (type == 302) {
                /**
                 * SIM卡流量页面
                 */
                BindDeviceManager.getInstance().saveDeviceId(context, jPushDataModel.getDeviceId());
                Intent intentModel = new Intent(context, SIMUsageActivity.class);
                intentModel.putExtra("type", 10000);
                intentModel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentModel);
            }   else if (type == 301) {
                /**
                 * 健康页面
                 */
                BindDeviceManager.getInstance().saveDeviceId(context, jPushDataModel.getDeviceId());
                Intent intentModel = new Intent(context, HealthActivity.class);
                intentModel.putExtra("type", 10000);
                intentModel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentModel);
            } else if (type == 601) {
                /**
                 * 药盒消息页面
                 */
                Intent intentModel = new Intent(context, PillBoxMessageActivity.class);
                // Code 601 opens the pill box message screen without saving or passing any device
                // id.
                intentModel.putExtra("type", 10000);
                intentModel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentModel);
            } else if (type == 701 || type == 702) {
                //个人聊天 群聊聊天页面
                BindDeviceManager.getInstance().saveDeviceId(context, jPushDataModel.getDeviceId());
                Intent intentModel = new Intent(context, KidSmallChatDetailsActivity.class);

                // Codes 701 and 702 share one chat screen and differ only in the smallChat extra,
                // personal or groupChat; no type extra is put on this intent.
                if (type == 701) {
                    intentModel.putExtra("smallChat", "personal");
                } else {
                    intentModel.putExtra("smallChat", "groupChat");
                }
                intentModel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentModel);
            } else {
                // Unlisted codes open nothing.
                Log.d(TAG, "这里处理通知栏的点击: " + jPushDataModel.getType());
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "5555555555555: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "444444444444444" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Unrecognised actions are only logged.
            Log.d(TAG, "33333333333333 - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Logs the whole bundle and returns the same text, so onReceive can put it in its own log
        // line.
        Log.d(TAG, "111111111111 - " + bundle.toString());
        return bundle.toString();
    }

    // 保存推送信息并通过 EventBus 通知页面
    private void processCustomMessage(Context context, Bundle bundle) {
        Log.d(TAG, "2222222222222 - " + bundle.getString("cn.jpush.android.EXTRA"));
        // The SDK check short-circuits first, so on older versions the EXTRA string is never read
        // and nothing happens. requireNonNull throws NullPointerException when EXTRA is missing.
        // The contains test is a plain substring match on the raw JSON, not a check of a parsed
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Objects.requireNonNull(bundle.getString("cn.jpush.android.EXTRA")).contains("deviceId")) {
            jPushDataModel = new Gson().fromJson(bundle.getString("cn.jpush.android.EXTRA"), JPushDataModel.class);
            if (jPushDataModel.getType() == 502) {
                // Only codes 502 and 503 are acted on. Each is saved through PushManager before
                // the JPushDataEvent is posted; other types are ignored.
                PushManager.getInstance().saveInfo(context, jPushDataModel.getDeviceId(), jPushDataModel.getType());
                EventBus.getDefault().post(new JPushDataEvent(jPushDataModel.getDeviceId(), jPushDataModel.getType()));
            } else if (jPushDataModel.getType() == 503) {
                PushManager.getInstance().saveInfo(context, jPushDataModel.getDeviceId(), jPushDataModel.getType());
                EventBus.getDefault().post(new JPushDataEvent(jPushDataModel.getDeviceId(), jPushDataModel.getType()));
            }
        }
    }
}
