/*
 * Receives indoor/outdoor detection results and queues each one as a DetectionResultTask on the
 * detector's executor, under its lock. The submit is skipped once the executor has terminated.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector;

import com.bramerel.positioning.positioning.statemanager.sitedetector.detection.IoDetectionListener;

class ResultDispatcher implements IoDetectionListener {
  final SiteDetector detector;

  ResultDispatcher(SiteDetector detector) {
    this.detector = detector;
  }

  @Override
  public void onDetectionResult(long timestamp, IODetectionResult result) {
    detector.lock.lock();
    try {
      if (!detector.executor.isTerminated()) {
        detector.executor.submit(new DetectionResultTask(this, result, timestamp));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      detector.lock.unlock();
    }
  }
}
