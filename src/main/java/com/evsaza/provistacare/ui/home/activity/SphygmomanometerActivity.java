/*
 * Loads blood-pressure readings for the chosen period. Systolic and diastolic values are drawn as
 * a paired bar chart with a legend, and heart rate as a second bar chart. Both charts are bound
 * view fields rather than looked up on each response.
 */
package com.evsaza.provistacare.ui.home.activity;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.chart.BarChartManager;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.home.model.SphygmomanometerModel;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 血压计（经手表上传）：所选时段的血压与心率柱状图
 */
public class SphygmomanometerActivity extends HealthChartActivity {
    @BindView(R.id.bc_bloodPressure)
    BarChart bloodPressureBarChart;
    @BindView(R.id.bc_heartRate)
    BarChart heartRateBarChart;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_sphygmomanometer;
    }

    @Override
    protected void load() {
        // The request is built by period("imei") and sent with the parent's post helper; any code
        // other than 11 leaves both charts unchanged.
        post(APIs.GET_SPHYGMAMANAMETER_DATA, period("imei"), new Answer<SphygmomanometerModel>() {
            @Override
            public void onResponse(SphygmomanometerModel response, int id) {
                if (response.getCode() != 11) return;
                // The three lists are filled in the same order, so index i in each holds one
                // reading's SBP, DBP and heart rate.
                List<Float> sbp = new ArrayList<>(), dbp = new ArrayList<>(), rates = new ArrayList<>();
                for (SphygmomanometerModel.DataBean d : response.getData()) {
                    sbp.add((float) d.getSBP());
                    dbp.add((float) d.getDBP());
                    rates.add((float) d.getHeartrate());
                }
                int n = response.getData().size();
                BarChartManager pressure = new BarChartManager(bloodPressureBarChart);
                pressure.showBloodPressureBarChart(positions(n), labels(n), sbp, dbp, getString(R.string.health_blood_pressure), colors(R.color.fast), colors(R.color.slow));
                // Only the pressure chart shows a legend, since it is the one with two series.
                pressure.showLegend(true);
                new BarChartManager(heartRateBarChart).showBarChart(positions(n), labels(n), rates, getString(R.string.health_heart_rate), colors(R.color.good));
            }
        });
    }
}
