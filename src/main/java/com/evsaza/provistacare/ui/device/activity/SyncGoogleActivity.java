/*
 * Reads the phone's calendar events from Google accounts that start within the next 30 days, and
 * sends each one to the device as a non-repeating trip. onCreate checks the calendar permission
 * and runs loadEvents at once if it is granted, or after a granted permission reply. loadEvents
 * fills events and the text list, and enables sync only when there is something to send. A sync
 * tap disables the button, resets both counters and fires one SET_TRAVEL request per event. Every
 * reply or error goes through done, which reports the success count once all requests have
 * returned.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.model.SetTravelModel;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 同步谷歌日历：读出手机上谷歌账号日历未来 30 天的日程，逐条作为行程（SET_TRAVEL，不重复）发给手表。
 */
public class SyncGoogleActivity extends BaseActivity {

    /**
     * 30 × 24 × 3600 × 1000 = 2,592,000,000 ms. This exceeds the int range, so the leading 30L
     * keeps the product in long.
     */
    private static final long DAYS_30 = 30L * 24 * 3600 * 1000;
    /** 每条日程：标题、开始时间（毫秒）、是否全天 */
    private final List<Object[]> events = new ArrayList<>();
    /**
     * Requests answered with code 11 in the current round.
     */
    private int synced;
    /**
     * Requests that have come back in the current round, whether success or error; done compares
     * this with events.size().
     */
    private int answered;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_sync_google;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_sync).setOnClickListener(v -> {
            // Stays disabled until every reply is in, so a second tap cannot start another round
            // on the same counters.
            v.setEnabled(false);
            synced = 0;
            answered = 0;
            // Each entry is unpacked by position. The start is converted from milliseconds to
            // seconds, e.g. 90,000 ms is sent as 90.
            for (Object[] e : events) setTravel((String) e[0], (long) e[1] / 1000, (int) e[2]);
        });
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            loadEvents();
        } else {
            // Asks with request code 1; the result handler does not check the code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted first result loads events; on denial the list is never filled.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) loadEvents();
    }

    private void loadEvents() {
        long now = System.currentTimeMillis();
        StringBuilder text = new StringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Picks events of account type "com.google" whose start lies from now up to, but not
        // including, now + 30 days, sorted by start. try-with-resources closes the cursor.
        try (Cursor c = getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Events.ALL_DAY},
                CalendarContract.Events.ACCOUNT_TYPE + " = ? AND " + CalendarContract.Events.DTSTART + " >= ? AND " + CalendarContract.Events.DTSTART + " < ?",
                new String[]{"com.google", String.valueOf(now), String.valueOf(now + DAYS_30)}, CalendarContract.Events.DTSTART)) {
            // The query may return a null cursor, and then nothing is added.
            while (c != null && c.moveToNext()) {
                // Stored as title, start in ms and all-day flag, in the order the sync loop casts
                // them back.
                events.add(new Object[]{c.getString(0), c.getLong(1), c.getInt(2)});
                // One line per event: the start in the phone's time zone as "yyyy-MM-dd HH:mm",
                // two spaces, then the title.
                text.append(format.format(new Date(c.getLong(1)))).append("  ").append(c.getString(0)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_events)).setText(events.isEmpty() ? getString(R.string.device_sync_none) : text.toString());
        // With no events the button stays off, so done never has to wait on zero replies.
        findViewById(R.id.btn_sync).setEnabled(!events.isEmpty());
    }

    private void setTravel(String name, long time, int allday) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", LoginManager.getInstance().getToken(context));
        params.put("deviceId", BindDeviceManager.getInstance().getDeviceId(context));
        params.put("name", name);
        // Seconds, already divided by the caller.
        params.put("time", time);
        params.put("allday", allday);
        // 0 makes every synced event a non-repeating trip.
        params.put("repeatType", 0);
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + APIs.SET_TRAVEL)
                .mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(params))
                .build()
                .execute(new ResultCallback<SetTravelModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("SetTravelModel", "onError------" + e);
                        // An error still counts as answered, so the final message still appears,
                        // with a lower count.
                        done();
                    }

                    @Override
                    public void onResponse(SetTravelModel model, int id) {
                        if (model.getCode() == 11) synced++;
                        done();
                    }
                });
    }

    /** 全部日程都有了回复后提示同步了几条 */
    private void done() {
        // Pre-increment: with 3 events, the third reply makes answered 3, which is not below 3, so
        // the message shows.
        if (++answered < events.size()) return;
        Toast.makeText(context, getString(R.string.device_sync_done, synced), Toast.LENGTH_SHORT).show();
        findViewById(R.id.btn_sync).setEnabled(true);
    }
}
