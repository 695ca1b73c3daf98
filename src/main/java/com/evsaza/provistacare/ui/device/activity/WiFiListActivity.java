/*
 * Shows the WiFi entries saved for the current device and opens detail or add screens from them.
 * The list is fetched inside DeviceHeader's onDevice callback rather than directly in onCreate, so
 * it follows whichever device the header loads. header.load runs on every onResume. A row tap
 * hands that row's data object to WiFiDetailActivity under "GetWiFiListModel", and the add button
 * opens AddWiFiActivity.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.adapter.WiFiListAdapter;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.GetWiFiListModel;
import com.evsaza.provistacare.utils.SpacesItemDecoration;

import java.util.HashMap;

/**
 * 常用地址：设备保存的 WiFi 分组；点按看详情，右上角添加
 */
public class WiFiListActivity extends BaseActivity {
    /**
     * Holds the fetched entries; a tapped row's item is read back from its data.
     */
    private WiFiListAdapter adapter;
    private DeviceHeader header;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_wifi_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header = new DeviceHeader(this, new DeviceHeader.Listener() {
            @Override
            public void onDevice(GetSingleDeviceAllInformationModel.DataBean data) {
                // Fetched only after the header has device data, and again every time it reports.
                getWiFiList();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        // Applies SpacesItemDecoration with 1 to the list.
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WiFiListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                Intent intent = new Intent(context, WiFiDetailActivity.class);
                // putExtra accepts this object only as Serializable or Parcelable, so the list
                // element type must stay one of those.
                intent.putExtra("GetWiFiListModel", adapter.getData().get(position));
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AddWiFiActivity.class));
            }
        });
    }

    private void getWiFiList() {
        DeviceHeader.post(context, APIs.GET_WIFI_LIST, new HashMap<String, Object>(), new DeviceHeader.Reply<GetWiFiListModel>(this) {
            @Override
            protected void ok(GetWiFiListModel model) {
                // setNewData replaces the whole list, so repeated loads do not append duplicates.
                adapter.setNewData(model.getData());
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
        header.load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        header.stop();
    }
}
