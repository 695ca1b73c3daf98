/*
 * Base for settings screens where one of n rows is chosen. Subclasses supply the row ids, the
 * matching tick ids, how to read the current value from device data, and how to send a value. Row
 * i stands for the string value i + 1. After each header load, the tick matching current() is
 * shown. A row click by an allowed user calls send, and the subclass calls done on success so the
 * new row gets the tick.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;

/**
 * 单选设置页：每行一个取值 "1".."n"，选中行打勾；管理员点一行即发送该值
 */
public abstract class ChoiceSettingActivity extends BaseActivity {
    private DeviceHeader header;

    /** 各行及其勾的 id，第 i 行的取值为 i + 1 */
    protected abstract int[] rows();

    /**
     * Must match rows() in length and order, since both use index i for value i + 1.
     */
    protected abstract int[] ticks();

    /** 设备当前的取值 */
    protected abstract Object current(GetSingleDeviceAllInformationModel.DataBean data);

    /** 发送取值，成功后调用 done(value) */
    protected abstract void send(String value);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header = new DeviceHeader(this, new DeviceHeader.Listener() {
            @Override
            public void onDevice(GetSingleDeviceAllInformationModel.DataBean data) {
                // String.valueOf turns the current value, such as the integer 2, into "2", which
                // ticks the second row. A value outside 1..n, or null (which becomes "null"),
                // ticks no row.
                select(String.valueOf(current(data)));
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < rows().length; i++) {
            final String value = String.valueOf(i + 1);
            findViewById(rows()[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only user types below 3 may send. The check runs on each click, so a user
                    // type saved by a device switch applies at once.
                    if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                        send(value);
                    } else {
                        Toast.makeText(context, getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    protected void done(String value) {
        Toast.makeText(context, getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
        select(value);
    }

    private void select(String value) {
        // Every tick is set or cleared on each call, so when value is in range exactly one tick
        // ends up selected.
        for (int i = 0; i < ticks().length; i++) findViewById(ticks()[i]).setSelected(value.equals(String.valueOf(i + 1)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        header.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        header.load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        header.stop();
    }
}
