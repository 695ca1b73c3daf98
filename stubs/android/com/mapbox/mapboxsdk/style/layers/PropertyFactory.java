// Stand-in for the Mapbox Maps SDK's PropertyFactory: layout and paint properties under their style-spec names.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.utils.ColorUtils;

/**
 * Every factory here returns a plain PropertyValue, while the SDK returns its LayoutPropertyValue
 * or PaintPropertyValue subclass.
 */
public class PropertyFactory {
    public static PropertyValue<String> visibility(String value) {
        return new PropertyValue<>("visibility", value);
    }

    public static PropertyValue<String> fillColor(int value) {
        return new PropertyValue<>("fill-color", ColorUtils.colorToRgbaString(value));
    }

    public static PropertyValue<Float> fillOpacity(Float value) {
        return new PropertyValue<>("fill-opacity", value);
    }

    public static PropertyValue<String> lineColor(int value) {
        return new PropertyValue<>("line-color", ColorUtils.colorToRgbaString(value));
    }

    public static PropertyValue<Expression> textField(Expression value) {
        return new PropertyValue<>("text-field", value);
    }

    public static PropertyValue<Expression> iconSize(Expression value) {
        return new PropertyValue<>("icon-size", value);
    }

    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
        return new PropertyValue<>("icon-allow-overlap", value);
    }

    public static PropertyValue<Boolean> iconIgnorePlacement(Boolean value) {
        return new PropertyValue<>("icon-ignore-placement", value);
    }

    public static PropertyValue<String> iconRotationAlignment(String value) {
        return new PropertyValue<>("icon-rotation-alignment", value);
    }

    public static PropertyValue<Expression> iconRotate(Expression value) {
        return new PropertyValue<>("icon-rotate", value);
    }

    public static PropertyValue<Expression> iconImage(Expression value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<Expression> iconOpacity(Expression value) {
        return new PropertyValue<>("icon-opacity", value);
    }

    public static PropertyValue<Expression> iconOffset(Expression value) {
        return new PropertyValue<>("icon-offset", value);
    }

    public static PropertyValue<Expression> circleRadius(Expression value) {
        return new PropertyValue<>("circle-radius", value);
    }

    public static PropertyValue<Expression> circleColor(Expression value) {
        return new PropertyValue<>("circle-color", value);
    }

    public static PropertyValue<Expression> circleOpacity(Expression value) {
        return new PropertyValue<>("circle-opacity", value);
    }

    public static PropertyValue<Expression> circleStrokeColor(Expression value) {
        return new PropertyValue<>("circle-stroke-color", value);
    }

    public static PropertyValue<String> circlePitchAlignment(String value) {
        return new PropertyValue<>("circle-pitch-alignment", value);
    }
}
