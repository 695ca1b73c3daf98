/*
 * Shows a paged list of messages for the pill box named in BindDeviceManager, ten per request.
 * onResume and pull-to-refresh reset mPageIndex to 0 and load the first page, which replaces the
 * list. The adapter's load-more callback then fetches later pages, which are appended. Each
 * successful response moves mPageIndex on by 10 and decides, from totalCount, whether more can be
 * loaded. The intent extras only affect what the back button does.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.MainActivity;
import com.evsaza.provistacare.ui.external.adapter.PillBoxMessageAdapter;
import com.evsaza.provistacare.ui.external.model.PillBoxMessageModel;
import com.evsaza.provistacare.utils.SpacesItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class PillBoxMessageActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private PillBoxMessageAdapter adapter;
    /**
     * Sent as pageIndex. It is reset to 0 before a first-page load and grows by 10 after each
     * successful page, so the requests send 0, 10, 20 in turn.
     */
    private int mPageIndex = 0;
    /**
     * Read from the "type" extra, defaulting to 0. Zero makes back simply finish.
     */
    private int type = 0;
    /**
     * Set from the "Activity" extra when present, and otherwise kept as "".
     */
    private String whichActivity = "";

    @BindView(R.id.rv_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.sf_refresh)
    SwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_external_pill_box_message;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        // Without this check a missing extra would put null into whichActivity and break the
        // equals call in the back handler.
        if (intent.getStringExtra("Activity") != null){
            whichActivity = intent.getStringExtra("Activity");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds 30 units of spacing between message rows.
        recyclerView.addItemDecoration(new SpacesItemDecoration(30));
        initViews();
    }

    private void initViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When type is nonzero and no "Activity" extra was given, back opens MainActivity
                // without finishing this one. When type is nonzero and the extra was given, it
                // just finishes.
                if (type == 0){
                    finish();
                }else {
                    if(whichActivity.equals(""))
                        startActivity(new Intent(context, MainActivity.class));
                    else
                        finish();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay, restarts from page 0 so that the response replaces the
                // list rather than appending to it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPageIndex = 0;
                        getMessageByDeviceId(LoginManager.getInstance().getToken(context),
                                LoginManager.getInstance().getUserId(context), BindDeviceManager.getInstance().getMedicalName(context));
                    }
                }, 1000);
            }
        });
        // Created once, before any data arrives. Hooking load-more to the recycler lets the
        // adapter call onLoadMoreRequested as the list nears its end.
        adapter = new PillBoxMessageAdapter();
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The pill box name from BindDeviceManager arrives here as deviceID and is posted as deviceId
     * together with the current mPageIndex and a fixed pageSize of 10.
     */
    private void getMessageByDeviceId(String token, String userID, String deviceID) {
        String url = APIs.getHostApiUrl() + APIs.GET_MESSAGE_BY_DEVICE_ID;
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userID);
        params.put("deviceId", deviceID);
        params.put("pageIndex", mPageIndex);
        params.put("pageSize", 10);
        String json = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<PillBoxMessageModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                        // Runs after every request, load-more included, so the swipe spinner never
                        // stays on.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("MessageDetailsModel", "onError------" + e);
                        // Marks the load-more footer as failed so the adapter can offer a retry.
                        // This also runs when a first-page load fails.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(PillBoxMessageModel response, int id) {
                        Log.d("MessageDetailsModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            if (refreshLayout.isRefreshing()) {
                                Toast.makeText(context,getResources().getString(R.string.refresh_success),Toast.LENGTH_SHORT).show();
                            }
                            if (mPageIndex == 0) {
                                adapter.setNewData(response.getData());
                                // Example: a totalCount of 8 fits in one page, so loading more
                                // ends; a totalCount of 25 leaves load-more enabled.
                                if (response.getTotalCount() <= 10) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                adapter.addData(response.getData());
                                // Example with totalCount 25: the second page brings the list to
                                // 20, which is below 25, so loading continues; the third adds 5,
                                // giving 25, which ends it.
                                if (adapter.getData().size() >= response.getTotalCount()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            }
                            // The step of 10 matches pageSize, so mPageIndex counts rows already
                            // requested rather than pages.
                            mPageIndex += 10;
                            Log.d("MessageDetailsModel", "mPageIndex------>" + mPageIndex);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reset makes a return to this screen reload and replace the list instead of appending
        // a duplicate page.
        mPageIndex = 0;
        getMessageByDeviceId(LoginManager.getInstance().getToken(context),
                LoginManager.getInstance().getUserId(context), BindDeviceManager.getInstance().getMedicalName(context));
    }

    @Override
    public void onLoadMoreRequested() {
        // Sends the current mPageIndex without resetting it, so the response is appended as the
        // next page.
        getMessageByDeviceId(LoginManager.getInstance().getToken(context),
                LoginManager.getInstance().getUserId(context), BindDeviceManager.getInstance().getMedicalName(context));
    }
}
