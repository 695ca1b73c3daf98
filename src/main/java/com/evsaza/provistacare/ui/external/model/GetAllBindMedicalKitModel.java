/*
 * Reply whose data list reuses the DataBean nested in GetAllMedicalKitDataModel instead of
 * declaring its own entry type.
 */
package com.evsaza.provistacare.ui.external.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class GetAllBindMedicalKitModel extends SetGenderModel {
    private List<GetAllMedicalKitDataModel.DataBean> data;

    public List<GetAllMedicalKitDataModel.DataBean> getData() { return data; }
}
