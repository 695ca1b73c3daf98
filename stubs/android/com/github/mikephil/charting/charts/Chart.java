// Stand-in for MPAndroidChart (Chart and BarLineChartBase): a plain view that keeps its data, axes, legend, description
// and marker, draws the series with their x labels, and highlights the nearest x on a tap (the marker shows there).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private IMarker marker;
    private Highlight highlight;
    private Entry highlighted;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pad = 30f;

    public Chart(Context context) { super(context); }

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setData(T data) { mData = data; highlight = null; highlighted = null; invalidate(); }

    public T getData() { return mData; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public Legend getLegend() { return legend; }

    public Description getDescription() { return description; }

    public void setMarker(IMarker marker) { this.marker = marker; }

    public IMarker getMarker() { return marker; }

    public void setNoDataText(String text) { noDataText = text; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    /**
     * Drag, scale, pinch zoom and grid background are ignored here, unlike MPAndroidChart, which
     * pans, zooms and fills the grid area.
     */
    public void setDragEnabled(boolean enabled) { }

    public void setScaleEnabled(boolean enabled) { }

    public void setPinchZoom(boolean enabled) { }

    public void setDrawGridBackground(boolean enabled) { }

    /**
     * Only redraws at once; MPAndroidChart animates the y values over the given duration.
     */
    public void animateY(int durationMillis) { invalidate(); }

    public Highlight getHighlighted() { return highlight; }

    /** Highlights the entry of series dataSetIndex at x (null clears) and refreshes the marker with it. */
    public void highlightValue(float x, int dataSetIndex) {
        highlight = null;
        highlighted = null;
        if (mData != null && dataSetIndex >= 0 && dataSetIndex < mData.getDataSetCount())
            for (Entry e : mData.getDataSetByIndex(dataSetIndex).getValues())
                if (e.getX() == x) {
                    highlighted = e;
                    highlight = new Highlight(x, e.getY(), dataSetIndex);
                    if (marker != null) marker.refreshContent(e, highlight);
                }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null || mData.getEntryCount() == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float[] b = bounds();
            Entry best = null;
            for (Entry e : mData.getDataSetByIndex(0).getValues())
                if (best == null || Math.abs(px(e.getX(), b) - event.getX()) < Math.abs(px(best.getX(), b) - event.getX())) best = e;
            if (best != null) highlightValue(best.getX(), 0);
        }
        return true;
    }

    private float[] bounds() {
        float[] b = mData.getBounds();
        if (axisLeft.getAxisMinimum() != null) b[2] = axisLeft.getAxisMinimum(); else b[2] = Math.min(0, b[2]);
        if (axisLeft.getAxisMaximum() != null) b[3] = axisLeft.getAxisMaximum(); else b[3] = b[3] <= b[2] ? b[2] + 1 : b[3] * 1.1f;
        b[0] -= 0.5f;
        b[1] += 0.5f;
        return b;
    }

    /** Screen x of value x. */
    protected float px(float x, float[] b) { return pad + (x - b[0]) / (b[1] - b[0]) * (getWidth() - 2 * pad); }

    /** Screen y of value y. */
    protected float py(float y, float[] b) { return getHeight() - pad - (y - b[2]) / (b[3] - b[2]) * (getHeight() - 2 * pad); }

    protected abstract void drawSet(Canvas canvas, DataSet<? extends Entry> set, float[] b);

    /**
     * No legend, y axes or grid lines are drawn even when enabled, unlike MPAndroidChart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Text is always 24 px here; the axes' and series' own text sizes are not used, as they
        // are in MPAndroidChart.
        paint.setTextSize(24f);
        paint.setColor(Color.DKGRAY);
        if (mData == null || mData.getEntryCount() == 0) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float[] b = bounds();
        if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(pad, py(b[2], b), getWidth() - pad, py(b[2], b), paint);
        for (DataSet<? extends Entry> set : mData.getDataSets()) drawSet(canvas, set, b);
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled())
            for (float x = (float) Math.ceil(b[0]); x <= b[1]; x += Math.max(xAxis.getGranularity(), 1f))
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x, xAxis), px(x, b), getHeight() - 4f, paint);
        if (description.isEnabled()) canvas.drawText(description.getText(), getWidth() - pad * 3, pad, paint);
        if (marker != null && highlighted != null) marker.draw(canvas, px(highlighted.getX(), b), py(highlighted.getY(), b));
    }

    /** Draws each entry's value over its point when the series asks for it. */
    protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, Entry e, float[] b) {
        if (!set.isDrawValuesEnabled()) return;
        paint.setColor(set.getValueTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(e.getY()), px(e.getX(), b), py(e.getY(), b) - 4f, paint);
    }
}
