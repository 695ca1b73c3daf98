// Stand-in for the Mapbox Maps SDK's LineLayer: a line layer drawn from a source.
package com.mapbox.mapboxsdk.style.layers;

public class LineLayer extends Layer {
    public LineLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public PropertyValue<String> getLineColor() {
        return getProperty("line-color");
    }
}
