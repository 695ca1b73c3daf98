package com.evsaza.provistacare.customview.timePicker;

/**
 * 选择器显示的字段
 */
public enum Type {
    // 时、分
    HOURS_MINS
}
