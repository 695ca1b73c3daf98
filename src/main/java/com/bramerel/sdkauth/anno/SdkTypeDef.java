package com.bramerel.sdkauth.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identify the normal definition of {@link com.bramerel.sdkauth.constant.SdkType}
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SdkTypeDef {
}
