/*
 * Captures Map<?, ?> as a reflective type for Gson map parsing.
 */
package com.bramerel.positioning.utils.data;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class MapType extends TypeToken<Map<?, ?>> {
}
