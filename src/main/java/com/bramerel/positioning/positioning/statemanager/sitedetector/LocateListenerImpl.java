/*
 * Receives Wi-Fi locator callbacks and turns each into a task on the detector's single-thread
 * executor. Site results become SiteUpdateTask, global errors become OriginalLocateFailureTask and
 * single-floor errors become SingleFloorFailureTask. The session is passed to the tasks so they
 * can send error messages.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector;

import com.bramerel.positioning.model.dto.ResponseDto;
import com.bramerel.positioning.positioning.core.PositioningManager.MessageHandler;
import com.bramerel.positioning.positioning.statemanager.sitedetector.detection.WifiLocatorListener;
import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;

import java.util.Map;

class LocateListenerImpl implements WifiLocatorListener {
  final SiteDetector detector;

  final MessageHandler session;

  LocateListenerImpl(SiteDetector detector, MessageHandler session) {
    this.detector = detector;
    this.session = session;
  }

  @Override
  public void onLocateResult(
          SiteDetectionType type, String siteId, Floor floor, Map<LatLon2, Double> data, long timestamp) {
    // The lock matches the executor creation and shutdown in SiteDetector, so the executor cannot
    // be replaced during this submit. A submit rejected while shutdown is in progress is caught
    // and printed, and the result is dropped.
    detector.lock.lock();
    try {
      if (!detector.executor.isTerminated()) {
        detector.executor.submit(new SiteUpdateTask(this, timestamp, siteId, floor, type, data));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      detector.lock.unlock();
    }
  }

  @Override
  public void onGlobalError(ResponseDto response, long timestamp) {
    detector.lock.lock();
    try {
      if (!detector.executor.isTerminated()) {
        detector.executor.submit(new OriginalLocateFailureTask(this, response, timestamp));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      detector.lock.unlock();
    }
  }

  @Override
  public void onSingleFloorError(ResponseDto response, long timestamp) {
    detector.lock.lock();
    try {
      if (!detector.executor.isTerminated()) {
        detector.executor.submit(new SingleFloorFailureTask(this, response));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      detector.lock.unlock();
    }
  }
}
