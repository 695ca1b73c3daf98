/*
 * Lists the four positioning states, each carrying an index equal to its declaration order.
 */
package com.bramerel.positioning.model.info;

public enum  PositioningState {
    WAITING(0), RUNNING(1), PAUSED(2), STOPPED(3);
    private int index;

    private PositioningState(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

}
