/*
 * Reply with one data object holding a versions string and a path string. Both stay strings, so
 * any version comparison is left to the reader.
 */
package com.evsaza.provistacare.ui.external.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

public class PillBoxUpgradeModel extends SetGenderModel {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String versions;
        private String path;

        public String getVersions() { return versions; }
        public String getPath() { return path; }
    }
}
