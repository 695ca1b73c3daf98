/*
 * Kinds of position a request can ask for; a request parcels the constant as its ordinal.
 */
package com.bramerel.positioning.model.dto;

public enum PositionType {
    BUILDING,
    FLOOR,
    LONLAT
}
