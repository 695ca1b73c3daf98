/*
 * Charts the blood glucose readings uploaded by the watch for the period chosen in
 * HealthChartActivity. load sends the period body keyed by "imei" and turns each returned reading
 * into one bar.
 */
package com.evsaza.provistacare.ui.home.activity;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.chart.BarChartManager;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.home.model.GetBGMDataOfWatchModel;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 血糖仪（经手表上传）：所选时段的血糖柱状图
 */
public class BloodGlucoseActivity extends HealthChartActivity {
    @BindView(R.id.bc_bloodGlucose)
    BarChart bc_bloodGlucoseBarChart;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_blood_glucose;
    }

    @Override
    protected void load() {
        post(APIs.GET_BIOLADN_BGM_DATA_OF_WATCH, period("imei"), new Answer<GetBGMDataOfWatchModel>() {
            @Override
            public void onResponse(GetBGMDataOfWatchModel response, int id) {
                // Only result code 11 is charted. Any other answer leaves the previous chart as it
                // was.
                if (response.getCode() != 11) return;
                List<Float> values = new ArrayList<>();
                for (GetBGMDataOfWatchModel.DataBean d : response.getData()) values.add((float) d.getBloodGlucose());
                // The bar count follows the number of readings returned, so positions and labels
                // are built for exactly n bars. For example, 24 readings in day view get labels 0
                // to 23.
                int n = values.size();
                new BarChartManager(bc_bloodGlucoseBarChart).showBarChart(positions(n), labels(n), values, getString(R.string.health_blood_glucose), colors(R.color.blood_glucose_normal));
            }
        });
    }
}
