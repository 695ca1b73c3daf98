/*
 * Shows the group's latest body temperature, fetched as device type 0, and charts up to ten
 * readings coloured by band. The newest reading, at index 0, is printed with one decimal, or as 0
 * when there is none.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.widget.TextView;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.external.model.BiolightThermometerModel;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 博之轮体温计（类型 0）：最近的体温和最近 10 次的柱状图
 */
public class BiolightThermometerActivity extends ExternalReadingsActivity {

    TextView bodyTemperature;
    BarChart mBarChartBody;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_external_biolight_thermometer;
    }

    @Override
    protected void load() {
        request(APIs.GET_EXTERNAL_TEMPERATURE, 0, new Readings<BiolightThermometerModel>() {
            @Override
            protected void show(BiolightThermometerModel response) {
                List<Float> values = new ArrayList<>();
                List<Integer> colors = new ArrayList<>();
                for (BiolightThermometerModel.DataBean bean : response.getData()) {
                    values.add((float) bean.getTemperature());
                    // 偏低 <36.0，正常 ≤37.2，低热 ≤38.0，高热
                    colors.add(bandColor(band(bean.getTemperature(), 35.9, 37.2, 38.0)));
                }
                // Locale.US keeps the decimal point a dot whatever the device locale is.
                bodyTemperature.setText(values.isEmpty() ? "0" : String.format(Locale.US, "%.1f", values.get(0)));
                showBars(mBarChartBody, values, colors);
            }
        });
    }
}
