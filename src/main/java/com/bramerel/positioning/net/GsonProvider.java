/*
 * Builds a lenient Gson instance that reads LocationMode values through LocationMode.fromString,
 * so mode names in JSON match in any letter case.
 */
package com.bramerel.positioning.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.bramerel.positioning.model.info.LocationMode;

import java.lang.reflect.Type;

public class GsonProvider {
    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(LocationMode.class,
                new JsonDeserializer<LocationMode>() {
                    @Override
                    public LocationMode deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
                        // getAsString throws for JSON objects and arrays; a name that matches no
                        // mode yields null rather than an error.
                        return LocationMode.fromString(json.getAsString());
                    }
                });
        return builder.setLenient().create();
    }
}
