package com.bramerel.positioning.positioning.statemanager.sitedetector;

/**
 * Detection type
 *
 *
 */
public enum SiteDetectionType {
    /**
     * It represents that wifi locate site is global, as not site id
     */
    GLOBAL_LOCATE,
    /**
     * It represents that wifi locate original, as has site id
     */
    SINGLE_FLOOR_LOCATE
}
