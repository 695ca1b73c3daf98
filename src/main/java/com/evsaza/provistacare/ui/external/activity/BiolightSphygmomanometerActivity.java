/*
 * Shows the group's latest blood pressure and heart rate, fetched by deviceType(), with three band
 * bars. It also draws an eight-slot chart of paired pressures and a ten-bar heart-rate chart. A
 * subclass changes only deviceType(), which picks both the request type and the page title. Each
 * pressure bar's colour follows the higher of that reading's systolic and diastolic bands.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.chart.BarChartManager;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.external.model.BiolightSphygmomanometerModel;
import com.github.mikephil.charting.charts.BarChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 博之轮血压计（类型 2）：最近的血压、心率，档位条和柱状图（血压 8 次、心率 10 次）
 */
public class BiolightSphygmomanometerActivity extends ExternalReadingsActivity {

    Button measureButton;
    SeekBar systolicPressure;
    SeekBar diastolicPressure;
    SeekBar rateBlood;
    TextView bloodPressureValue;
    TextView heartRateBloodValue;
    BarChart mBarChartBloodPressure;
    BarChart mBarChartRateBlood;

    /** 服务器上的设备类型 */
    protected int deviceType() {
        // Type 2 is sent as the request's type. OmronSphygmomanometerActivity returns 6 instead,
        // and onCreate switches the title on that value.
        return 2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_external_biolight_sphygmomanometer;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(deviceType() == 6 ? R.string.omron_sphygmomanometer : R.string.biolight_sphygmomanometer);
        // 没有该设备的测量协议
        measureButton.setEnabled(false);
        measureButton.setTextColor(getResources().getColor(R.color.alpha_55_black));
    }

    @Override
    protected void load() {
        request(APIs.GET_EXTERNAL_PRESSURE_AND_HEARTRATE, deviceType(), new Readings<BiolightSphygmomanometerModel>() {
            @Override
            protected void show(BiolightSphygmomanometerModel response) {
                List<BiolightSphygmomanometerModel.DataBean> data = response.getData();
                // An empty list yields a new DataBean whose int fields are all 0. The text then
                // reads 0/0mmHg and 0bpm, and every band is -1, which puts every bar at 0.
                BiolightSphygmomanometerModel.DataBean last = data.isEmpty() ? new BiolightSphygmomanometerModel.DataBean() : data.get(0);
                bloodPressureValue.setText(last.getSBP() + "/" + last.getDBP() + "mmHg");
                heartRateBloodValue.setText(last.getHeartrate() + "bpm");
                // For example, SBP 130 is above 90 and 120 but not above 140, giving band 2.
                setBand(systolicPressure, band(last.getSBP(), 90, 120, 140));
                setBand(diastolicPressure, band(last.getDBP(), 60, 80, 90));
                setBand(rateBlood, band(last.getHeartrate(), 55, 70, 100));
                List<Float> sbp = new ArrayList<>(), dbp = new ArrayList<>(), rate = new ArrayList<>();
                List<Integer> pressureColors = new ArrayList<>(), rateColors = new ArrayList<>();
                for (BiolightSphygmomanometerModel.DataBean bean : data) {
                    sbp.add((float) bean.getSBP());
                    dbp.add((float) bean.getDBP());
                    rate.add((float) bean.getHeartrate());
                    // 收缩压、舒张压中较高的一档
                    pressureColors.add(bandColor(Math.max(band(bean.getSBP(), 90, 120, 140), band(bean.getDBP(), 60, 80, 90))));
                    rateColors.add(bandColor(band(bean.getHeartrate(), 55, 70, 100)));
                }
                showPressureBars(sbp, dbp, pressureColors);
                showBars(mBarChartRateBlood, rate, rateColors);
            }
        });
    }

    /** 8 组收缩压、舒张压并排的柱（不足补 0） */
    private void showPressureBars(List<Float> sbp, List<Float> dbp, List<Integer> colors) {
        ArrayList<Float> x = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        List<Float> high = new ArrayList<>(), low = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            x.add((float) i);
            labels.add(String.valueOf(i + 1));
            high.add(i < sbp.size() ? sbp.get(i) : 0f);
            low.add(i < dbp.size() ? dbp.get(i) : 0f);
        }
        // With no readings, the list gets one good colour, so the chart is not handed an empty
        // colour list.
        if (colors.isEmpty()) colors.add(getResources().getColor(R.color.good));
        BarChartManager manager = new BarChartManager(mBarChartBloodPressure);
        manager.showBloodPressureBarChart(x, labels, high, low, new SimpleDateFormat("yyyy").format(new Date()), colors, colors);
        manager.showLegend(false);
    }
}
