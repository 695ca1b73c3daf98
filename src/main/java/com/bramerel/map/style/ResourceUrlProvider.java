/*
 * Turns a style id into a style URL read from the app's string resources, and gives the map server
 * URL the same way. Ids 101 to 105 each pick one resource, and any other id falls back to the
 * bramerel style, as 105 does.
 */
package com.bramerel.map.style;

import android.content.Context;

import com.bramerel.map.R;

/**
 * 通过在 res/string 中定义的默认样式，然后提供 get 方法
 */
public class ResourceUrlProvider implements UrlProvider {
    private Context context;

    public ResourceUrlProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getMapServerUrl() {
        return context.getString(R.string.mapserver_url);
    }

    @Override
    public String getStyleUrl(Integer style) {
        // The switch unboxes the Integer, so a null style throws NullPointerException instead of
        // reaching the default case.
        switch (style) {
            case 105:
                return context.getString(R.string.bramerel_style_url);
            case 103:
                return context.getString(R.string.hallowmas_style_url);
            case 102:
                return context.getString(R.string.christmas_style_url);
            case 104:
                return context.getString(R.string.mappybee_style_url);
            case 101:
                return context.getString(R.string.common_style_url);
            default:
                return context.getString(R.string.bramerel_style_url);
        }
    }
}
