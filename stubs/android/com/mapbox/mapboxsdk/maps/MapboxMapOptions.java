// Stand-in for the Mapbox Maps SDK's MapboxMapOptions: the MapView's options (the local ideograph font family).
package com.mapbox.mapboxsdk.maps;

public class MapboxMapOptions {
    private String localIdeographFontFamily;

    public String getLocalIdeographFontFamily() {
        return localIdeographFontFamily;
    }

    public MapboxMapOptions localIdeographFontFamily(String fontFamily) {
        localIdeographFontFamily = fontFamily;
        return this;
    }
}
