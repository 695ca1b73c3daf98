/*
 * Applies a Wi-Fi locate result on the executor. When no site is set, it reports the switch to
 * indoor. After a global result it clears the global-locate flag, so later scans use single-floor
 * locates. It then stores the site and floor and passes the result to every listener.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector;

import com.bramerel.signal.place.Floor;

import java.util.Map;

class SiteUpdateTask implements Runnable {
  final LocateListenerImpl owner;

  final long timestamp;

  final String siteId;

  final Floor floor;

  final SiteDetectionType type;

  final Map data;

  SiteUpdateTask(
          LocateListenerImpl owner,
          long timestamp,
          String siteId,
          Floor floor,
          SiteDetectionType type,
          Map data) {
    this.owner = owner;
    this.timestamp = timestamp;
    this.siteId = siteId;
    this.floor = floor;
    this.type = type;
    this.data = data;
  }

  @Override
  public void run() {
    if (owner.detector.indoorSiteId.get() == null) {
      owner.detector.notifyListeners(false, timestamp);
      owner.detector.indoorSiteId.set(siteId);
      owner.detector.currentFloor.set(floor);
      owner.detector.LOGGER.debug("IO change from Outdoor to Indoor.");
    }

    if (SiteDetectionType.GLOBAL_LOCATE.equals(type)) {
      owner.detector.LOGGER.debug("isNeededToDoGlobalWifiLocate change to false");
      owner.detector.needsGlobalLocate.compareAndSet(true, false);
    }

    // siteId and floor must be non-null, because equals is called on them; here they can only
    // differ from the stored values when the first block did not run.
    if (!siteId.equals(owner.detector.indoorSiteId.get())) {
      owner.detector.indoorSiteId.set(siteId);
    }
    if (!floor.equals(owner.detector.currentFloor.get())) {
      owner.detector.currentFloor.set(floor);
    }

    for (SiteDetectionListener l : owner.detector.listeners) {
      l.onSiteDetected(siteId, floor, data, timestamp);
    }
  }
}
