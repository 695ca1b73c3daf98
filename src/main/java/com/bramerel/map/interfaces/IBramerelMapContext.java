/*
 * Single-method contract that hands an Android Context to an implementation through init.
 */
package com.bramerel.map.interfaces;

import android.content.Context;

public interface IBramerelMapContext {
    void init(Context context);
}
