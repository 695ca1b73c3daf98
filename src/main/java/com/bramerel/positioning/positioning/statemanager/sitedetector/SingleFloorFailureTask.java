/*
 * Handles a failed single-floor Wi-Fi locate while the detector is running. The three
 * nearest-not-found codes send the session a floor-not-supported warning. Any other code is only
 * logged, and locating continues.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector;

import com.bramerel.positioning.R;
import com.bramerel.positioning.model.dto.ResponseDto;
import com.bramerel.positioning.model.info.ErrorInfo;
import com.bramerel.positioning.positioning.core.PositioningManager.MessageHandler;

class SingleFloorFailureTask implements Runnable {
  final LocateListenerImpl owner;

  final ResponseDto response;

  SingleFloorFailureTask(LocateListenerImpl owner, ResponseDto response) {
    this.owner = owner;
    this.response = response;
  }

  @Override
  public void run() {
    // Failures that arrive after pause or stop are ignored.
    if (owner.detector.running.get()) {
      owner.detector.LOGGER.error("SingleFloorLocateTask failed {}", response.toString());
      if (response.getCode() == ResponseDto.NEAREST_BUILDING_NOT_FOUND
              || response.getCode() == ResponseDto.NEAREST_FLOOR_NOT_FOUND
              || response.getCode() == ResponseDto.NEAREST_LOCATION_NOT_FOUND) {
        owner
                .session
                .obtainMessage(
                  MessageHandler.MSG_ERROR,
                  new ErrorInfo(ErrorInfo.WARNING, owner.detector.context.getString(R.string.floor_not_support)))
                .sendToTarget();
      } else {
        owner.detector.LOGGER.debug("Continue");
      }
    }
  }
}
