/*
 * Handles a failed global Wi-Fi locate on the executor, and only while the detector is running.
 * Codes other than 1001002 and the three nearest-not-found codes go to the session as errors. For
 * those four codes, a device that supports GNSS switches to outdoor, gets a warning and has a
 * global locate re-armed. A device without GNSS gets a not-supported error instead.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector;

import com.bramerel.positioning.R;
import com.bramerel.positioning.model.dto.ResponseDto;
import com.bramerel.positioning.model.info.ErrorInfo;
import com.bramerel.positioning.positioning.core.PositioningManager.MessageHandler;
import com.bramerel.positioning.utils.Utils;

class OriginalLocateFailureTask implements Runnable {
  final LocateListenerImpl owner;

  final ResponseDto response;

  final long timestamp;

  OriginalLocateFailureTask(LocateListenerImpl owner, ResponseDto response, long timestamp) {
    this.owner = owner;
    this.response = response;
    this.timestamp = timestamp;
  }

  @Override
  public void run() {
    if (owner.detector.running.get()) {
      owner.detector.LOGGER.error("OriginalLocateTask failed {}", response.toString());
      // getCode() is compared with equals, so a null code throws a NullPointerException before any
      // message is sent.
      if (!response.getCode().equals(1001002)
              && !response.getCode().equals(ResponseDto.NEAREST_BUILDING_NOT_FOUND)
              && !response.getCode().equals(ResponseDto.NEAREST_FLOOR_NOT_FOUND)
              && !response.getCode().equals(ResponseDto.NEAREST_LOCATION_NOT_FOUND)) {
        if (owner.detector.running.get()) {
          owner.session.obtainMessage(
            MessageHandler.MSG_ERROR, new ErrorInfo(response.getCode(), response.getMessage())).sendToTarget();
        }
      } else {
        if (Utils.isSupportGnss(owner.detector.context)) {
          String errorMessage = owner.detector.context.getString(R.string.out_of_indoor_service);
          owner.detector.LOGGER.debug(errorMessage);
          owner.detector.switchToOutdoor(timestamp);
          owner.session.obtainMessage(MessageHandler.MSG_ERROR, new ErrorInfo(ErrorInfo.WARNING, errorMessage)).sendToTarget();
          // This is set after switchToOutdoor, so the next Wi-Fi scan handled by WifiDataTask uses
          // a global locate.
          owner.detector.needsGlobalLocate.set(true);
        } else {
          String errorMessage =
                  owner.detector.context.getString(R.string.nonsupport_indoor_outdoor);
          owner.detector.LOGGER.debug(errorMessage);
          owner
                  .session
                  .obtainMessage(MessageHandler.MSG_ERROR, new ErrorInfo(ErrorInfo.ERROR_NONSUPPORT, errorMessage))
                  .sendToTarget();
        }
      }
    }
  }
}
