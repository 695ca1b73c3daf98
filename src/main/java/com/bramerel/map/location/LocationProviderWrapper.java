/*
 * Bridges an IndoorLocationProvider to a LocationUpdateDispatcher. start stores the dispatcher and
 * registers one shared listener, which wraps each IndoorLocation in an IndoorLatLng and forwards
 * it; stop unregisters that same listener.
 */
package com.bramerel.map.location;

import com.bramerel.positioning.provider.api.IndoorLocation;
import com.bramerel.positioning.provider.api.IndoorLocationProvider;
import com.bramerel.services.model.IndoorLatLng;

/**
 * Listens to an {@link IndoorLocationProvider} while started and passes its locations on as
 * {@link IndoorLatLng}s.
 */
public final class LocationProviderWrapper {

  private final IndoorLocationProvider provider;
  /**
   * Assigned in start before addListener, so it is set before the provider can call the listener;
   * it is kept after stop.
   */
  private LocationUpdateDispatcher dispatcher;

  /**
   * One instance for the wrapper's life, so removeListener in stop gets the same object that
   * addListener got.
   */
  private final IndoorLocationProvider.IndoorLocationListener listener =
      new IndoorLocationProvider.IndoorLocationListener() {
        @Override
        public void onLocationChanged(IndoorLocation location) {
          dispatcher.onLocationChanged(new IndoorLatLng(location));
        }
      };

  public LocationProviderWrapper(IndoorLocationProvider provider) {
    this.provider = provider;
  }

  void start(LocationUpdateDispatcher dispatcher) {
    this.dispatcher = dispatcher;
    provider.addListener(listener);
  }

  void stop() {
    provider.removeListener(listener);
  }
}
