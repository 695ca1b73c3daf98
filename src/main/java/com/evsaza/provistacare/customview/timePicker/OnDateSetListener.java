/*
 * Receives the time confirmed in TimePickerDialog; the dialog passes itself as the first argument.
 */
package com.evsaza.provistacare.customview.timePicker;

/**
 * 点击确定后回调选中的时间（毫秒）
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
