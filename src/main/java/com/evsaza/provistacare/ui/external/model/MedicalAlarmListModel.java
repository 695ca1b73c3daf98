/*
 * A plain time and pills pair, both strings, set once in the constructor. It has no setters and no
 * parent model.
 */
package com.evsaza.provistacare.ui.external.model;

public class MedicalAlarmListModel {
    private String time;
    private String pills;

    public MedicalAlarmListModel(String time, String pills) {
        this.time = time;
        this.pills = pills;
    }

    public String getTime() { return time; }
    public String getPills() { return pills; }
}
