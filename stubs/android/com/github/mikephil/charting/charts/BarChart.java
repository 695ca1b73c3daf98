// Stand-in for MPAndroidChart (BarChart): draws each series' entries as plain bars in the series' colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends Chart<BarData> {
    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /**
     * These three setters do nothing in this stub, unlike MPAndroidChart, where they change bar
     * fitting, value placement and shadows.
     */
    public void setFitBars(boolean enabled) { }

    public void setDrawValueAboveBar(boolean enabled) { }

    public void setDrawBarShadow(boolean enabled) { }

    @Override
    protected void drawSet(Canvas canvas, DataSet<? extends Entry> set, float[] b) {
        float half = mData.getBarWidth() / 2;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            paint.setColor(set.getColor(i));
            canvas.drawRect(px(e.getX() - half, b), py(Math.max(e.getY(), 0), b), px(e.getX() + half, b), py(Math.min(e.getY(), 0), b), paint);
            drawValue(canvas, set, e, b);
        }
    }
}
