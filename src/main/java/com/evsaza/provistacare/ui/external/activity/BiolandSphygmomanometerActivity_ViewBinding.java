/*
 * Connects eleven view fields of BiolandSphygmomanometerActivity to views in its window. The
 * fields are the back and export rows, a Bluetooth status label, a measure button, three SeekBars
 * with two value labels, and two BarCharts for pressure and rate. The constructors fill the
 * fields, and unbind drops the activity and nulls each field, throwing if it is called again.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.evsaza.provistacare.R;

public class BiolandSphygmomanometerActivity_ViewBinding implements Unbinder
{
    /**
     * Bound activity; set by the constructor and cleared by unbind.
     */
    private BiolandSphygmomanometerActivity target;

    @UiThread
    public BiolandSphygmomanometerActivity_ViewBinding(BiolandSphygmomanometerActivity target)
    {
        // A decor view root lets any id in the activity window be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BiolandSphygmomanometerActivity_ViewBinding(BiolandSphygmomanometerActivity target, View source)
    {
        this.target = target;

        // Field names don't always match ids: bloodPressureValue comes from tv_bloodPressure and
        // rateBlood from sb_rateBlood. Each lookup throws if the id is missing or its view is of
        // another class.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
        target.bluetoothStatus = Utils.findRequiredViewAsType(source, R.id.tv_bluetoothStatus, "field 'bluetoothStatus'", TextView.class);
        target.measureButton = Utils.findRequiredViewAsType(source, R.id.btn_measure, "field 'measureButton'", Button.class);
        // systolicPressure, diastolicPressure and rateBlood must be SeekBar views, or the typed
        // lookup fails.
        target.systolicPressure = Utils.findRequiredViewAsType(source, R.id.sb_systolicPressure, "field 'systolicPressure'", SeekBar.class);
        target.diastolicPressure = Utils.findRequiredViewAsType(source, R.id.sb_diastolicPressure, "field 'diastolicPressure'", SeekBar.class);
        target.rateBlood = Utils.findRequiredViewAsType(source, R.id.sb_rateBlood, "field 'rateBlood'", SeekBar.class);
        target.bloodPressureValue = Utils.findRequiredViewAsType(source, R.id.tv_bloodPressure, "field 'bloodPressureValue'", TextView.class);
        target.heartRateBloodValue = Utils.findRequiredViewAsType(source, R.id.tv_heartRateBlood, "field 'heartRateBloodValue'", TextView.class);
        target.mBarChartBloodPressure = Utils.findRequiredViewAsType(source, R.id.barchart_bloodPressure, "field 'mBarChartBloodPressure'", BarChart.class);
        target.mBarChartRateBlood = Utils.findRequiredViewAsType(source, R.id.barchart_rateBlood, "field 'mBarChartRateBlood'", BarChart.class);
        target.exportLayout = Utils.findRequiredViewAsType(source, R.id.rl_export, "field 'exportLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        BiolandSphygmomanometerActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target makes a second unbind reach the exception above, and the field nulling
        // below stops the activity from keeping references to these views.
        this.target = null;

        target.backButton = null;
        target.bluetoothStatus = null;
        target.measureButton = null;
        target.systolicPressure = null;
        target.diastolicPressure = null;
        target.rateBlood = null;
        target.bloodPressureValue = null;
        target.heartRateBloodValue = null;
        target.mBarChartBloodPressure = null;
        target.mBarChartRateBlood = null;
        target.exportLayout = null;
    }
}
