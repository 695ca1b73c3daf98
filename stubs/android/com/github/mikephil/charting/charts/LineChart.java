// Stand-in for MPAndroidChart (LineChart): draws each series as a plain line through its points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {
    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void drawSet(Canvas canvas, DataSet<? extends Entry> set, float[] b) {
        // Uses a fixed 3 px stroke and 4 px dots, not the per-set line width and circle settings
        // of MPAndroidChart.
        paint.setColor(set.getColor(0));
        paint.setStrokeWidth(3f);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (i > 0) {
                Entry p = set.getEntryForIndex(i - 1);
                canvas.drawLine(px(p.getX(), b), py(p.getY(), b), px(e.getX(), b), py(e.getY(), b), paint);
            }
            canvas.drawCircle(px(e.getX(), b), py(e.getY(), b), 4f, paint);
            drawValue(canvas, set, e, b);
        }
    }
}
