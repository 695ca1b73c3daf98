/*
 * Lists the user's bound devices with unread-message badges and opens a device's messages on tap.
 * Each onResume fetches all devices with the login token and user id. It then overwrites each
 * device's unread count with the locally saved count for the same device id and replaces the
 * adapter's data, so counts that changed while the screen was away show on return. The adapter is
 * created with the activity and is fed only through setNewData.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.utils.MessageUnReadCountUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 设备消息：每台已绑定设备一行，带推送累计的未读数；点一行进入该设备的消息（DeviceMessageDetailsActivity）。
 */
public class DeviceMessageListActivity extends BaseActivity {

    /**
     * The badge text is always set, but the badge is shown only when the count is above zero, so a
     * zero count leaves no empty bubble.
     */
    private final BaseQuickAdapter<GetAllDeviceInformationModel.DataBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<GetAllDeviceInformationModel.DataBean, BaseViewHolder>(R.layout.adapter_device_message_item) {
                @Override
                protected void convert(BaseViewHolder helper, GetAllDeviceInformationModel.DataBean item) {
                    helper.setText(R.id.tv_deviceName, item.getNickName());
                    helper.setText(R.id.tv_unReadCount, String.valueOf(item.getUnReadCount()));
                    helper.getView(R.id.tv_unReadCount).setVisibility(item.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_device_message;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.home_message);
        RecyclerView recyclerView = findViewById(R.id.rv_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The position indexes the adapter's current data, so the tapped row's device id is passed
        // in the "deviceId" extra.
        adapter.setOnItemClickListener((a, view, position) -> startActivity(new Intent(this, DeviceMessageDetailsActivity.class)
                .putExtra("deviceId", adapter.getData().get(position).getDeviceId())));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, Object> body = new HashMap<>();
        body.put("token", LoginManager.getInstance().getToken(this));
        body.put("userId", LoginManager.getInstance().getUserId(this));
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE).mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(body)).build()
                .execute(new ResultCallback<GetAllDeviceInformationModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged, and the list keeps its previous rows.
                        Log.d("GetAllDevice", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetAllDeviceInformationModel response, int id) {
                        // Any result code other than 11 is ignored and the list is left as it was.
                        if (response.getCode() != 11) return;
                        // An empty device list still reaches setNewData below, which clears any
                        // earlier rows after the toast.
                        if (response.getData().isEmpty()) {
                            Toast.makeText(DeviceMessageListActivity.this, getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                        }
                        // 未读数以本地保存的为准（推送到达时累加）
                        List<GetAllDeviceInformationModel.DataBean> saved = MessageUnReadCountUtils.getDeviceList(DeviceMessageListActivity.this);
                        // Devices are matched by device id in a nested loop, and a device with no
                        // saved match keeps the server's count. When nothing was saved locally,
                        // the loop walks the response itself, so each device matches itself and
                        // keeps its own count. Example: the server sends 0 and the saved count for
                        // the same id is 3, so the row shows 3.
                        for (GetAllDeviceInformationModel.DataBean device : response.getData())
                            for (GetAllDeviceInformationModel.DataBean s : saved == null ? response.getData() : saved)
                                if (device.getDeviceId().equals(s.getDeviceId())) device.setUnReadCount(s.getUnReadCount());
                        adapter.setNewData(response.getData());
                    }
                });
    }
}
