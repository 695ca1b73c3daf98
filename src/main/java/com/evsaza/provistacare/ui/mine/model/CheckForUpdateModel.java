/*
 * Carries a filePath and a versions string inside data, beside the code and msg inherited from
 * SetGenderModel.
 */
package com.evsaza.provistacare.ui.mine.model;

public class CheckForUpdateModel extends SetGenderModel {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String filePath;
        private String versions;

        public String getFilePath() { return filePath; }
        public String getVersions() { return versions; }
    }
}
