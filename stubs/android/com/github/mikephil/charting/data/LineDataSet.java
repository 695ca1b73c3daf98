// Stand-in for MPAndroidChart (LineDataSet): a series of points joined by a line.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public LineDataSet(List<Entry> values, String label) { super(values, label); }
}
