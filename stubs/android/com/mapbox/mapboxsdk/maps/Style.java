// Stand-in for the Mapbox Maps SDK's Style: the layers, sources and images of a loaded style, in memory.
// A style is built from the style JSON the map fetched: its layers in order, with source, filter, layout and paint,
// and its GeoJSON sources with their features (inline, or fetched through the map's client).
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.BackgroundLayer;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Style {
    private final String uri;
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Source> sources = new HashMap<>();
    private final Map<String, Bitmap> images = new HashMap<>();

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public Layer getLayer(String id) {
        for (Layer l : layers) {
            if (l.getId().equals(id)) return l;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Layer> T getLayerAs(String id) {
        return (T) getLayer(id);
    }

    /** Inserts the layer under the one named; with no such layer it goes on top. */
    public void addLayerBelow(Layer layer, String below) {
        int i = layers.indexOf(getLayer(below));
        layers.add(i < 0 ? layers.size() : i, layer);
    }

    /**
     * A second source with an id already present replaces the first here, while the SDK throws
     * CannotAddSourceException.
     */
    public void addSource(Source source) {
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String id) {
        return (T) sources.get(id);
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public Bitmap getImage(String name) {
        return images.get(name);
    }

    /** Builds the style from its JSON; runs off the main thread, since a GeoJSON source given by URL is fetched here. */
    static Style fromJson(String uri, String json, OkHttpClient client) throws IOException {
        Style style = new Style(uri);
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        JsonObject srcs = root.has("sources") ? root.getAsJsonObject("sources") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : srcs.entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            if (!"geojson".equals(s.get("type").getAsString())) {
                style.addSource(new Source(e.getKey()) {});
                continue;
            }
            JsonElement data = s.get("data");
            if (data != null && data.isJsonPrimitive()) {
                try (Response r = client.newCall(new Request.Builder().url(data.getAsString()).build()).execute()) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " for " + data.getAsString());
                    data = new JsonParser().parse(r.body().string());
                }
            }
            GeoJsonSource source = new GeoJsonSource(e.getKey(), null, null);
            if (data != null) source.setGeoJson(FeatureCollection.fromJson(data.toString()));
            style.addSource(source);
        }
        for (JsonElement el : root.has("layers") ? root.getAsJsonArray("layers") : new com.google.gson.JsonArray()) {
            JsonObject o = el.getAsJsonObject();
            // Of each layer only id, type, source, filter, layout and paint are read, so minzoom,
            // maxzoom and source-layer, which the SDK applies, are dropped.
            String id = o.get("id").getAsString(), type = o.get("type").getAsString();
            String source = o.has("source") ? o.get("source").getAsString() : null;
            Layer layer = "fill".equals(type) ? new FillLayer(id, source) : "line".equals(type) ? new LineLayer(id, source)
                    : "symbol".equals(type) ? new SymbolLayer(id, source) : "circle".equals(type) ? new CircleLayer(id, source)
                    : "background".equals(type) ? new BackgroundLayer(id) : new Layer(id, source) {};
            if (o.has("filter")) layer.setFilter(Expression.convert(o.get("filter")));
            for (String group : new String[]{"layout", "paint"}) {
                if (!o.has(group)) continue;
                for (Map.Entry<String, JsonElement> p : o.getAsJsonObject(group).entrySet()) {
                    JsonElement v = p.getValue();
                    Object value = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? v.getAsString() : Expression.convert(v);
                    layer.setProperties(new PropertyValue<>(p.getKey(), value));
                }
            }
            style.layers.add(layer);
        }
        return style;
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
