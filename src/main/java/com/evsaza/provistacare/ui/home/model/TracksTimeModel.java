/*
 * Pairs a time string with two separate flags, check and click, both false until set.
 */
package com.evsaza.provistacare.ui.home.model;

public class TracksTimeModel {
    private String time;
    private boolean check;
    private boolean click;

    /**
     * time is fixed here, since it has no setter, and only the two flags change afterwards.
     */
    public TracksTimeModel(String time) {
        this.time = time;
    }

    public String getTime() { return time; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    public boolean isClick() { return click; }
    public void setClick(boolean click) { this.click = click; }
}
