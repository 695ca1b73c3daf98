/*
 * Shows the geo-fence list of the selected device and lets the user switch devices and add, edit
 * or delete fences. Each time the screen resumes, or a push event arrives while it is started, it
 * posts the token and device id to fetch the device's details. A response code of 11 wires the
 * buttons, picks the 2G or 4G adapter from the device type, loads the first page of fences and,
 * for some push types, sets the name and online label. Paging, deletion and load-more all branch
 * on the deviceType string and share the mPageIndex offset, which is reset to 0 before each
 * first-page load. Picking a device in the popup stores its id, user type and position, then
 * reloads everything through the same details request.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.receiver.JPushDataEvent;
import com.evsaza.provistacare.ui.device.activity.UpLoadFrequencyActivity;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.home.adapter.GeoFence4GAdapter;
import com.evsaza.provistacare.ui.home.adapter.GeoFenceAdapter;
import com.evsaza.provistacare.ui.home.model.DeleteCircleGeoFence2GModel;
import com.evsaza.provistacare.ui.home.model.GeoFence4GModel;
import com.evsaza.provistacare.ui.home.model.GeoFenceModel;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.utils.SpacesItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the load-more listener so that whichever of the two fence adapters is attached calls
 * onLoadMoreRequested when the list reaches its end.
 */
