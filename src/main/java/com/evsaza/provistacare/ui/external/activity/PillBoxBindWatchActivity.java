/*
 * Lists the user's devices of device type 3 whose device user type is below 3, and lets the user
 * bind one of them to the pill box named in BindDeviceManager. The requests form a chain.
 * getAllDevice fetches and filters the devices, getPillBoxBindWatch asks which device is bound to
 * the box and rebuilds the adapter, and a row click calls pillBoxBindWatch, which restarts the
 * chain on success. onResume and pull-to-refresh both enter the chain at getAllDevice. Each
 * request shows a progress dialog in onBefore and dismisses it in onAfter.
 */
package com.evsaza.provistacare.ui.external.activity;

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
import com.evsaza.provistacare.ui.external.adapter.PillBoxBindWatchAdapter;
import com.evsaza.provistacare.ui.external.model.GetPillBoxBindWatchModel;
import com.evsaza.provistacare.ui.external.model.PillBoxBindWatchModel;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.utils.SpacesItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class PillBoxBindWatchActivity extends BaseActivity {

    /**
     * Replaced by a new instance on every successful bound-device response. Its constructor
     * receives the device id currently bound to the box, or "" when none is bound.
     */
    private PillBoxBindWatchAdapter adapter;

    @BindView(R.id.rl_back)
    RelativeLayout rlBackLayout;
    @BindView(R.id.rv_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.sf_refresh)
    SwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_external_pill_box_bind_watch;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds 1 unit of spacing between rows.
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        // Runs after super.onCreate, which presumably inflates getLayoutId() and binds the views,
        // because initViews uses the bound fields.
        initViews();
    }

    private void initViews() {
        rlBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A refresh reruns the full getAllDevice chain. The token and user id are read when the
        // delayed runnable fires, not when the gesture starts.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull gesture. The toast and the end of
                // the spinner come with the response of the device request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAllDevice(LoginManager.getInstance().getToken(context), LoginManager.getInstance().getUserId(context));
                    }
                }, 1000);
            }
        });
    }

    /**
     * Posts the token and user id as a JSON body. Only a response with code 11 is handled, and
     * only a non-empty device list leads on to getPillBoxBindWatch. An empty list therefore leaves
     * the recycler showing whatever adapter it already had.
     */
    private void getAllDevice(String token, String userId) {
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);
        // Gson turns the map into a flat JSON object, for example {"token":"t","userId":"u"}. Key
        // order follows HashMap iteration and is not fixed.
        String json = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<GetAllDeviceInformationModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // onAfter follows both success and error, so the dialog and the swipe
                        // spinner are cleared whichever way the request ends.
                        dissMissProgressbarDialog();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged here, with no toast, unlike the bind request.
                        Log.d("PillBoxBindWatch", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetAllDeviceInformationModel response, int id) {
                        Log.d("PillBoxBindWatch", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            // The spinner is only on for a load started by a pull, so loads from
                            // onResume finish without this toast.
                            if (refreshLayout.isRefreshing()) {
                                Toast.makeText(context,getResources().getString(R.string.refresh_success),Toast.LENGTH_SHORT).show();
                            }
                            if (response.getData().size() > 0) {
                                List<GetAllDeviceInformationModel.DataBean> mList = new ArrayList<>();
                                if (mList.size() > 0) mList.clear();
                                for (int i = 0; i < response.getData().size(); i++) {
                                    // Keeps an entry only when both tests pass. For example,
                                    // deviceUserType 2 with deviceType 3 is kept, while
                                    // deviceUserType 3 or deviceType 1 is dropped. If no entry
                                    // passes, the empty list still goes on to the next request.
                                    if (response.getData().get(i).getDeviceUserType() < 3) {
                                        if (response.getData().get(i).getDeviceType() == 3) {
                                            mList.add(response.getData().get(i));
                                        }
                                    }
                                }
                                // mList is captured by the next request's callbacks and later
                                // backs the adapter, so the same list object serves both display
                                // and click lookup.
                                getPillBoxBindWatch(token, BindDeviceManager.getInstance().getMedicalName(context), mList);
                            }
                        }
                    }
                });
    }

    /**
     * Posts the token and the pill box name to learn which device is bound to it. The answer only
     * picks the id handed to the new adapter; the rows shown are always the mList passed in.
     */
    private void getPillBoxBindWatch(String token, String MedicineBox, List<GetAllDeviceInformationModel.DataBean> mList) {
        String url = APIs.getHostApiUrl() + APIs.GET_PILL_BOX_BIND_WATCH;
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("MedicineBox", MedicineBox);
        String json = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<GetPillBoxBindWatchModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("PillBoxBindWatch", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetPillBoxBindWatchModel response, int id) {
                        Log.d("PillBoxBindWatch", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            if (adapter != null) adapter = null;
                            if (response.getData() != null && response.getData().size() > 0) {
                                // Only the first entry's device id is used, even if the response
                                // holds several.
                                adapter = new PillBoxBindWatchAdapter(response.getData().get(0).getDeviceId());
                            } else {
                                adapter = new PillBoxBindWatchAdapter("");
                            }
                            // The adapter's data is mList itself, so a position reported by the
                            // click listener indexes mList directly.
                            adapter.setNewData(mList);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Any child view the adapter registers for clicks triggers a
                                    // bind of that row's device to the same box name.
                                    pillBoxBindWatch(token, mList.get(position).getDeviceId(), MedicineBox);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Posts DeviceId and MedicineBox to bind the chosen device to the box. Success reloads the
     * whole chain, so the list and the bound id refresh together.
     */
    private void pillBoxBindWatch(String token, String deviceID, String MedicineBox) {
        String url = APIs.getHostApiUrl() + APIs.PILL_BOX_BIND_WATCH;
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("DeviceId", deviceID);
        params.put("MedicineBox", MedicineBox);
        String json = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<PillBoxBindWatchModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("PillBoxBindWatch", "onError------" + e);
                        // Unlike the two list requests, a network error here tells the user, with
                        // the same message as a non-11 code.
                        Toast.makeText(context, getString(R.string.bind_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(PillBoxBindWatchModel response, int id) {
                        Log.d("PillBoxBindWatch", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            // Restarts getAllDevice, which ends in a fresh adapter that reflects
                            // the new binding.
                            getAllDevice(LoginManager.getInstance().getToken(context), LoginManager.getInstance().getUserId(context));
                            Toast.makeText(context, getString(R.string.bind_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, getString(R.string.bind_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start too, since onResume follows onCreate, so onCreate itself sends no
        // request.
        getAllDevice(LoginManager.getInstance().getToken(context), LoginManager.getInstance().getUserId(context));
    }
}
