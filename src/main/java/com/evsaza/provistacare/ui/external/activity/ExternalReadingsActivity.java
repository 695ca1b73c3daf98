/*
 * Base page for device readings held on the server. Each subclass supplies a layout and load(),
 * which calls request() with an endpoint, a type and a Readings callback whose show() fills the
 * views. load runs on every onResume and on pull-to-refresh. Readings shows a progress dialog
 * before each request and clears it, and the refresh spinner, afterwards. band, setBand and
 * bandColor turn a value into a band index, a bar position and a colour. The export pop-up opens
 * ExportExternalDataActivity.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.chart.BarChartManager;
import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 博之轮体温计、血压计、血氧仪和欧姆龙血压计的页面共用部分。应用里没有这些设备的蓝牙协议，
 * 页面显示服务器上该组（extra "id"）这种设备的最近读数，可下拉刷新，可导出报表。
 */
public abstract class ExternalReadingsActivity extends BaseActivity {

    RelativeLayout backButton;
    TextView bluetoothStatus;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout exportLayout;

    /**
     * Read from the intent extra "id" in onCreate and sent as groupId in every request and export.
     * It is null when the extra is absent.
     */
    protected String groupId;
    protected String groupName;
    private PopupWindow popupWindow;

    /** 请求并显示读数 */
    protected abstract void load();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("id");
        groupName = getIntent().getStringExtra("groupName");
        bluetoothStatus.setText(R.string.external_readings_on_server);
        backButton.setOnClickListener(v -> finish());
        exportLayout.setOnClickListener(v -> showExportWindow());
        // Refresh reruns load. Readings.onAfter then stops the spinner whether the request
        // succeeded or failed.
        swipeRefreshLayout.setOnRefreshListener(this::load);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the readings again each time the page
        // returns to the foreground.
        load();
    }

    /** 请求该组、该类型设备最近 10 条读数（第 1 页，最新的在前） */
    protected <T extends SetGenderModel> void request(String url, int type, Readings<T> callback) {
        // Gson turns this map into the JSON body posted below. Within one group, the type value is
        // what tells the devices apart.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", LoginManager.getInstance().getUserName(context));
        params.put("groupId", groupId);
        params.put("type", type);
        params.put("pageIndex", 1);
        params.put("pageSize", 10);
        OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json")).content(new Gson().toJson(params)).build().execute(callback);
    }

    /** 读数回调：成功(200)时显示，结束时收起刷新和加载框 */
    protected abstract class Readings<T extends SetGenderModel> extends ResultCallback<T> {
        protected abstract void show(T response);

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            showProgressbarDialog(true);
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            // Runs after success and error alike, so the dialog opened in onBefore and the
            // pull-to-refresh spinner are both cleared.
            dissMissProgressbarDialog();
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network or parse failure only logs and shows a toast; the views keep whatever they
            // showed before.
            Log.d("ExternalReadings", "onError------" + e);
            Toast.makeText(context, "Failed to load readings", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(T response, int id) {
            // A reply with any code other than 200 counts as a failure, and show is not called.
            if (response.getCode() == 200) show(response);
            else Toast.makeText(context, "Failed to load readings", Toast.LENGTH_SHORT).show();
        }
    }

    /** 10 根柱（不足补 0），x 轴为 1..10 */
    protected void showBars(BarChart chart, List<Float> values, List<Integer> colors) {
        ArrayList<Float> x = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        List<Float> y = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            x.add((float) i);
            labels.add(String.valueOf(i + 1));
            y.add(i < values.size() ? values.get(i) : 0f);
        }
        // This adds to the caller's own list, so an empty colour list becomes a single good colour
        // before charting.
        if (colors.isEmpty()) colors.add(getResources().getColor(R.color.good));
        BarChartManager manager = new BarChartManager(chart);
        manager.showBarChart(x, labels, y, new SimpleDateFormat("yyyy").format(new Date()), colors);
        manager.showLegend(false);
    }

    /** 0 为无读数；不超过 limits[0]、[1]、[2] 及以上分四档 */
    protected static int band(double value, double... limits) {
        // An exact zero marks "no reading". setBand maps it to position 0 and bandColor to a
        // transparent colour.
        if (value == 0) return -1;
        int i = 0;
        while (i < limits.length && value > limits[i]) i++;
        return i;
    }

    /** 档位对应的进度条位置 */
    protected static void setBand(SeekBar seekBar, int band) {
        // Bands 0 to 3 map to positions 12, 37, 62 and 87, and -1 maps to 0. Disabling the bar
        // stops the user from dragging the indicator.
        seekBar.setProgress(band < 0 ? 0 : 12 + 25 * band);
        seekBar.setEnabled(false);
    }

    /** 档位对应的柱颜色 */
    protected int bandColor(int band) {
        int[] colors = {R.color.slow, R.color.good, R.color.normal, R.color.fast};
        // Indexes four colours by band. Every caller passes exactly three limits to band, which
        // keeps results within -1 to 3.
        return getResources().getColor(band < 0 ? R.color.transparent : colors[band]);
    }

    /** 导出：1、3、6 个月（type 0、1、2）的报表 */
    private void showExportWindow() {
        if (popupWindow == null) {
            View popView = LayoutInflater.from(context).inflate(R.layout.spec_popwindow_export, null);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.AlphaAnimation);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            int[] ids = {R.id.tv_oneMonthAgo, R.id.tv_threeMonthAgo, R.id.tv_sixMonthAgo};
            for (int i = 0; i < ids.length; i++) {
                // The loop index becomes the export type: the first item sends 0 and the third
                // sends 2.
                final int type = i;
                popView.findViewById(ids[i]).setOnClickListener(v -> {
                    Intent intent = new Intent(context, ExportExternalDataActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("language", exportLanguage());
                    intent.putExtra("groupName", groupName);
                    startActivity(intent);
                    popupWindow.dismiss();
                });
            }
        }
        popupWindow.showAtLocation(exportLayout, Gravity.CENTER, 0, 0);
    }

    /** 报表语言：0 简体、1 繁体、2 英文、3 法文；跟随系统时按系统语言 */
    private int exportLanguage() {
        int app = BindDeviceManager.getInstance().getAPPLanguage(context);
        // An app setting of 1 to 4 maps down by one; for example, setting 3 yields 2.
        if (app >= 1 && app <= 4) return app - 1;
        Locale l = Locale.getDefault();
        // Setting 0 follows the system locale. A 中文 display language gives 1 when the display
        // country is 台灣 and 0 otherwise. français gives 3, and every other case, including unknown
        // settings, gives 2.
        if (app == 0 && l.getDisplayLanguage().equals("中文")) return l.getDisplayCountry().equals("台灣") ? 1 : 0;
        return app == 0 && l.getDisplayLanguage().equals("français") ? 3 : 2;
    }
}
