/*
 * Sets a floor chosen by the caller as the current floor, restarts the locator so later locates
 * use it, and logs the floor as JSON.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector;

import com.google.gson.Gson;
import com.bramerel.signal.place.Floor;

class FloorChangeTask implements Runnable {
  final SiteDetector detector;

  final Floor floor;

  FloorChangeTask(SiteDetector detector, Floor floor) {
    this.detector = detector;
    this.floor = floor;
  }

  @Override
  public void run() {
    detector.currentFloor.set(floor);
    detector.locator.restart();
    detector.LOGGER.debug("Change floor to {}", new Gson().toJson(floor));
  }
}
