/*
 * Charts the watch's blood pressure for the chosen period as paired systolic and diastolic bars.
 * The request uses the period body keyed by "deviceId", and the header, date picker and reload
 * logic come from HealthChartActivity.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.chart.BarChartManager;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.home.model.SphygmomanometerModel;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 手表测量的血压：所选时段的收缩压/舒张压柱状图，“了解更多”打开血压说明页
 */
public class BloodPressureDetailActivity extends HealthChartActivity {
    @BindView(R.id.barchart)
    BarChart barChart;
    @BindView(R.id.ll_knowMore)
    LinearLayout knowMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_blood_pressure_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate has already sent the first load, so this listener is attached after that
        // request goes out. locale.toString gives forms such as zh_CN or en_US.
        super.onCreate(savedInstanceState);
        // 说明页按界面语言选择：zh_CN、zh_TW，其余为英文
        knowMore.setOnClickListener(v -> startActivity(new Intent(this, BloodPressureKnowMoreActivity.class)
                .putExtra("locale", getResources().getConfiguration().locale.toString())));
    }

    @Override
    protected void load() {
        post(APIs.getHostApiUrl() + APIs.GET_HEALTH_DATA, period("deviceId"), new Answer<SphygmomanometerModel>() {
            @Override
            public void onResponse(SphygmomanometerModel response, int id) {
                if (response.getCode() != 11) return;
                // Both lists are filled in one pass, so index i in each list holds the same
                // reading.
                List<Float> sbp = new ArrayList<>(), dbp = new ArrayList<>();
                for (SphygmomanometerModel.DataBean d : response.getData()) {
                    sbp.add((float) d.getSBP());
                    dbp.add((float) d.getDBP());
                }
                // n is taken from the systolic list, which always has the same size as the
                // diastolic list.
                int n = sbp.size();
                BarChartManager manager = new BarChartManager(barChart);
                manager.showBloodPressureBarChart(positions(n), labels(n), sbp, dbp, getString(R.string.health_blood_pressure), colors(R.color.fast), colors(R.color.slow));
                // The legend tells the two colored series apart.
                manager.showLegend(true);
            }
        });
    }
}
