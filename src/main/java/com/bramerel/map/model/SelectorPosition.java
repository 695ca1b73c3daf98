package com.bramerel.map.model;

/**
 * 在MapxusMap 地图中用于放置楼宇，楼层 Selectors 的位置
 *
 */
public class SelectorPosition {

    /**
     * Selectors 显示在屏幕中心左侧
     */
    public static final int CENTER_LEFT = 101;

    /**
     * Selectors 显示在屏幕中心右侧
     */
    public static final int CENTER_RIGHT = 102;

    /**
     * Selectors 显示在屏幕左下角
     */
    public static final int BOTTOM_LEFT = 103;

    /**
     * Selectors 显示在屏幕右下角
     */
    public static final int BOTTOM_RIGHT = 104;

    /**
     * Selectors 显示在屏幕左上角
     */
    public static final int TOP_LEFT = 105;

    /**
     * Selectors 显示在屏幕右上角
     */
    public static final int TOP_RIGHT = 106;

    /**
     * Constants holder only. Positions are plain ints from 101 to 106, so any int is accepted
     * where a position is expected.
     */
    private SelectorPosition() {

    }
}
