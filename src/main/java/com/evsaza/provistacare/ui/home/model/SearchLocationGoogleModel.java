/*
 * Holds a list of predictions, each with a place_id and a structured_formatting bean that splits
 * its text into main_text and secondary_text. It does not extend SetGenderModel, so there is no
 * code or msg.
 */
package com.evsaza.provistacare.ui.home.model;

import java.util.List;

public class SearchLocationGoogleModel {
    private List<PredictionsBean> predictions;

    public List<PredictionsBean> getPredictions() { return predictions; }

    public static class PredictionsBean {
        private String place_id;
        /**
         * Getter names keep the underscores of the fields, as in getPlace_id.
         */
        private StructuredFormattingBean structured_formatting;

        public String getPlace_id() { return place_id; }
        public StructuredFormattingBean getStructured_formatting() { return structured_formatting; }

        public static class StructuredFormattingBean {
            private String main_text;
            private String secondary_text;

            public String getMain_text() { return main_text; }
            public String getSecondary_text() { return secondary_text; }
        }
    }
}
