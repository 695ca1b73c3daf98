/*
 * Sets up an MPAndroidChart BarChart once, then fills it with one series or a grouped pair of
 * blood pressure series. Caller x values place the bars, and each label is picked by rounding an
 * axis value to a list index. show applies the labels and data and then animates the Y axis.
 */
package com.evsaza.provistacare.chart;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图：x 为柱的位置，labels 为 x 轴文字（按位置取），每根柱按颜色表依次着色（颜色少于柱时循环）。
 */
public class BarChartManager {
    private final BarChart mBarChart;

    public BarChartManager(BarChart barChart) {
        mBarChart = barChart;
        barChart.getDescription().setEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setPinchZoom(false);
        barChart.getAxisRight().setEnabled(false);
        // The Y axis starts at zero so bar heights share a common base.
        barChart.getAxisLeft().setAxisMinimum(0f);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps ticks on whole numbers, which the formatter maps to label indices.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
    }

    /** 单组柱状图 */
    public void showBarChart(ArrayList<Float> xAxisValues, ArrayList<String> labels, List<Float> yAxisValues, String label, List<Integer> colors) {
        BarData data = new BarData(dataSet(xAxisValues, yAxisValues, label, colors));
        data.setBarWidth(0.6f);
        show(data, labels);
    }

    /** 血压：收缩压与舒张压两组并排，各自着色 */
    public void showBloodPressureBarChart(ArrayList<Float> xAxisValues, ArrayList<String> labels, List<Float> sbp, List<Float> dbp,
                                          String label, List<Integer> sbpColors, List<Integer> dbpColors) {
        BarData data = new BarData(dataSet(xAxisValues, sbp, label, sbpColors), dataSet(xAxisValues, dbp, label, dbpColors));
        // 每组宽 1：(0.35 + 0.05) * 2 + 0.2，从 -0.5 起，组 i 以 i 为中心，与标签对齐
        data.setBarWidth(0.35f);
        // groupBars rewrites the entry x positions starting at fromX, so the caller's x values are
        // replaced here.
        data.groupBars(-0.5f, 0.2f, 0.05f);
        show(data, labels);
    }

    public void showLegend(boolean show) {
        mBarChart.getLegend().setEnabled(show);
        mBarChart.invalidate();
    }

    private static BarDataSet dataSet(List<Float> x, List<Float> y, String label, List<Integer> colors) {
        List<BarEntry> entries = new ArrayList<>();
        // When x is shorter than y, the entry index is used as its x position; extra x values are
        // ignored.
        for (int i = 0; i < y.size(); i++) entries.add(new BarEntry(i < x.size() ? x.get(i) : i, y.get(i)));
        BarDataSet set = new BarDataSet(entries, label);
        set.setColors(colors);
        return set;
    }

    private void show(BarData data, final List<String> labels) {
        // At most 12 labels are requested, so long series show only some of their labels.
        mBarChart.getXAxis().setLabelCount(Math.min(labels.size(), 12));
        mBarChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Rounding maps a group centre such as 2.0 to label 2; positions outside the list
                // get no text.
                int i = Math.round(value);
                return i >= 0 && i < labels.size() ? labels.get(i) : "";
            }
        });
        mBarChart.setData(data);
        mBarChart.animateY(600);
    }
}
