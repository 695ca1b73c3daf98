// Stand-in for the Mapbox Maps SDK's GeoJsonOptions: a GeoJSON source's options (none are set by the code).
package com.mapbox.mapboxsdk.style.sources;

public class GeoJsonOptions extends java.util.HashMap<String, Object> {
}
