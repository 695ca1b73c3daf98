// Stand-in for MPAndroidChart (AxisBase): an axis's label formatter, label spacing, lines and fixed bounds.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter formatter;
    private float granularity = 1f;
    private int labelCount = 6;
    private boolean drawGridLines = true, drawAxisLine = true, drawLabels = true;
    private Float axisMinimum, axisMaximum;

    public void setValueFormatter(IAxisValueFormatter f) { formatter = f; }

    public IAxisValueFormatter getValueFormatter() {
        if (formatter == null) formatter = new IAxisValueFormatter() {
            final DecimalFormat df = new DecimalFormat("#.#");

            @Override
            public String getFormattedValue(float value, AxisBase axis) { return df.format(value); }
        };
        return formatter;
    }

    public void setGranularity(float granularity) { this.granularity = granularity; }

    public float getGranularity() { return granularity; }

    public void setLabelCount(int count) { labelCount = count; }

    /**
     * The force flag is ignored here; in MPAndroidChart it makes the axis show exactly count
     * labels.
     */
    public void setLabelCount(int count, boolean force) { labelCount = count; }

    public int getLabelCount() { return labelCount; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    public void setAxisMinimum(float min) { axisMinimum = min; }

    public void setAxisMaximum(float max) { axisMaximum = max; }

    /** The fixed minimum, or null when the data decides. */
    public Float getAxisMinimum() { return axisMinimum; }

    public Float getAxisMaximum() { return axisMaximum; }
}
