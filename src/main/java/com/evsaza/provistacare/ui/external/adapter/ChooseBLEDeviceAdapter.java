/*
 * Binds a list of device models to rows of one item layout, each row showing only the model's
 * name.
 */
package com.evsaza.provistacare.ui.external.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.external.model.ChooseBLEDeviceModel;

/**
 * 选择连接的第三方设备列表
 */
public class ChooseBLEDeviceAdapter extends BaseQuickAdapter<ChooseBLEDeviceModel, BaseViewHolder> {
    public ChooseBLEDeviceAdapter() {
        super(R.layout.adapter_choose_ble_device_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseBLEDeviceModel item) {
        // This runs on every bind, including for recycled rows, so the name is rewritten from the
        // current item each time.
        helper.setText(R.id.tv_deviceName, item.getName());
    }
}
