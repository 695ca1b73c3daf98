// Stand-in for the Mapbox Maps SDK's BackgroundLayer: the style's background, with no source.
package com.mapbox.mapboxsdk.style.layers;

public class BackgroundLayer extends Layer {
    public BackgroundLayer(String layerId) {
        super(layerId, null);
    }
}
