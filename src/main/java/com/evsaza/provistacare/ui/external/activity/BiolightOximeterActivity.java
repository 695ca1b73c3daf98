/*
 * Shows the group's latest blood-oxygen and pulse readings, fetched as device type 4. Each measure
 * gets a band bar and a ten-bar chart. The show callback builds parallel lists of values and
 * per-reading colours in server order, then takes index 0 as the current value. The measure button
 * stays disabled and greyed.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.external.model.BiolightOximeterModel;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 博之轮血氧仪（类型 4）：最近的血氧、脉率，档位条和最近 10 次的柱状图
 */
public class BiolightOximeterActivity extends ExternalReadingsActivity {

    Button measureButton;
    SeekBar bloodOxygen;
    SeekBar rateOxygen;
    TextView bloodOxygenValue;
    TextView heartRateOxygenValue;
    BarChart mBarChartBloodOxygen;
    BarChart mBarChartRateOxygen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_external_biolight_oximeter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 没有该设备的测量协议
        measureButton.setEnabled(false);
        measureButton.setTextColor(getResources().getColor(R.color.alpha_55_black));
    }

    @Override
    protected void load() {
        request(APIs.GET_EXTERNAL_BLOOD_OXYGEN, 4, new Readings<BiolightOximeterModel>() {
            @Override
            protected void show(BiolightOximeterModel response) {
                List<Float> oxygen = new ArrayList<>(), rate = new ArrayList<>();
                List<Integer> oxygenColors = new ArrayList<>(), rateColors = new ArrayList<>();
                for (BiolightOximeterModel.DataBean bean : response.getData()) {
                    oxygen.add((float) bean.getBloodoxygen());
                    rate.add((float) bean.getHeartrate());
                    // Each bar's colour comes from its own reading. For example, SpO2 96 is above
                    // 90 and 94 but not above 97, so it gets band 2 and the normal colour.
                    oxygenColors.add(bandColor(band(bean.getBloodoxygen(), 90, 94, 97)));
                    rateColors.add(bandColor(band(bean.getHeartrate(), 55, 70, 100)));
                }
                // Index 0 is the latest reading. With no data both values fall back to 0, which
                // band turns into -1, so both band bars sit at position 0.
                int spo2 = oxygen.isEmpty() ? 0 : oxygen.get(0).intValue(), pulse = rate.isEmpty() ? 0 : rate.get(0).intValue();
                bloodOxygenValue.setText(spo2 + "%");
                heartRateOxygenValue.setText(pulse + "bpm");
                setBand(bloodOxygen, band(spo2, 90, 94, 97));
                setBand(rateOxygen, band(pulse, 55, 70, 100));
                showBars(mBarChartBloodOxygen, oxygen, oxygenColors);
                showBars(mBarChartRateOxygen, rate, rateColors);
            }
        });
    }
}
