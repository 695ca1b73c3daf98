/*
 * Carries one data object holding a step count and a goal, both ints, beside code and msg.
 */
package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

public class GetStepsModel extends SetGenderModel {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Both default to 0, so steps / goal divides by zero when no goal is set.
         */
        private int steps;
        private int goal;

        public int getSteps() { return steps; }
        public int getGoal() { return goal; }
    }
}
