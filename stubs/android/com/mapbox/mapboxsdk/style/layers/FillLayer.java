// Stand-in for the Mapbox Maps SDK's FillLayer: a fill layer drawn from a source.
package com.mapbox.mapboxsdk.style.layers;

public class FillLayer extends Layer {
    public FillLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public PropertyValue<String> getFillColor() {
        return getProperty("fill-color");
    }
}
