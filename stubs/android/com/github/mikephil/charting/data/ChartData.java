// Stand-in for MPAndroidChart (ChartData): the series of a chart and their bounds.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<S extends DataSet<? extends Entry>> {
    protected final List<S> mDataSets;

    @SafeVarargs
    public ChartData(S... dataSets) { mDataSets = new ArrayList<>(Arrays.asList(dataSets)); }

    public ChartData(List<S> dataSets) { mDataSets = dataSets; }

    public List<S> getDataSets() { return mDataSets; }

    public int getDataSetCount() { return mDataSets.size(); }

    public S getDataSetByIndex(int index) { return mDataSets.get(index); }

    public void setDrawValues(boolean enabled) { for (S s : mDataSets) s.setDrawValues(enabled); }

    public void setValueTextSize(float size) { for (S s : mDataSets) s.setValueTextSize(size); }

    public void setValueTextColor(int color) { for (S s : mDataSets) s.setValueTextColor(color); }

    public int getEntryCount() { int n = 0; for (S s : mDataSets) n += s.getEntryCount(); return n; }

    /** {xMin, xMax, yMin, yMax} over every entry. */
    public float[] getBounds() {
        // Bounds are recomputed on every call, so entries moved in place, as by groupBars, show at
        // once; MPAndroidChart caches them until notifyDataChanged.
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (S s : mDataSets)
            for (Entry e : s.getValues()) {
                b[0] = Math.min(b[0], e.getX()); b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY()); b[3] = Math.max(b[3], e.getY());
            }
        return b;
    }
}
