/*
 * Captures List<PhoneConfig> as a reflective type so Gson builds typed lists.
 */
package com.bramerel.positioning.utils.data;

import com.google.gson.reflect.TypeToken;
import com.bramerel.positioning.config.PhoneConfig;

import java.util.List;

final class PhoneConfigListType extends TypeToken<List<PhoneConfig>> {
}
