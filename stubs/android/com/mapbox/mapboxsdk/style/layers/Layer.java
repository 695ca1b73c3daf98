// Stand-in for the Mapbox Maps SDK's style Layer: id, source, filter and properties, held in memory.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
    private final String id;
    private final String sourceId;
    private Expression filter;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public Expression getFilter() {
        return filter;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> v : values) properties.put(v.name, v);
    }

    @SuppressWarnings("unchecked")
    public <T> PropertyValue<T> getProperty(String name) {
        PropertyValue<?> v = properties.get(name);
        // An unset property comes back with a null value here, while the SDK reads unset
        // properties from the style and gives the style spec's default.
        return (PropertyValue<T>) (v != null ? v : new PropertyValue<>(name, null));
    }

    public PropertyValue<String> getVisibility() {
        PropertyValue<String> v = getProperty("visibility");
        return v.value != null ? v : new PropertyValue<>("visibility", "visible");
    }
}
