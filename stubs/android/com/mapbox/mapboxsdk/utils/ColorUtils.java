// Stand-in for the Mapbox Maps SDK's ColorUtils: colour ints as the style's rgba() strings.
package com.mapbox.mapboxsdk.utils;

import android.graphics.Color;

public class ColorUtils {
    public static String colorToRgbaString(int color) {
        return String.format(java.util.Locale.US, "rgba(%d, %d, %d, %s)", Color.red(color), Color.green(color),
                Color.blue(color), Float.toString(Color.alpha(color) / 255f));
    }
}
