package com.bramerel.map.model;

/**
 * 定义地图的颜色样式，默认为 {@link Style#BRAMEREL BRAMEREL}
 *
 */
public class Style {

    public static final int COMMON = 101;

    public static final int CHRISTMAS = 102;

    public static final int HALLOWMAS = 103;

    public static final int MAPPYBEE = 104;

    /**
     * BramerelMapOptions and BramerelMapState both start with this value.
     */
    public static final int BRAMEREL = 105;

    private Style() {

    }
}
