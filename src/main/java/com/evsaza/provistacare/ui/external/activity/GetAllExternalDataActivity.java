/*
 * Activity that only supplies its layout id to BaseActivity and adds nothing in onCreate.
 * setMarkerView builds a LineChartMarkView from the axis value formatter, the data list and the
 * type, and attaches it to the given chart; setChartView gives the marker the chart for bounds.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.customview.LineChartMarkView;
import com.evsaza.provistacare.ui.external.model.BiolightSphygmomanometerModel;

import java.util.List;

/**
 * 功能：全部数据
 */
public class GetAllExternalDataActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_external_all_data;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setMarkerView(Context context, LineChart chart, XAxis xAxis, List<BiolightSphygmomanometerModel.DataBean> charData, int type) {
        LineChartMarkView markerView = new LineChartMarkView(context, xAxis.getValueFormatter(), charData, type);
        markerView.setChartView(chart); // For bounds control
        chart.setMarker(markerView); // Set the marker to the chart
        // invalidate makes the new marker take effect on the next draw.
        chart.invalidate(); //刷新Chart
    }

}
