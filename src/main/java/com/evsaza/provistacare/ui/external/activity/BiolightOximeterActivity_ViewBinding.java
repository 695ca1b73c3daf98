/*
 * Connects eleven view fields of BiolightOximeterActivity to views in its window. The fields are
 * the back and export rows, a Bluetooth status label, a measure button, two SeekBars with two
 * value labels, two BarCharts for oxygen and rate, and a SwipeRefreshLayout. The constructors fill
 * the fields, and unbind releases the activity and nulls every field, throwing if it is called
 * again.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.evsaza.provistacare.R;

public class BiolightOximeterActivity_ViewBinding implements Unbinder
{
    /**
     * Bound activity; set by the constructor and cleared by unbind.
     */
    private BiolightOximeterActivity target;

    @UiThread
    public BiolightOximeterActivity_ViewBinding(BiolightOximeterActivity target)
    {
        // A decor view root lets ids anywhere in the activity window be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BiolightOximeterActivity_ViewBinding(BiolightOximeterActivity target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing or its view is not of the stated class, naming
        // the field in the message instead of leaving it null.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
        target.bluetoothStatus = Utils.findRequiredViewAsType(source, R.id.tv_bluetoothStatus, "field 'bluetoothStatus'", TextView.class);
        target.measureButton = Utils.findRequiredViewAsType(source, R.id.btn_measure, "field 'measureButton'", Button.class);
        target.bloodOxygen = Utils.findRequiredViewAsType(source, R.id.sb_bloodOxygen, "field 'bloodOxygen'", SeekBar.class);
        target.rateOxygen = Utils.findRequiredViewAsType(source, R.id.sb_rateOxygen, "field 'rateOxygen'", SeekBar.class);
        target.bloodOxygenValue = Utils.findRequiredViewAsType(source, R.id.tv_bloodOxygen, "field 'bloodOxygenValue'", TextView.class);
        target.heartRateOxygenValue = Utils.findRequiredViewAsType(source, R.id.tv_heartRateOxygen, "field 'heartRateOxygenValue'", TextView.class);
        target.mBarChartBloodOxygen = Utils.findRequiredViewAsType(source, R.id.barchart_bloodOxygen, "field 'mBarChartBloodOxygen'", BarChart.class);
        target.mBarChartRateOxygen = Utils.findRequiredViewAsType(source, R.id.barchart_rateOxygen, "field 'mBarChartRateOxygen'", BarChart.class);
        // The id sf_refresh must resolve to the support-library SwipeRefreshLayout, not just any
        // ViewGroup.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sf_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.exportLayout = Utils.findRequiredViewAsType(source, R.id.rl_export, "field 'exportLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        BiolightOximeterActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind hit the exception above. The nulling below
        // then leaves the activity holding none of these views.
        this.target = null;

        target.backButton = null;
        target.bluetoothStatus = null;
        target.measureButton = null;
        target.bloodOxygen = null;
        target.rateOxygen = null;
        target.bloodOxygenValue = null;
        target.heartRateOxygenValue = null;
        target.mBarChartBloodOxygen = null;
        target.mBarChartRateOxygen = null;
        target.swipeRefreshLayout = null;
        target.exportLayout = null;
    }
}
