/*
 * Applies one indoor/outdoor detection result on the detector's executor. OUTDOOR switches to
 * outdoor only while a site is set. INDOOR with no site yet forces a global locate and starts the
 * Wi-Fi locator.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector;

class DetectionResultTask implements Runnable {
  final ResultDispatcher owner;

  final IODetectionResult result;

  final long timestamp;

  DetectionResultTask(ResultDispatcher owner, IODetectionResult result, long timestamp) {
    this.owner = owner;
    this.result = result;
    this.timestamp = timestamp;
  }

  @Override
  public void run() {
    if (IODetectionResult.OUTDOOR.equals(result)) {
      if (owner.detector.indoorSiteId.get() != null) {
        owner.detector.switchToOutdoor(timestamp);
      }
    } else if (IODetectionResult.INDOOR.equals(result)
            && owner.detector.indoorSiteId.get() == null) {
      // If the flag is already true, compareAndSet leaves it alone, so it ends true either way.
      owner.detector.needsGlobalLocate.compareAndSet(false, true);
      owner.detector.locator.startLocating();
    }
  }
}
