// Stand-in for MPAndroidChart (Legend): the series' names and colours under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
