/*
 * Loads blood-oxygen and heart-rate readings for the chosen period through the inherited post and
 * period helpers, and draws them as two bar charts with one bar per reading.
 */
package com.evsaza.provistacare.ui.home.activity;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.chart.BarChartManager;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.home.model.OximeterModel;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 血氧仪（经手表上传）：所选时段的血氧与心率柱状图
 */
public class OximeterActivity extends HealthChartActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_oximeter;
    }

    @Override
    protected void load() {
        // The request is built by period("imei") and sent with the parent's post helper; only
        // onResponse is overridden.
        post(APIs.GET_OXIMETER_DATA, period("imei"), new Answer<OximeterModel>() {
            @Override
            public void onResponse(OximeterModel response, int id) {
                // Any code other than 11 leaves both charts as they were.
                if (response.getCode() != 11) return;
                List<Float> oxygen = new ArrayList<>(), rates = new ArrayList<>();
                for (OximeterModel.DataBean d : response.getData()) {
                    oxygen.add((float) d.getBloodoxygen());
                    rates.add((float) d.getHeartrate());
                }
                // Both charts use the same n positions and labels, so bar i in each comes from
                // reading i; e.g. 5 readings give 5 bars per chart.
                int n = response.getData().size();
                new BarChartManager((BarChart) findViewById(R.id.bc_bloodOxygen)).showBarChart(positions(n), labels(n), oxygen, getString(R.string.health_blood_oxygen), colors(R.color.slow));
                new BarChartManager((BarChart) findViewById(R.id.bc_heartRate)).showBarChart(positions(n), labels(n), rates, getString(R.string.health_heart_rate), colors(R.color.good));
            }
        });
    }
}
