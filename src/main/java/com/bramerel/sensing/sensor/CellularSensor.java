/*
 * Reports phone network state to listeners whenever signal strengths or cell information change.
 * initListener builds a PhoneStateListener whose two callbacks share one event counter and emit a
 * snapshot from collectCellInfo on every option-th event. onStart subscribes that listener to both
 * event kinds once the location and phone-state permissions are granted, and onStop unsubscribes
 * it.
 */
package com.bramerel.sensing.sensor;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bramerel.sensing.LogTraceUtils;
import com.bramerel.sensing.constant.BramerelSensorType;
import com.bramerel.sensing.sensing.R;

import java.util.List;

public class CellularSensor extends BramerelSensor {
    private static final String TAG = "CellularSensor";
    private TelephonyManager telephonyManager;
    /**
     * Counts events from both callbacks together, so decimation applies to their combined stream;
     * it is reset on each start.
     */
    protected int eventCount = 0;
    private PhoneStateListener phoneStateListener;

    public CellularSensor(Context context, String sensorName, int option) {
        super(context);
        this.option = option;
        this.sensorName = sensorName;
        this.sensorType = BramerelSensorType.CELLULAR;
        this.telephonyManager = (TelephonyManager) context.getSystemService("phone");
    }

    @Override
    protected void onStart() {
        if (this.option != -1) {
            // Both permissions must report granted (0). Otherwise only an error is logged and
            // nothing is subscribed, and initListener must already have run so that
            // phoneStateListener exists.
            if (ActivityCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == 0 && ActivityCompat.checkSelfPermission(this.context, "android.permission.READ_PHONE_STATE") == 0) {
                // Signal strengths (256) and cell info (1024) in one call; a second call would replace the first
                this.telephonyManager.listen(this.phoneStateListener, 256 | 1024);
                this.eventCount = 0;
            } else {
                Log.e("CellularSensor", this.context.getString(R.string.lacks_permission));
            }

        }
    }

    @Override
    protected void onStop() {
        if (this.phoneStateListener != null) {
            // An events mask of 0 detaches the listener from all events.
            this.telephonyManager.listen(this.phoneStateListener, 0);
        }

    }

    @Override
    public void initListener() {
        this.phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCellInfoChanged(List<CellInfo> cellInfo) {
                // option acts as a divisor. With option 3, events numbered 0, 3 and 6 emit, and
                // the rest only advance the counter; option 1 emits every event.
                if (CellularSensor.this.option == 1 || CellularSensor.this.eventCount % CellularSensor.this.option == 0) {
                    LogTraceUtils.t("CellularSensor", "收到 onCellInfoChanged 事件");
                    Object[] values = CellularSensor.this.collectCellInfo();
                    CellularSensor.this.notifyListeners(CellularSensor.this, values, 3.0F);
                }

                // The counter advances whether or not this event emitted, keeping the spacing
                // fixed.
                ++CellularSensor.this.eventCount;
            }

            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // Applies the same decimation rule and the same counter as onCellInfoChanged, so a
                // signal change can use up a cell-info event's turn.
                if (CellularSensor.this.option == 1 || CellularSensor.this.eventCount % CellularSensor.this.option == 0) {
                    LogTraceUtils.t("CellularSensor", "收到 onSignalStrengthsChanged 事件");
                    Object[] values = CellularSensor.this.collectCellInfo();
                    CellularSensor.this.notifyListeners(CellularSensor.this, values, 3.0F);
                }

                ++CellularSensor.this.eventCount;
            }
        };
    }

    /**
     * Builds a fresh 19-element array: the time in ms at index 0, then 18 TelephonyManager
     * readings in a fixed order that listeners read by position. Both callbacks use it, so either
     * kind of change reports the full state.
     */
    private Object[] collectCellInfo() {
        return new Object[]{System.currentTimeMillis(), this.telephonyManager.getAllCellInfo(), this.telephonyManager.getCallState(), this.telephonyManager.getCellLocation(), this.telephonyManager.getDataActivity(), this.telephonyManager.getDataState(), this.telephonyManager.getDeviceSoftwareVersion(), this.telephonyManager.getGroupIdLevel1(), this.telephonyManager.getLine1Number(), this.telephonyManager.getNetworkCountryIso(), this.telephonyManager.getNetworkOperator(), this.telephonyManager.getNetworkOperatorName(), this.telephonyManager.getNetworkType(), this.telephonyManager.getPhoneType(), this.telephonyManager.getSimCountryIso(), this.telephonyManager.getSimOperator(), this.telephonyManager.getSimOperatorName(), this.telephonyManager.getSimSerialNumber(), this.telephonyManager.getSimState()};
    }
}
