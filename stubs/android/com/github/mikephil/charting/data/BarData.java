// Stand-in for MPAndroidChart (BarData): bar series with their bar width; groupBars places the series side by side.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) { super(dataSets); }

    public BarData(List<BarDataSet> dataSets) { super(dataSets); }

    public void setBarWidth(float barWidth) { this.barWidth = barWidth; }

    public float getBarWidth() { return barWidth; }

    public float getGroupWidth(float groupSpace, float barSpace) { return mDataSets.size() * (barWidth + barSpace) + groupSpace; }

    /** Bar i of series j moves to fromX + i * groupWidth + groupSpace / 2 + j * (barWidth + barSpace) + (barSpace + barWidth) / 2. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float group = getGroupWidth(groupSpace, barSpace);
        for (int j = 0; j < mDataSets.size(); j++) {
            List<BarEntry> values = mDataSets.get(j).getValues();
            for (int i = 0; i < values.size(); i++)
                values.get(i).setX(fromX + i * group + groupSpace / 2 + j * (barWidth + barSpace) + (barSpace + barWidth) / 2);
        }
    }
}
