/*
 * Connects each view field of a HealthExternalActivity to its view in the inflated layout, and
 * later clears those fields. The two-argument constructor looks up every id under a source view
 * and writes the typed result straight into the activity's package-visible fields. The
 * one-argument form uses the activity window's decor view as that source. unbind reverses the work
 * by nulling the same fields, so the activity stops holding views, and it may run only once for
 * each binding.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.evsaza.provistacare.R;

public class HealthExternalActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is non-null from construction until unbind, which sets it to
     * null and uses that null to detect a second call.
     */
    private HealthExternalActivity target;

    /**
     * Binds against the whole window by passing its decor view as the root. The activity's content
     * view must already be set, or the required lookups below fail.
     */
    @UiThread
    public HealthExternalActivity_ViewBinding(HealthExternalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required: Utils.findRequiredViewAsType throws IllegalStateException, naming
     * the quoted field, if the id is absent under source or the view is not of the given class. A
     * layout missing any of these ids therefore fails here, not later with a NullPointerException.
     */
    @UiThread
    public HealthExternalActivity_ViewBinding(HealthExternalActivity target, View source) {
        this.target = target;

        // Fields are assigned in order, so a failure part way through leaves the earlier fields
        // set and the later ones untouched.
        target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
        target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
        target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
        target.windowLayout = Utils.findRequiredViewAsType(source, R.id.sv_windowLayout, "field 'windowLayout'", ScrollView.class);
        target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
        target.systolicPressure = Utils.findRequiredViewAsType(source, R.id.sb_systolicPressure, "field 'systolicPressure'", SeekBar.class);
        target.diastolicPressure = Utils.findRequiredViewAsType(source, R.id.sb_diastolicPressure, "field 'diastolicPressure'", SeekBar.class);
        target.rateBlood = Utils.findRequiredViewAsType(source, R.id.sb_rateBlood, "field 'rateBlood'", SeekBar.class);
        target.bloodOxygen = Utils.findRequiredViewAsType(source, R.id.sb_bloodOxygen, "field 'bloodOxygen'", SeekBar.class);
        target.rateOxygen = Utils.findRequiredViewAsType(source, R.id.sb_rateOxygen, "field 'rateOxygen'", SeekBar.class);
        target.bloodPressureValue = Utils.findRequiredViewAsType(source, R.id.tv_bloodPressure, "field 'bloodPressureValue'", TextView.class);
        target.heartRateBloodValue = Utils.findRequiredViewAsType(source, R.id.tv_heartRateBlood, "field 'heartRateBloodValue'", TextView.class);
        target.bloodOxygenValue = Utils.findRequiredViewAsType(source, R.id.tv_bloodOxygen, "field 'bloodOxygenValue'", TextView.class);
        target.heartRateOxygenValue = Utils.findRequiredViewAsType(source, R.id.tv_heartRateOxygen, "field 'heartRateOxygenValue'", TextView.class);
        target.internalButton = Utils.findRequiredViewAsType(source, R.id.btn_internal, "field 'internalButton'", Button.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sf_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.exportLayout = Utils.findRequiredViewAsType(source, R.id.rl_export, "field 'exportLayout'", RelativeLayout.class);
        target.spBloodPressureLayout = Utils.findRequiredViewAsType(source, R.id.rl_spBloodPressure, "field 'spBloodPressureLayout'", RelativeLayout.class);
        target.spHeartRateLayout = Utils.findRequiredViewAsType(source, R.id.rl_spHeartRate, "field 'spHeartRateLayout'", RelativeLayout.class);
        target.oxBloodOxygenLayout = Utils.findRequiredViewAsType(source, R.id.rl_oxBloodOxygen, "field 'oxBloodOxygenLayout'", RelativeLayout.class);
        target.oxHeartRateLayout = Utils.findRequiredViewAsType(source, R.id.rl_oxHeartRate, "field 'oxHeartRateLayout'", RelativeLayout.class);
        // The chart views are bound the same way; the class check is against BarChart, so the
        // layout must declare these ids as that chart type or a subclass of it.
        target.mBarChartBloodPressure = Utils.findRequiredViewAsType(source, R.id.barchart_bloodPressure, "field 'mBarChartBloodPressure'", BarChart.class);
        target.mBarChartRateBlood = Utils.findRequiredViewAsType(source, R.id.barchart_rateBlood, "field 'mBarChartRateBlood'", BarChart.class);
        target.mBarChartBloodOxygen = Utils.findRequiredViewAsType(source, R.id.barchart_bloodOxygen, "field 'mBarChartBloodOxygen'", BarChart.class);
        target.mBarChartRateOxygen = Utils.findRequiredViewAsType(source, R.id.barchart_rateOxygen, "field 'mBarChartRateOxygen'", BarChart.class);
        target.tvBloodGlucose = Utils.findRequiredViewAsType(source, R.id.tv_bloodGlucose, "field 'tvBloodGlucose'", TextView.class);
        target.mBarChartBloodGlucose = Utils.findRequiredViewAsType(source, R.id.barchart_bloodGlucose, "field 'mBarChartBloodGlucose'", BarChart.class);
        target.rlBGMLayout = Utils.findRequiredViewAsType(source, R.id.rl_BGMLayout, "field 'rlBGMLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the field into a local so the field can be nulled before the views are released,
        // and so a repeated call hits the guard below.
        HealthExternalActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This is the same set of fields the constructor binds. A field added there must also be
        // cleared here, or the activity keeps a view reference.
        target.nickNameAndIsOnline = null;
        target.putDownAndUp = null;
        target.chooseDevice = null;
        target.windowLayout = null;
        target.headView = null;
        target.systolicPressure = null;
        target.diastolicPressure = null;
        target.rateBlood = null;
        target.bloodOxygen = null;
        target.rateOxygen = null;
        target.bloodPressureValue = null;
        target.heartRateBloodValue = null;
        target.bloodOxygenValue = null;
        target.heartRateOxygenValue = null;
        target.internalButton = null;
        target.swipeRefreshLayout = null;
        target.exportLayout = null;
        target.spBloodPressureLayout = null;
        target.spHeartRateLayout = null;
        target.oxBloodOxygenLayout = null;
        target.oxHeartRateLayout = null;
        target.mBarChartBloodPressure = null;
        target.mBarChartRateBlood = null;
        target.mBarChartBloodOxygen = null;
        target.mBarChartRateOxygen = null;
        target.tvBloodGlucose = null;
        target.mBarChartBloodGlucose = null;
        target.rlBGMLayout = null;
    }
}
