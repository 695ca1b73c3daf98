/*
 * Two-value label that PostureSensor puts at position 1 of each record.
 */
package com.bramerel.sensing.sensor.vo;

/**
 * 手机姿态：平放（屏幕朝上或朝下）或非平放；toString 即常量名
 */
public enum PostureState {
    Flat, NonFlat
}
