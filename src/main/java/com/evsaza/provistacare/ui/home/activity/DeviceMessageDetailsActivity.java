package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.home.model.DeviceMessageModel;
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
 * 一台设备的消息，新的在前，每次 10 条，滑到底加载更多；打开即清零该设备的未读数。
 * Extras: "deviceId" (else the chosen device) and "type" 10000 from a push, when back opens MainActivity as the other
 * screens a push opens do (named by class name: MainActivity compiles only with the whole app).
 */
public class DeviceMessageDetailsActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private String deviceId;
    private int type;
    /** item offset of the next page */
    private int mPageIndex = 0;
    private final BaseQuickAdapter<DeviceMessageModel.DataBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<DeviceMessageModel.DataBean, BaseViewHolder>(R.layout.adapter_device_message_details_item) {
                @Override
                protected void convert(BaseViewHolder helper, DeviceMessageModel.DataBean item) {
                    helper.setText(R.id.tv_content, item.getContent());
                    helper.setText(R.id.tv_time, item.getCreateTime());
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_device_message;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("deviceId");
        if (deviceId == null) deviceId = BindDeviceManager.getInstance().getDeviceId(this);
        type = getIntent().getIntExtra("type", 0);
        findViewById(R.id.rl_back).setOnClickListener(v -> {
            if (type == 0) {
                finish();
            } else {
                startActivity(new Intent().setClassName(this, getPackageName() + ".ui.MainActivity"));
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.home_message);
        RecyclerView recyclerView = findViewById(R.id.rv_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        List<GetAllDeviceInformationModel.DataBean> saved = MessageUnReadCountUtils.getDeviceList(this);
        if (saved != null) {
            for (GetAllDeviceInformationModel.DataBean d : saved) if (deviceId.equals(d.getDeviceId())) d.setUnReadCount(0);
            MessageUnReadCountUtils.save(this, saved);
        }
        onLoadMoreRequested();
    }

    @Override
    public void onLoadMoreRequested() {
        Map<String, Object> body = new HashMap<>();
        body.put("token", LoginManager.getInstance().getToken(this));
        body.put("deviceId", deviceId);
        body.put("pageIndex", mPageIndex);
        body.put("pageSize", 10);
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + APIs.GET_DEVICE_MESSAGE).mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(body)).build()
                .execute(new ResultCallback<DeviceMessageModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("DeviceMessageModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(DeviceMessageModel response, int id) {
                        if (response.getCode() != 11) return;
                        if (mPageIndex == 0) adapter.setNewData(response.getData());
                        else adapter.addData(response.getData());
                        mPageIndex += 10;
                        if (adapter.getData().size() >= response.getTotalCount()) adapter.loadMoreEnd();
                        else adapter.loadMoreComplete();
                    }
                });
    }
}