public class GeoFenceActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.rl_back)
    RelativeLayout backButton;

    @BindView(R.id.rl_addGeoFence)
    RelativeLayout addGeoFence;


    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;

    @BindView(R.id.rv_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;

    /**
     * Arrow beside the device name; it points up while the device popup is open and down
     * otherwise.
     */
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;

    /**
     * Its current width and height size the device popup each time it is created.
     */
    @BindView(R.id.rl_windowLayout)
    RelativeLayout windowLayout;

    /**
     * Anchor below which the device popup drops down on newer platform versions.
     */
    @BindView(R.id.rl_headView)
    RelativeLayout headView;

    /**
     * Created anew on each opening of the popup; the back button and onDestroy set it to null
     * after dismissing it, which is why both null-check it first.
     */
    private PopupWindow deviceWindow;
    private View windowView;
    /**
     * Replaced on each popup opening and filled only when the device list request responds with
     * data.
     */
    private DeviceChooseAdapter deviceChooseAdapter;
    /**
     * Used when the device type is 2; adapter_4g is used for every other type. Only one of them is
     * attached to the list at a time.
     */
    private GeoFenceAdapter adapter;
    private GeoFence4GAdapter adapter_4g;

    /**
     * True means the next tap on the device chooser opens the popup. It turns false on opening and
     * back to true when the popup is closed by a tap or a device pick.
     */
    private boolean isShowPopWindow = true;

    private String deviceName;

    /**
     * Empty until the first successful details response, then "2" or "3". Every branch tests
     * equals("2"), so both the empty value and "3" take the 4G calls.
     */
    private String deviceType = "";

    /**
     * Row offset sent as pageIndex, not a page number: it grows by the page size of 10 after each
     * successful load, giving 0, 10, 20 and so on. Both fence lists share it.
     */
    private int mPageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_geo_fence;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The list gets its layout manager and spacing once here; its adapter is set later, when
        // the device details arrive, because the adapter class depends on the device type.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacesItemDecoration(2));


    }

    /**
     * Called from both the error and the code-11 paths of the details request, so it runs on each
     * fetch. setOnClickListener replaces any earlier listener, so repeated calls do not stack
     * handlers.
     */
    private void initViews() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses an open popup before finishing so its window does not outlive the
                // activity.
                if (deviceWindow != null) {
                    if (deviceWindow.isShowing()) {
                        deviceWindow.dismiss();
                        deviceWindow = null;
                    }
                }
                finish();
            }
        });


        // Only stored user types below 3 may add fences; for others the button is made INVISIBLE,
        // which hides it but keeps its space in the layout.
        if (BindDeviceManager.getInstance().getUserType(context) < 3) {
            addGeoFence.setVisibility(View.VISIBLE);
            addGeoFence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //根据地图类型，决定进入百度地图还是谷歌地图
                    if (BindDeviceManager.getInstance().getMapType(GeoFenceActivity.this).equals("BaiDuMap")) {
                        Intent intent = new Intent(GeoFenceActivity.this, SetGeoFenceRangeActivity.class);
                        // Request code 27 is the one onActivityResult checks; both map screens use
                        // it, so their results are handled the same way.
                        startActivityForResult(intent, 27);
                    } else {
                        Intent intent = new Intent(GeoFenceActivity.this, SetGeoFenceRangeGoogleActivity.class);
                        startActivityForResult(intent, 27);
                    }

                }
            });
        } else {
            addGeoFence.setVisibility(View.INVISIBLE);
        }

        chooseDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A first tap opens the popup and flips the arrow up; the next tap closes the same
                // window and flips it back.
                if (isShowPopWindow) {
                    showDeviceWindow();
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle_up);
                    isShowPopWindow = false;
                } else {
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                    deviceWindow.dismiss();
                    isShowPopWindow = true;
                }
            }
        });

    }

    /**
     * Delivered on the main thread. It refetches the details so the online label reflects the
     * pushed state; because registration lasts only from onStart to onStop, events arriving while
     * the screen is stopped are not received here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent event) {
        getDeviceAllInformation(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the subscriber is registered only while the
        // screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, including after the add and edit screens close, so
        // the fence list and device label are rebuilt from the server.
        getDeviceAllInformation(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only logs; the refetch happens in onResume, which follows a restart.
        Log.d("GeoFenceModel", "onRestart------>");
    }

    /**
     * Gson turns the map into a body such as {"token":"t","deviceId":"d"}, which is posted as
     * application/json; the result decides which fence list and adapter the screen uses.
     */
    private void getDeviceAllInformation(String token, String deviceId) {
        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("token", token);
        tempMap.put("deviceId", deviceId);
        String json = new Gson().toJson(tempMap);
        MediaType JSON = MediaType.parse("application/json");

        // onBefore and onAfter bracket every request in this class with the progress dialog, shown
        // before sending and dismissed afterwards.
        OkHttpUtils.postString().url(url).mediaType(JSON).content(json).build()
                .execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onError------" + e);
                        // The back, add and device buttons work without the device info too.
                        initViews();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                        // Only response code 11 goes on; any other code leaves the views,
                        // listeners and list as they were.
                        if (response.getCode() == 11) {
                            initViews();

                            // Device type 2 selects the 2G adapter, any other value the 4G one. A
                            // fresh adapter drops the previous device's rows, and resetting
                            // mPageIndex makes the first load take the setNewData branch.
                            if (response.getData().getDeviceType() == 2) {
                                deviceType = "2";
                                adapter = new GeoFenceAdapter(GeoFenceActivity.this);
                                adapter.setOnLoadMoreListener(GeoFenceActivity.this, recyclerView);
                                recyclerView.setAdapter(adapter);
                                mPageIndex = 0;
                                getGeoFenceList2G(LoginManager.getInstance().getToken(GeoFenceActivity.this), BindDeviceManager.getInstance().getDeviceId(GeoFenceActivity.this));

                            } else {
                                deviceType = "3";
                                adapter_4g = new GeoFence4GAdapter(GeoFenceActivity.this);
                                adapter_4g.setOnLoadMoreListener(GeoFenceActivity.this, recyclerView);
                                recyclerView.setAdapter(adapter_4g);
                                mPageIndex = 0;
                                getGeoFenceList4G(LoginManager.getInstance().getToken(GeoFenceActivity.this), BindDeviceManager.getInstance().getDeviceId(GeoFenceActivity.this));
                            }


                            // Kept in a field because each label branch below prefixes the online
                            // or offline text with it.
                            deviceName = response.getData().getNickName();

                            // With push type 0 the server's online flag is shown as it is.
                            if (PushManager.getInstance().getPushType(GeoFenceActivity.this) == 0) {
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }

                            } else if (PushManager.getInstance().getPushType(GeoFenceActivity.this) == 502) {

                                // With push type 502, the online flag is forced to true only when
                                // the pushed device id equals this device's id; for another device
                                // the server's flag stands.
                                if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(GeoFenceActivity.this))) {
                                    response.getData().getDeviceStatus().setIsOnline(true);
                                }

                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(GeoFenceActivity.this) == 503) {

                                // With push type 503 the same id match forces the flag to false
                                // instead.
                                if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(GeoFenceActivity.this))) {
                                    response.getData().getDeviceStatus().setIsOnline(false);
                                }

                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else {
                                // Any other push type only logs, so the label keeps whatever text
                                // it had.
                                Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());

                            }


                        }
                    }
                });
    }


    /**
     * Posts the token, the device id, the current offset and a fixed page size of 10; for the
     * second page the body carries "pageIndex":10,"pageSize":10.
     */
    private void getGeoFenceList2G(String token, String deviceId) {
        String url = APIs.getHostApiUrl() + APIs.GET_GEO_FENCE_LIST_2G;
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("token", token);
        tempMap.put("deviceId", deviceId);
        tempMap.put("pageIndex", mPageIndex);
        tempMap.put("pageSize", 10);
        String json = new Gson().toJson(tempMap);
        MediaType JSON = MediaType.parse("application/json");

        OkHttpUtils.postString().url(url).mediaType(JSON).content(json).build()
                .execute(new ResultCallback<GeoFenceModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GeoFenceModel", "onError------" + e);
                        // A failed request puts the load-more footer into its failed state and
                        // leaves mPageIndex unchanged, so the next request asks for the same rows.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onResponse(GeoFenceModel model, int id) {
                        Log.d("GeoFenceModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {

                            // An offset of 0 means a first page: it replaces the data and attaches
                            // the click listeners, which later pages do not need because they only
                            // append rows.
                            if (mPageIndex == 0) {
                                adapter.setNewData(model.getData());

                                adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                                        // The user type is read again at press time, so after
                                        // switching devices the stored type of the new device
                                        // decides whether deletion is offered.
                                        if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                                            String id = ((GeoFenceModel.DataBean) adapter.getData().get(position)).getId();
                                            showDeleteDialog(id);
                                        } else {
                                            Toast.makeText(GeoFenceActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                                        }

                                        // Returning true consumes the long press, so the row's
                                        // click listener does not also open the edit screen.
                                        return true;
                                    }
                                });

                                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                        //根据地图类型，决定进入百度地图还是谷歌地图
                                        if (BindDeviceManager.getInstance().getMapType(GeoFenceActivity.this).equals("BaiDuMap")) {
                                            Intent intent = new Intent(GeoFenceActivity.this, EditGeoFenceActivity.class);
                                            intent.putExtra("deviceType", deviceType);
                                            // The extra key tells the edit screen which model type
                                            // it receives: "model_2g" here, "model_4g" from the 4G
                                            // list. Rows are read from the adapter, which also holds
                                            // the pages loaded after this first one.
                                            intent.putExtra("model_2g", (Serializable) adapter.getData().get(position));
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(GeoFenceActivity.this, EditGeoFenceGoogleActivity.class);
                                            intent.putExtra("deviceType", deviceType);
                                            intent.putExtra("model_2g", (Serializable) adapter.getData().get(position));
                                            startActivity(intent);
                                        }

                                    }
                                });
                                // With a total of 10 or fewer everything fits on the first page,
                                // so loading ends; for example a total of 25 leaves load-more
                                // enabled.
                                if (model.getTotalCount() <= 10) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                adapter.addData(model.getData());
                                // Continuing a total of 25: the second page brings the adapter to
                                // 20 rows, under 25, so loading continues; the third adds 5,
                                // reaching 25, and loading ends.
                                if (adapter.getData().size() >= model.getTotalCount()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            }

                            // The offset advances only after a successful load, so it always
                            // equals the number of rows requested so far.
                            mPageIndex = mPageIndex + 10;

                        } else {
                            // A response code other than 11 is treated like a network error: the
                            // footer shows failure and the offset stays put.
                            adapter.loadMoreFail();
                        }
                    }
                });
    }


    /**
     * Mirrors the 2G loader with the 4G endpoint, model and adapter; it shares the mPageIndex
     * offset, which onResponse resets before switching lists.
     */
    private void getGeoFenceList4G(String token, String deviceId) {
        String url = APIs.getHostApiUrl() + APIs.GET_GEO_FENCE_LIST_4G;
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("token", token);
        tempMap.put("deviceId", deviceId);
        tempMap.put("pageIndex", mPageIndex);
        tempMap.put("pageSize", 10);
        String json = new Gson().toJson(tempMap);
        MediaType JSON = MediaType.parse("application/json");

        OkHttpUtils.postString().url(url).mediaType(JSON).content(json).build()
                .execute(new ResultCallback<GeoFence4GModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GeoFenceModel", "onError------" + e);
                        adapter_4g.loadMoreFail();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onResponse(GeoFence4GModel model, int id) {
                        Log.d("GeoFenceModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {

                            if (mPageIndex == 0) {
                                adapter_4g.setNewData(model.getData());

                                adapter_4g.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                                        if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                                            String id = ((GeoFenceModel.DataBean) adapter.getData().get(position)).getId();
                                            showDeleteDialog(id);
                                        } else {
                                            Toast.makeText(GeoFenceActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                                        }

                                        return true;
                                    }
                                });

                                adapter_4g.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                        //根据地图类型，决定进入百度地图还是谷歌地图
                                        if (BindDeviceManager.getInstance().getMapType(GeoFenceActivity.this).equals("BaiDuMap")) {
                                            Intent intent = new Intent(GeoFenceActivity.this, EditGeoFenceActivity.class);
                                            intent.putExtra("deviceType", deviceType);
                                            intent.putExtra("model_4g", (Serializable) adapter.getData().get(position));
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(GeoFenceActivity.this, EditGeoFenceGoogleActivity.class);
                                            intent.putExtra("deviceType", deviceType);
                                            intent.putExtra("model_4g", (Serializable) adapter.getData().get(position));
                                            startActivity(intent);
                                        }

                                    }
                                });
                                if (model.getTotalCount() <= 10) {
                                    adapter_4g.loadMoreEnd();
                                } else {
                                    adapter_4g.loadMoreComplete();
                                }
                            } else {
                                adapter_4g.addData(model.getData());
                                if (adapter_4g.getData().size() >= model.getTotalCount()) {
                                    adapter_4g.loadMoreEnd();
                                } else {
                                    adapter_4g.loadMoreComplete();
                                }
                            }

                            // Advances the shared offset by the page size, as in the 2G loader.
                            mPageIndex = mPageIndex + 10;

                        } else {
                            adapter_4g.loadMoreFail();
                        }
                    }
                });
    }


    /**
     * Posts the token and the fence id. On code 11 it shows a toast and reloads the first page; on
     * errors or other codes it only logs, and the list is left as it was.
     */
    private void deleteGeoFence2G(String token, String id) {
        String url = APIs.getHostApiUrl() + APIs.DELETE_CIRCLE_GEO_FENCE_2G;
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("token", token);
        tempMap.put("id", id);
        String json = new Gson().toJson(tempMap);
        MediaType JSON = MediaType.parse("application/json");

        OkHttpUtils.postString().url(url).mediaType(JSON).content(json).build()
                .execute(new ResultCallback<DeleteCircleGeoFence2GModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GeoFenceModel", "onError------" + e);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onResponse(DeleteCircleGeoFence2GModel response, int id) {
                        Log.d("GeoFenceModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            Toast.makeText(GeoFenceActivity.this, getResources().getString(R.string.delete_successful), Toast.LENGTH_SHORT).show();
                            // Resetting the offset makes the reload take the setNewData branch, so
                            // the list is replaced, rather than appended to, and the deleted fence
                            // disappears.
                            mPageIndex = 0;
                            getGeoFenceList2G(LoginManager.getInstance().getToken(GeoFenceActivity.this), BindDeviceManager.getInstance().getDeviceId(GeoFenceActivity.this));
                        }
                    }
                });


    }


    /**
     * Same flow as the 2G delete, against the 4G endpoint; it parses the same response model and
     * reloads the 4G list.
     */
    private void deleteGeoFence4G(String token, String id) {
        String url = APIs.getHostApiUrl() + APIs.DELETE_CIRCLE_GEO_FENCE_4G;
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("token", token);
        tempMap.put("id", id);
        String json = new Gson().toJson(tempMap);
        MediaType JSON = MediaType.parse("application/json");

        OkHttpUtils.postString().url(url).mediaType(JSON).content(json).build()
                .execute(new ResultCallback<DeleteCircleGeoFence2GModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GeoFenceModel", "onError------" + e);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onResponse(DeleteCircleGeoFence2GModel response, int id) {
                        Log.d("GeoFenceModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            Toast.makeText(GeoFenceActivity.this, getResources().getString(R.string.delete_successful), Toast.LENGTH_SHORT).show();

                            mPageIndex = 0;
                            getGeoFenceList4G(LoginManager.getInstance().getToken(GeoFenceActivity.this), BindDeviceManager.getInstance().getDeviceId(GeoFenceActivity.this));
                        }
                    }
                });


    }


    /**
     * 获取所有设备的信息
     */
    private void getAllDevice(String token, String userId, RecyclerView recyclerView) {
        // The recyclerView parameter is the popup's list, not the fence list field of the same
        // name, which it hides inside this method.
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("token", token);
        tempMap.put("userId", userId);
        String json = new Gson().toJson(tempMap);
        MediaType JSON = MediaType.parse("application/json");

        OkHttpUtils.postString().url(url).mediaType(JSON).content(json).build()
                .execute(new ResultCallback<GetAllDeviceInformationModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetAllDevice", "onError------" + e);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onResponse(GetAllDeviceInformationModel response, int id) {
                        Log.d("GetAllDevice", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {

                            // An empty device list shows a toast and attaches no adapter, so the
                            // popup stays open but shows no items.
                            if (response.getData().size() > 0) {

                                deviceChooseAdapter.setNewData(response.getData());
                                recyclerView.setAdapter(deviceChooseAdapter);

                                deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // The device id and user type are saved before
                                        // getDeviceAllInformation reads the id back; the saved
                                        // user type then gates the add button and long-press
                                        // deletes.
                                        BindDeviceManager.getInstance().saveDeviceId(GeoFenceActivity.this, response.getData().get(position).getDeviceId());

                                        BindDeviceManager.getInstance().saveUserType(GeoFenceActivity.this, response.getData().get(position).getDeviceUserType());

                                        getDeviceAllInformation(LoginManager.getInstance().getToken(GeoFenceActivity.this), BindDeviceManager.getInstance().getDeviceId(GeoFenceActivity.this));

                                        BindDeviceManager.getInstance().saveChooseDevice(GeoFenceActivity.this, position);
                                        // Resets the arrow, flag and window the same way the
                                        // chooser's second tap does, so the next tap opens a new
                                        // popup.
                                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                        isShowPopWindow = true;
                                        deviceWindow.dismiss();
                                        Log.d("onItemClick", "onResponse------>" + response.getCode());
                                    }
                                });

                            } else {
                                Toast.makeText(GeoFenceActivity.this, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });

    }

    /**
     * The fence id is captured for the confirm button; deviceType is read when the user confirms,
     * choosing the 2G or 4G delete endpoint.
     */
    private void showDeleteDialog(String id) {
        final CustomDialog.Builder builder;

        builder = new CustomDialog.Builder(this)
                .setTitle(getString(R.string.warm_reminder))
                .setMessage(getResources().getString(R.string.are_you_sure_to_delete_this_electronic_fence));
        builder.setConfrimButton(getString(R.string.confirm_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                if (deviceType.equals("2")) {
                    deleteGeoFence2G(LoginManager.getInstance().getToken(GeoFenceActivity.this), id);
                } else {
                    deleteGeoFence4G(LoginManager.getInstance().getToken(GeoFenceActivity.this), id);
                }


                // Closes the dialog right after the delete request starts; the toast and list
                // reload come later from the response.
                dialog.dismiss();
            }
        });
        builder.setCancelButton(getString(R.string.cancel_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }



    /**
     * Shown only from onActivityResult. Confirm opens the upload frequency screen; both buttons
     * dismiss the dialog.
     */
    private void showChangeUploadModeDialog() {
        final CustomDialog.Builder builder;

        builder = new CustomDialog.Builder(this)
                .setTitle(getString(R.string.warm_reminder))
                .setMessage(getResources().getString(R.string.upload_mode_reminder));
        builder.setConfrimButton(getString(R.string.confirm_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //跳转到上传频率界面
                startActivity(new Intent(GeoFenceActivity.this, UpLoadFrequencyActivity.class));


                dialog.dismiss();
            }
        });
        builder.setCancelButton(getString(R.string.cancel_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Builds a new window and adapter on every opening; the window is sized from windowLayout's
     * width and height as they are when this runs.
     */
    private void showDeviceWindow() {
        windowView = LayoutInflater.from(this).inflate(R.layout.device_popwindow_item, null);

        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(), windowLayout.getHeight(), true);
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);  //添加动画

        deviceWindow.setTouchable(true);
        deviceWindow.setOutsideTouchable(false);
        deviceWindow.setFocusable(false);
        //设置半透明背景
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        // Applies the flags set above to the window.
        deviceWindow.update();

        deviceChooseAdapter = new DeviceChooseAdapter(this);

        RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
//            设置布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);

        // The device list arrives asynchronously, so the popup is shown first and fills when
        // getAllDevice attaches the adapter.
        getAllDevice(LoginManager.getInstance().getToken(this), LoginManager.getInstance().getUserId(GeoFenceActivity.this), recyclerView);

        // showAsDropDown with a gravity argument exists from API level 19; earlier versions place
        // the window at the top instead.
        if (Build.VERSION.SDK_INT >= 19) {

            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START);

        } else {
            deviceWindow.showAtLocation(windowView, Gravity.TOP, 0, 0);
        }

    }


    /**
     * Asks for the next rows at the current offset, which the last successful load has already
     * advanced; the device type picks which list loader runs.
     */
    @Override
    public void onLoadMoreRequested() {

        Log.d("GeoFenceModel", "onLoadMoreRequested------>");
        if (deviceType.equals("2")) {
            getGeoFenceList2G(LoginManager.getInstance().getToken(GeoFenceActivity.this), BindDeviceManager.getInstance().getDeviceId(GeoFenceActivity.this));
        } else {
            getGeoFenceList4G(LoginManager.getInstance().getToken(GeoFenceActivity.this), BindDeviceManager.getInstance().getDeviceId(GeoFenceActivity.this));
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open popup so its window is not left attached to a destroyed activity.
        if (deviceWindow != null) {
            if (deviceWindow.isShowing()) {
                deviceWindow.dismiss();
                deviceWindow = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with RESULT_OK are handled, and 27 is the only request code this screen
        // starts activities with.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case 27:
                    // Only an exact match of the returned uploadMode string with "2,3600" offers
                    // the upload frequency dialog; any other value does nothing.
                    if (data.getStringExtra("uploadMode").equals("2,3600")) {
                        showChangeUploadModeDialog();
                    }

                    break;
            }
        }
    }
}
