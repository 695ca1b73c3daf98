/*
 * Runs one Wi-Fi scan through the locator on the executor. While needsGlobalLocate is set it does
 * a global locate; otherwise it does a single-floor locate with the current site and floor id.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector;

import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.raw.wifi.WifiReading;

class WifiDataTask implements Runnable {
  final SiteDetector detector;

  final Sensor2 reading;

  WifiDataTask(SiteDetector detector, Sensor2 reading) {
    this.detector = detector;
    this.reading = reading;
  }

  @Override
  public void run() {
    detector.LOGGER.debug(
            "wifi get {}, global locate {}", reading.getTimestamp(), detector.needsGlobalLocate);
    WifiReading reading = (WifiReading) this.reading;

    if (detector.needsGlobalLocate.get()) {
      detector.locator.locateGlobal(reading);
    } else {
      // Relies on currentFloor being set; if it is null, getId throws inside this task.
      detector.locator.locateSingleFloor(
              detector.indoorSiteId.get(), detector.currentFloor.get().getId(), reading);
    }
  }
}
