/*
 * Parses JSON with Gson: one path reads the phoneConfig.json asset and picks the entry for the
 * running device model, the others turn caller strings into lists or untyped maps. Generic targets
 * come from TypeToken subclasses in this package, because a plain Class cannot carry the element
 * type.
 */
package com.bramerel.positioning.utils.data;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.bramerel.positioning.config.PhoneConfig;
import com.bramerel.positioning.net.GsonProvider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class JsonUtils {

    public static PhoneConfig loadPhoneConfig(Context context) throws IOException, GeneralSecurityException {
        PhoneConfig useConfig = null;
        String jsonString;
        try (InputStream in = context.getResources().getAssets().open("phoneConfig.json")) {
            jsonString = IOUtils.toString(in);
        }
        String phoneModel = Build.MODEL;
        Gson gson = GsonProvider.createGson();
        // The TypeToken subclass keeps List<PhoneConfig> at runtime, so Gson builds PhoneConfig
        // elements rather than generic maps.
        Type founderSetType = new PhoneConfigListType().getType();
        List<PhoneConfig> phoneConfigList = gson.fromJson(jsonString, founderSetType);
        // Every entry is scanned without stopping, so if two entries share a model the later one
        // wins, and null is returned when none match.
        for (PhoneConfig phoneConfig : phoneConfigList) {
            if (phoneConfig.getPhoneModel().equals(phoneModel)) {
                useConfig = phoneConfig;
            }
        }
        return useConfig;
    }

    public static List<?> fromJsonList(String jsonString, Type founderSetType) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, founderSetType);
    }

    public static Map<?, ?> fromJsonMap(String jsonString) {
        Gson gson = new Gson();
        Type founderSetType = new MapType().getType();
        return gson.fromJson(jsonString, founderSetType);
    }
}
