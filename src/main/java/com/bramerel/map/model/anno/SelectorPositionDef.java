package com.bramerel.map.model.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Represent the different positions that indoor selector can be put.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SelectorPositionDef {
}
