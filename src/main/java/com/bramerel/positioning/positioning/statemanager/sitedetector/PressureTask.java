/*
 * Marks that the next Wi-Fi scan should use a global locate instead of a single-floor locate,
 * after the pressure trigger fires.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector;

class PressureTask implements Runnable {
  final SiteDetector detector;

  PressureTask(SiteDetector detector) {
    this.detector = detector;
  }

  @Override
  public void run() {
    detector.needsGlobalLocate.set(true);
    detector.LOGGER.debug("Pressure change, do global wifi locate.");
  }
}
