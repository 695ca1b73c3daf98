/*
 * Initialises the Mapbox SDK with the context and access token, then routes Mapbox HTTP requests
 * through a client built by HttpClientFactory.
 */
package com.bramerel.map.impl;

import android.content.Context;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.module.http.HttpRequestUtil;
import com.bramerel.map.interfaces.IBramerelMapContext;
import com.bramerel.services.HttpClientFactory;

class MapboxContextInitializer implements IBramerelMapContext {

  private static final String ACCESS_TOKEN = "pk.YOUR_ACCESS_TOKEN";

  @Override
  public void init(Context context) {
    Mapbox.getInstance(context, ACCESS_TOKEN);
    HttpRequestUtil.setOkHttpClient(HttpClientFactory.createClient(false));
  }

}
