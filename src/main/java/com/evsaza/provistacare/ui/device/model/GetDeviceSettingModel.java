/*
 * Its data reuses the DeviceSettingBean nested in GetSingleDeviceAllInformationModel, so both
 * responses share one settings shape.
 */
package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

public class GetDeviceSettingModel extends SetGenderModel {
    private GetSingleDeviceAllInformationModel.DataBean.DeviceSettingBean data;

    public GetSingleDeviceAllInformationModel.DataBean.DeviceSettingBean getData() { return data; }
}
