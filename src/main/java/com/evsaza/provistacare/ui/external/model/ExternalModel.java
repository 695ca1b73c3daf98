/*
 * Reply listing entries, each carrying an int type, a string id and a name. The type here is a
 * plain int with no named constants or checks on its range.
 */
package com.evsaza.provistacare.ui.external.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class ExternalModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int type;
        private String id;
        private String name;

        public int getType() { return type; }
        public String getId() { return id; }
        public String getName() { return name; }
    }
}
