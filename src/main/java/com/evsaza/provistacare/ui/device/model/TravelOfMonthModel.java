/*
 * Its data is a plain list of strings; nothing here parses or checks their format.
 */
package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class TravelOfMonthModel extends SetGenderModel {
    private List<String> data;

    public List<String> getData() { return data; }
}
