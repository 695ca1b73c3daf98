// Stand-in for MPAndroidChart (DataSet): entries, label, colours and value-label settings of one series.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {
    protected final List<E> mValues;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;

    public DataSet(List<E> values, String label) {
        mValues = values == null ? new ArrayList<E>() : values;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<E> getValues() { return mValues; }

    public int getEntryCount() { return mValues.size(); }

    public E getEntryForIndex(int index) { return mValues.get(index); }

    public String getLabel() { return label; }

    public void setColor(int color) { colors = new ArrayList<>(); colors.add(color); }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    public void setColors(int... colors) { this.colors = new ArrayList<>(); for (int c : colors) this.colors.add(c); }

    public List<Integer> getColors() { return colors; }

    public int getColor(int index) { return colors.get(index % colors.size()); }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    public boolean isDrawValuesEnabled() { return drawValues; }

    /**
     * Stored only; the stub charts draw values at a fixed size, unlike MPAndroidChart, which uses
     * this size.
     */
    public void setValueTextSize(float size) { valueTextSize = size; }

    public float getValueTextSize() { return valueTextSize; }

    public void setValueTextColor(int color) { valueTextColor = color; }

    public int getValueTextColor() { return valueTextColor; }
}
