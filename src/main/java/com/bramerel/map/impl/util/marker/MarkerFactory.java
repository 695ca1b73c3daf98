/*
 * Builds Mapbox marker options from either a BramerelMarkerOptions or a BramerelMarker2 by copying
 * position, snippet and title and turning a drawable resource into an icon bitmap. Both overloads
 * take the context from BramerelMapContext and fall back to the bramerel_marker drawable when no
 * icon is set. The resource goes through loadBitmap and scaleBitmap before IconFactory wraps it.
 */
package com.bramerel.map.impl.util.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.bramerel.map.BramerelMapContext;
import com.bramerel.map.R;
import com.bramerel.map.impl.BramerelMarker2;
import com.bramerel.map.model.BramerelMarkerOptions;

public class MarkerFactory {

    /**
     * Private so the class is used only through its static methods.
     */
    private MarkerFactory() {

    }

    /**
     * Converts the marker options to Mapbox marker options, using the default marker icon when none is set.
     */
    public static MarkerOptions toMapboxMarkerOptions(BramerelMarkerOptions bramerelMarkerOptions) {
        MarkerOptions mapboxMarkerOptions = new MarkerOptions();
        mapboxMarkerOptions.position(LatLngConverter.toMapbox(bramerelMarkerOptions.getPosition()));
        mapboxMarkerOptions.snippet(bramerelMarkerOptions.getSnippet());
        mapboxMarkerOptions.title(bramerelMarkerOptions.getTitle());
        // getContext() must return a usable Context here, because both IconFactory and the
        // resource loading use it.
        IconFactory iconFactory = IconFactory.getInstance(BramerelMapContext.getContext());
        // A non-null icon is used as the drawable resource id passed to loadBitmap.
        if (bramerelMarkerOptions.getIcon() != null) {
            mapboxMarkerOptions.icon(iconFactory.fromBitmap(loadBitmap(BramerelMapContext.getContext(), bramerelMarkerOptions.getIcon())));
        } else {
            mapboxMarkerOptions.icon(iconFactory.fromBitmap(loadBitmap(BramerelMapContext.getContext(), R.drawable.bramerel_marker)));
        }
        return mapboxMarkerOptions;
    }

    /**
     * Same conversion as the BramerelMarkerOptions overload; both need to stay in step.
     */
    public static MarkerOptions toMapboxMarkerOptions(BramerelMarker2 marker) {
        MarkerOptions mapboxMarkerOptions = new MarkerOptions();
        mapboxMarkerOptions.position(LatLngConverter.toMapbox(marker.getPosition()));
        mapboxMarkerOptions.snippet(marker.getSnippet());
        mapboxMarkerOptions.title(marker.getTitle());
        IconFactory iconFactory = IconFactory.getInstance(BramerelMapContext.getContext());
        if (marker.getIcon() != null) {
            mapboxMarkerOptions.icon(iconFactory.fromBitmap(loadBitmap(BramerelMapContext.getContext(), marker.getIcon())));
        } else {
            mapboxMarkerOptions.icon(iconFactory.fromBitmap(loadBitmap(BramerelMapContext.getContext(), R.drawable.bramerel_marker)));
        }
        return mapboxMarkerOptions;
    }

    private static Bitmap scaleBitmap(Bitmap origin, float newHeight) {
        // With newHeight 1 the new bitmap is twice the original height at the same width: a 40x60
        // icon becomes 40x120, with the image drawn at the top and the lower half left
        // transparent.
        int iconHeight = (int) (newHeight * 2 * origin.getHeight());
        Bitmap newBM = Bitmap.createBitmap(origin.getWidth(), iconHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBM);
        canvas.drawBitmap(origin.copy(Bitmap.Config.ARGB_8888, false), 0, 0, null);
        return newBM;
    }

    /**
     * Load marker resources.
     *
     * @param drawableRes drawable id
     * @return bitmap
     */
    private static Bitmap loadBitmap(Context context, @DrawableRes int drawableRes) {
        // The resource must be a bitmap drawable or the cast fails; scale factor 1 yields the
        // doubled-height bitmap from scaleBitmap.
        BitmapDrawable bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, drawableRes));
        return scaleBitmap(bitmap.getBitmap(), 1);
    }
}
