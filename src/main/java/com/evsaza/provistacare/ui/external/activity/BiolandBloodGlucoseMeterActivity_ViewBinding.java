/*
 * Connects BiolandBloodGlucoseMeterActivity's five view fields to views in its window, and clears
 * them again in unbind. The fields are the back and export rows, a Bluetooth status label, a
 * glucose value label and an MPAndroidChart BarChart.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.evsaza.provistacare.R;

public class BiolandBloodGlucoseMeterActivity_ViewBinding implements Unbinder
{
    private BiolandBloodGlucoseMeterActivity target;

    @UiThread
    public BiolandBloodGlucoseMeterActivity_ViewBinding(BiolandBloodGlucoseMeterActivity target)
    {
        // Searches from the decor view, which covers the whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BiolandBloodGlucoseMeterActivity_ViewBinding(BiolandBloodGlucoseMeterActivity target, View source)
    {
        this.target = target;

        // Field names and ids can differ: backButton is looked up as rl_back. A missing or wrongly
        // typed view throws instead of leaving the field null.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
        target.exportLayout = Utils.findRequiredViewAsType(source, R.id.rl_export, "field 'exportLayout'", RelativeLayout.class);
        target.tvBluetoothStatus = Utils.findRequiredViewAsType(source, R.id.tv_bluetoothStatus, "field 'tvBluetoothStatus'", TextView.class);
        target.tvBloodGlucose = Utils.findRequiredViewAsType(source, R.id.tv_bloodGlucose, "field 'tvBloodGlucose'", TextView.class);
        target.mBarChartBloodGlucose = Utils.findRequiredViewAsType(source, R.id.barchart_bloodGlucose, "field 'mBarChartBloodGlucose'", BarChart.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // Unbinding twice throws, because target is already null the second time.
        BiolandBloodGlucoseMeterActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backButton = null;
        target.exportLayout = null;
        target.tvBluetoothStatus = null;
        target.tvBloodGlucose = null;
        target.mBarChartBloodGlucose = null;
    }
}
