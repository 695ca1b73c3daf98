/*
 * Holds one step value that is set only in the constructor, since there is no setter.
 */
package com.evsaza.provistacare.ui.home.model;

public class SetGoalStepModel {
    private int step;

    public SetGoalStepModel(int step) {
        this.step = step;
    }

    public int getStep() { return step; }
}
