/*
 * A response whose data is a single string rather than an object.
 */
package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

public class GetDevicePasswordModel extends SetGenderModel {
    private String data;

    public String getData() { return data; }
}
