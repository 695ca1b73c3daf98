// Stand-in for the Mapbox Maps SDK's GeoJsonSource: a source holding GeoJSON features in memory.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoJsonSource extends Source {
    private volatile List<Feature> features = Collections.emptyList();

    /**
     * The options are ignored in this stub, unlike the SDK, which passes them to the native
     * source.
     */
    public GeoJsonSource(String id, Feature feature, GeoJsonOptions options) {
        super(id);
        setGeoJson(feature);
    }

    public void setGeoJson(Feature feature) {
        features = feature == null ? Collections.<Feature>emptyList() : Collections.singletonList(feature);
    }

    public void setGeoJson(FeatureCollection collection) {
        features = collection == null || collection.features() == null ? Collections.<Feature>emptyList() : new ArrayList<>(collection.features());
    }

    public List<Feature> querySourceFeatures(Expression filter) {
        List<Feature> out = new ArrayList<>();
        for (Feature f : features) {
            if (Expression.matches(filter, f)) out.add(f);
        }
        return out;
    }
}
