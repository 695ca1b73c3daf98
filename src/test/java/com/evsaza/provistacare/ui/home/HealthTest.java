/*
 * Checks the watch's health screens against readings the fake watch reports. Each test binds a
 * watch, reports timed readings, opens a screen with Robolectric, and waits for its asynchronous
 * replies before reading text views or chart entries. Timestamps are built relative to the current
 * time, so hour, day and month slots line up with the charts on any day the test runs. The last
 * test calls the health, oximeter and message routes directly.
 */
package com.evsaza.provistacare.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.home.activity.BloodGlucoseActivity;
import com.evsaza.provistacare.ui.home.activity.BloodPressureDetailActivity;
import com.evsaza.provistacare.ui.home.activity.BloodPressureKnowMoreActivity;
import com.evsaza.provistacare.ui.home.activity.DeviceMessageDetailsActivity;
import com.evsaza.provistacare.ui.home.activity.DeviceMessageListActivity;
import com.evsaza.provistacare.ui.home.activity.ExportHealthDataActivity;
import com.evsaza.provistacare.ui.home.activity.HealthActivity;
import com.evsaza.provistacare.ui.home.activity.HealthExternalActivity;
import com.evsaza.provistacare.ui.home.activity.OximeterActivity;
import com.evsaza.provistacare.ui.home.activity.SphygmomanometerActivity;
import com.evsaza.provistacare.ui.home.activity.StepsActivity;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.utils.MessageUnReadCountUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The watch's health screens on what the watch reports, and the health routes. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest extends WatchTestSupport {

    /** today (or days before) at that time, in ms */
    private static long at(int daysAgo, int hour, int minute) {
        // The time starts from now, is moved back whole days, and then gets the hour and minute
        // set; seconds and milliseconds keep their current values, so at(2, 8, 0) falls within
        // 08:00 two days ago.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    private void reading(String kind, long time, Map<String, ?> values) throws Exception {
        // The values are reported under their kind key, next to the time they were taken.
        report(Map.of(kind, values, "reportedAt", time));
    }

    private static float bar(Activity a, int chartId, int set, int index) {
        // Reads the y value of one entry in one data set; the blood pressure chart keeps systolic
        // in set 0 and diastolic in set 1.
        return ((BarData) ((BarChart) a.findViewById(chartId)).getData()).getDataSetByIndex(set).getEntryForIndex(index).getY();
    }

    private static int bars(Activity a, int chartId) {
        BarChart chart = a.findViewById(chartId);
        // Returns -1 while the chart has no data, so await keeps polling instead of throwing on
        // null.
        return chart.getData() == null ? -1 : ((BarData) chart.getData()).getDataSetByIndex(0).getEntryCount();
    }

    @Test
    public void healthShowsTheLatestReadingsAndOpensItsScreens() throws Exception {
        watchBound(3);
        // The later reading carries only a heart rate, so the screen takes 72bpm from it but keeps
        // 118/76 from the earlier reading.
        reading("health", at(0, 7, 0), Map.of("heartrate", 60, "SBP", 118, "DBP", 76));
        reading("health", at(0, 9, 0), Map.of("heartrate", 72));
        HealthActivity health = Robolectric.buildActivity(HealthActivity.class).setup().get();
        await(() -> "72bpm".equals(text(health, R.id.tv_heartRate)) && "118/76mmHg".equals(text(health, R.id.tv_bloodPressure))
                && health.findViewById(R.id.btn_external).getVisibility() == View.VISIBLE);
        assertEquals("Grandpa", text(health, R.id.tv_nickNameAndIsOnline));
        health.findViewById(R.id.rl_bloodPressure).performClick();
        assertEquals(BloodPressureDetailActivity.class.getName(), shadowOf(health).getNextStartedActivity().getComponent().getClassName());
        health.findViewById(R.id.btn_external).performClick();
        assertEquals(HealthExternalActivity.class.getName(), shadowOf(health).getNextStartedActivity().getComponent().getClassName());
        health.findViewById(R.id.rl_back).performClick();
        assertEquals(true, health.isFinishing());

        // Opened with type 10000, the back button starts the main activity rather than only
        // finishing.
        HealthActivity pushed = Robolectric.buildActivity(HealthActivity.class, new Intent(app, HealthActivity.class).putExtra("type", 10000)).setup().get();
        pushed.findViewById(R.id.rl_back).performClick();
        assertEquals(app.getPackageName() + ".ui.MainActivity", shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chartsAverageTheReadingsOfEachPartOfThePeriod() throws Exception {
        watchBound(3);
        // Hour slot 8 averages the 08:10 and 08:40 readings: systolic (120+131)/2 = 125.5 shows as
        // 126, diastolic 82.5 as 83 and heart rate 72.5 as 73, so halves round up; hour 9 has no
        // reading and shows 0.
        reading("sphygmomanometer", at(0, 8, 10), Map.of("SBP", 120, "DBP", 80, "heartrate", 70));
        reading("sphygmomanometer", at(0, 8, 40), Map.of("SBP", 131, "DBP", 85, "heartrate", 75));
        reading("sphygmomanometer", at(2, 8, 0), Map.of("SBP", 150, "DBP", 95, "heartrate", 90));
        reading("oximeter", at(0, 8, 0), Map.of("bloodoxygen", 97, "heartrate", 66));
        reading("bloodGlucose", at(0, 8, 0), Map.of("bloodGlucose", 5.66));
        // This health reading must stay out of the sphygmomanometer charts (hour 8 still averages
        // to 126) and shows only on the detail chart.
        reading("health", at(0, 8, 0), Map.of("SBP", 140, "DBP", 90));

        SphygmomanometerActivity bp = Robolectric.buildActivity(SphygmomanometerActivity.class).setup().get();
        await(() -> bars(bp, R.id.bc_heartRate) == 24);
        assertEquals(126, bar(bp, R.id.bc_bloodPressure, 0, 8), 0);
        assertEquals(83, bar(bp, R.id.bc_bloodPressure, 1, 8), 0);
        assertEquals(73, bar(bp, R.id.bc_heartRate, 0, 8), 0);
        assertEquals(0, bar(bp, R.id.bc_heartRate, 0, 9), 0);
        // The week view has 7 bars ending with today at index 6 (73); the reading from two days
        // ago lands at index 4 (90).
        bp.findViewById(R.id.rb_week).performClick();
        await(() -> bars(bp, R.id.bc_heartRate) == 7);
        assertEquals(90, bar(bp, R.id.bc_heartRate, 0, 4), 0);
        assertEquals(73, bar(bp, R.id.bc_heartRate, 0, 6), 0);

        OximeterActivity ox = Robolectric.buildActivity(OximeterActivity.class).setup().get();
        await(() -> bars(ox, R.id.bc_bloodOxygen) == 24);
        assertEquals(97, bar(ox, R.id.bc_bloodOxygen, 0, 8), 0);
        BloodGlucoseActivity glucose = Robolectric.buildActivity(BloodGlucoseActivity.class).setup().get();
        glucose.findViewById(R.id.rb_year).performClick();
        await(() -> bars(glucose, R.id.bc_bloodGlucose) == 12);
        // The year view has 12 bars indexed by month, and 5.66 is shown as 5.7.
        assertEquals(5.7, bar(glucose, R.id.bc_bloodGlucose, 0, Calendar.getInstance().get(Calendar.MONTH)), 1e-6);

        BloodPressureDetailActivity detail = Robolectric.buildActivity(BloodPressureDetailActivity.class).setup().get();
        await(() -> bars(detail, R.id.barchart) == 24);
        assertEquals(140, bar(detail, R.id.barchart, 0, 8), 0);
        detail.findViewById(R.id.ll_knowMore).performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(BloodPressureKnowMoreActivity.class.getName(), more.getComponent().getClassName());
        // The current locale is passed on as an extra; the page is then opened with zh_TW to check
        // which page its web view loads.
        assertEquals(app.getResources().getConfiguration().locale.toString(), more.getStringExtra("locale"));
        BloodPressureKnowMoreActivity page = Robolectric.buildActivity(BloodPressureKnowMoreActivity.class, more.putExtra("locale", "zh_TW")).setup().get();
        assertEquals("http://203.0.113.10:10005/HBspecification/view/bloodCF.html", shadowOf((WebView) page.findViewById(R.id.wv_webView)).getLastLoadedUrl());
    }

    @Test
    public void externalHealthShowsLatestReadingsOnTenLabelledBarsAndExports() throws Exception {
        watchBound(3);
        // This wearer profile is the source of the name, sex and age extras checked in the export
        // intent.
        post("/device/addWearerProfile", Map.of("token", token, "deviceId", IMEI, "wearerName", "Li Lei", "wearerAge", "80", "wearerGender", 1));
        reading("sphygmomanometer", at(0, 7, 0), Map.of("SBP", 150, "DBP", 95, "heartrate", 90));
        reading("sphygmomanometer", at(0, 8, 0), Map.of("SBP", 118, "DBP", 76, "heartrate", 64));
        reading("oximeter", at(0, 8, 0), Map.of("bloodoxygen", 96, "heartrate", 66));
        reading("bloodGlucose", at(0, 8, 0), Map.of("bloodGlucose", 5.66));
        HealthExternalActivity ext = Robolectric.buildActivity(HealthExternalActivity.class).setup().get();
        // Each label shows the latest reading of its kind, so the 08:00 values win over the 07:00
        // ones.
        await(() -> "118/76mmHg".equals(text(ext, R.id.tv_bloodPressure)) && "96%".equals(text(ext, R.id.tv_bloodOxygen))
                && "5.7".equals(text(ext, R.id.tv_bloodGlucose)) && "64bpm".equals(text(ext, R.id.tv_heartRateBlood)));
        await(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0); // the wearer's profile comes in its own reply
        // Runs callbacks posted to the main thread after the replies, so the seek bar and charts
        // are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37, ((android.widget.SeekBar) ext.findViewById(R.id.sb_systolicPressure)).getProgress());
        assertEquals(8, bars(ext, R.id.barchart_bloodPressure));
        // The earlier 150 reading is kept as a bar at index 1 even though the label shows the
        // later one.
        assertEquals(150, bar(ext, R.id.barchart_bloodPressure, 0, 1), 0);
        BarChart rates = ext.findViewById(R.id.barchart_rateBlood);
        assertEquals(10, rates.getXAxis().getLabelCount());
        // Ten labels are shown and the formatter turns index 9 into "10", so the bars are numbered
        // from 1.
        assertEquals("10", rates.getXAxis().getValueFormatter().getFormattedValue(9, rates.getXAxis()));

        ext.findViewById(R.id.rl_export).performClick();
        // Picking the three-months option in the popup starts the export with type 1 and the
        // wearer's profile.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_threeMonthAgo).performClick();
        Intent export = shadowOf(ext).getNextStartedActivity();
        assertEquals(ExportHealthDataActivity.class.getName(), export.getComponent().getClassName());
        assertEquals(1, export.getIntExtra("type", -1));
        assertEquals("Li Lei", export.getStringExtra("name"));
        assertEquals(1, export.getIntExtra("sex", -1));
        assertEquals(80, export.getIntExtra("age", -1));
    }

    @Test
    public void exportAsksForTheWatchReportAndKeepsItsFile() throws Exception {
        watchBound(3);
        List<Map<String, String>> asked = new ArrayList<>();
        // the Excel report comes from the external-device server's export route; here one that answers as it does
        server.route("POST", "/external/exportExcel", q -> {
            // Records each request's parameters so the test can check them after the screen has
            // sent them.
            asked.add(q.params());
            // Stores the bytes on the fake server and answers with their full address under the
            // server's url.
            return Map.of("code", 200, "data", Map.of("path", server.url() + server.store.keepFile("Excel/report.xlsx", new byte[]{1, 2})));
        });
        Intent intent = new Intent(app, ExportHealthDataActivity.class).putExtra("type", 2).putExtra("language", 3)
                .putExtra("name", "Li Lei").putExtra("sex", 2).putExtra("age", 80);
        ExportHealthDataActivity export = Robolectric.buildActivity(ExportHealthDataActivity.class, intent).setup().get();
        // The export request is sent as soon as the screen opens, with no click needed.
        await(() -> !asked.isEmpty());
        assertEquals(IMEI, asked.get(0).get("imei"));
        // The type and language int extras reach the server as strings.
        assertEquals("2", asked.get(0).get("type"));
        assertEquals("3", asked.get(0).get("language"));
        assertEquals("Li Lei", asked.get(0).get("name"));
        WebView view = export.findViewById(R.id.wv_excelView);
        await(() -> shadowOf(view).getLastLoadedUrl() != null);
        // The web view loads an online viewer whose src parameter begins with the kept file's
        // address on this server.
        assertEquals(true, shadowOf(view).getLastLoadedUrl().startsWith("https://view.officeapps.live.com/op/view.aspx?src=" + server.url()));
    }

    @Test
    public void stepsShowTodayAgainstTheGoalWhichCanBeChanged() throws Exception {
        watchBound(4);
        // Yesterday's 9999 is ignored, and today's latest total, 4200, is shown as is rather than
        // summed with 3000; the goal starts at 8000.
        report(Map.of("steps", 9999, "reportedAt", at(1, 20, 0)));
        report(Map.of("steps", 3000, "reportedAt", at(0, 0, 30)));
        report(Map.of("steps", 4200, "reportedAt", at(0, 0, 40)));
        StepsActivity steps = Robolectric.buildActivity(StepsActivity.class).setup().get();
        await(() -> "4200".equals(text(steps, R.id.tv_steps)) && "8000".equals(text(steps, R.id.tv_goal)));
        steps.findViewById(R.id.ll_goal).performClick();
        RecyclerView goals = steps.findViewById(R.id.rv_recyclerView);
        // Tapping the goal reveals a list of choices, in which row 1 reads 3000.
        await(() -> goals.getChildCount() > 1);
        assertEquals("3000", ((android.widget.TextView) goals.getChildAt(1)).getText().toString());
        goals.getChildAt(1).performClick();
        await(() -> "3000".equals(text(steps, R.id.tv_goal)));
        assertEquals(View.GONE, goals.getVisibility());
        // Choosing a goal hides the list and stores the new goal on the server under the watch's
        // IMEI.
        assertEquals(3000, server.store.bag("stepGoals").get(IMEI));
    }

    @Test
    public void messagesCountUnreadPageAndClear() throws Exception {
        watchBound(2);
        // Twelve messages at minutes 0 to 11 come back newest first, so "Fall 11" heads the first
        // page of 10.
        for (int i = 0; i < 12; i++) report(Map.of("message", Map.of("type", 200, "content", "Fall " + i), "reportedAt", at(0, 0, i)));
        List<GetAllDeviceInformationModel.DataBean> saved = new ArrayList<>(List.of(new Gson().fromJson("{\"DeviceId\":\"" + IMEI + "\",\"UnReadCount\":3}",
                GetAllDeviceInformationModel.DataBean.class)));
        // The unread count shown on the device row comes from this locally saved list, not from
        // the server.
        MessageUnReadCountUtils.save(app, saved);
        DeviceMessageListActivity list = Robolectric.buildActivity(DeviceMessageListActivity.class).setup().get();
        RecyclerView devices = list.findViewById(R.id.rv_recyclerView);
        await(() -> devices.getChildCount() == 1);
        assertEquals("3", ((android.widget.TextView) devices.getChildAt(0).findViewById(R.id.tv_unReadCount)).getText().toString());
        devices.getChildAt(0).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(IMEI, details.getStringExtra("deviceId"));

        DeviceMessageDetailsActivity messages = Robolectric.buildActivity(DeviceMessageDetailsActivity.class, details).setup().get();
        RecyclerView rows = messages.findViewById(R.id.rv_recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 10 && rows.getChildCount() > 0);
        assertEquals("Fall 11", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        rows.scrollToPosition(9);
        await(() -> rows.getAdapter().getItemCount() == 12);
        // Opening the details resets the saved unread count to 0.
        assertEquals(0, MessageUnReadCountUtils.getDeviceList(app).get(0).getUnReadCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void healthRoutesPageAndSlotTheReadings() throws Exception {
        watchBound(3);
        // Three readings at minutes 1 to 3 carry blood oxygen 91, 92 and 93.
        for (int i = 1; i <= 3; i++) reading("oximeter", at(0, 0, i), Map.of("bloodoxygen", 90 + i));
        // Newest first, a page of size 2 at index 2 holds one row, the oldest reading (91), and
        // the missing heart rate stays null.
        List<Map<String, Object>> page2 = (List<Map<String, Object>>) post("/external/getOximeterData", Map.of("imei", IMEI, "pageIndex", 2, "pageSize", 2)).get("data");
        assertEquals(1, page2.size());
        assertEquals(91.0, page2.get(0).get("bloodoxygen"));
        assertNull(page2.get(0).get("heartrate"));
        // Type 2 with a date in a leap-year February gives one row per day of that month, 29 in
        // all, and days without readings read 0.0.
        List<Map<String, Object>> feb = (List<Map<String, Object>>) post("/external/getOximeterData", Map.of("imei", IMEI, "type", 2, "date", "2024-02-10")).get("data");
        assertEquals(29, feb.size());
        assertEquals(0.0, feb.get(9).get("heartrate"));
        // An unknown token, a device id not bound to the token, and a request with no token each
        // get code 13.
        assertEquals(13.0, post("/health/getHealthData", Map.of("token", "nobody", "deviceId", IMEI)).get("code"));
        assertEquals(13.0, post("/health/getSteps", Map.of("token", token, "deviceId", "other")).get("code"));
        assertEquals(13.0, post("/message/getDeviceMessage", Map.of("deviceId", IMEI)).get("code"));
    }
}
