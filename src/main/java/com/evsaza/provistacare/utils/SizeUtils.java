package com.evsaza.provistacare.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class SizeUtils {

    /**
     * Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
