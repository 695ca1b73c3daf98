/*
 * Two-value label that MotionSensor puts at position 1 of each record.
 */
package com.bramerel.sensing.sensor.vo;

/**
 * 运动状态：行走或静止
 */
public enum MotionState {
    Walking, Standing
}
