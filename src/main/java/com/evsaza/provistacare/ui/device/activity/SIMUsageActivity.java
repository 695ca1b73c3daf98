/*
 * Lets the user ask the device's SIM for its balance or data traffic, and shows the reply text.
 * DeviceHeader fills the top bar; its start, load and stop follow onStart, onResume and onStop,
 * and its listener here ignores the device data. A tap on a row calls query with type "1" or "2"
 * and the TextView meant to show the answer. DeviceHeader.post sends the request, and
 * DeviceHeader.Reply calls ok on success.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.QueryBalanceAndTrafficModel;

import java.util.HashMap;
import java.util.Map;

/**
 * SIM 卡使用情况：让手表向运营商查询余额（type 1）或流量（type 2）；回复的 msg 是手表最近收到的运营商答复。
 * 运营商答复到达时推送 302 也打开这里（extra type = 10000）。
 */
public class SIMUsageActivity extends BaseActivity {
    /**
     * Created in onCreate and used by the later lifecycle methods.
     */
    private DeviceHeader header;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_sim_usage;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header = new DeviceHeader(this, new DeviceHeader.Listener() {
            // This screen needs no device data; the header only requires a listener.
            @Override
            public void onDevice(GetSingleDeviceAllInformationModel.DataBean data) {
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" is the balance query, and its answer goes into tv_balance.
                query("1", (TextView) findViewById(R.id.tv_balance));
            }
        });
        findViewById(R.id.ll_traffic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "2" is the traffic query, and its answer goes into tv_traffic.
                query("2", (TextView) findViewById(R.id.tv_traffic));
            }
        });
    }

    private void query(String type, final TextView answer) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        DeviceHeader.post(context, APIs.QUERY_BALANCE_AND_TRAFFIC, params, new DeviceHeader.Reply<QueryBalanceAndTrafficModel>(this) {
            @Override
            protected void ok(QueryBalanceAndTrafficModel model) {
                Toast.makeText(context, getString(R.string.successfully_issued_instructions), Toast.LENGTH_SHORT).show();
                // A null or empty msg keeps the previous text, so such a reply only shows the
                // toast.
                if (model.getMsg() != null && !model.getMsg().equals("")) answer.setText(model.getMsg());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        header.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the header reloads each time the screen returns to the front.
        header.load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        header.stop();
    }
}
