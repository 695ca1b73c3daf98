/*
 * Runs the voice chat screen for the currently bound device. It loads paged chat history into a
 * reversed list, records and uploads voice clips, plays a clip when its row is tapped, and lets
 * the user switch device from a drop-down. Each request reads the token, user id and device id
 * from the login and device managers at call time, so saving a new device id redirects all later
 * requests. History pages use the offset mPageIndex, which is reset to 0 before a fresh load and
 * advanced by 10 after each accepted page. A request counter drops stale history replies, and the
 * device status label is refreshed at creation, on device switch and on every push event received
 * while the screen is started.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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
import com.evsaza.provistacare.customview.AudioRecorderButton;
import com.evsaza.provistacare.customview.MediaManager;
import com.evsaza.provistacare.receiver.JPushDataEvent;
import com.evsaza.provistacare.ui.MainActivity;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.home.adapter.SmallChatAdapter;
import com.evsaza.provistacare.ui.home.model.SmallChatHistoryModel;
import com.evsaza.provistacare.ui.home.model.SmallChatModel;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：小聊界面
 */
public class SmallChatActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Nickname from the last successful single-device lookup; it is prefixed to the online or
     * offline label.
     */
    private String deviceName;

    /**
     * Toggle for the device chooser: true means the next tap opens the drop-down, false means it
     * closes it. Picking a device also sets it back to true.
     */
    private boolean isShowPopWindow = true;

    /**
     * Rebuilt on each open of the chooser, so it refers to the latest window only. It stays null
     * until the first open, which is why the back button and onDestroy check it for null.
     */
    private PopupWindow deviceWindow;

    /**
     * Recreated together with the window; getAllDevice fills it once the device list arrives.
     */
    private DeviceChooseAdapter deviceChooseAdapter;

    /**
     * URL of the clip most recently tapped, taken from the first-page list in the item child click
     * listener.
     */
    private String audioFileUrl;

    /**
     * Empty starting list handed to the adapter; the first history page replaces the adapter's
     * list through setNewData.
     */
    private List<SmallChatHistoryModel.DataBean> mDatas = new ArrayList<>();
    private SmallChatAdapter adapter;
    /**
     * Offset sent as pageIndex: 0 for the first page, then 10, 20 and so on, moved by 10 after
     * each page that passes the code and stale checks.
     */
    private int mPageIndex = 0;

    /**
     * Id of the newest history request. Responses to older requests are ignored.
     */
    private int mHistoryRequestId = 0;

    /**
     * Read from the "type" intent extra, defaulting to 0. It selects what the back button does.
     */
    private int type = 0;

    @BindView(R.id.rl_back)
    RelativeLayout backButton;

    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;

    @BindView(R.id.rl_headView)
    RelativeLayout headView;

    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;

    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;

    @BindView(R.id.rv_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.id_recorder_button)
    AudioRecorderButton mAudioRecorderButton;

    /**
     * Content view of the current chooser window; it holds the horizontal device list.
     */
    private View windowView;

    /**
     * Its measured width and height size the popup, so it must already be laid out when the
     * chooser opens.
     */
    @BindView(R.id.ll_windowLayout)
    LinearLayout windowLayout;

    /**
     * Sets up the list, wires the controls, then loads the first history page. The adapter is
     * attached before getChatHistory because the history response writes into it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Reverse layout puts position 0 at the bottom, so pages appended by addData appear above
        // it as the user scrolls up, which is where load-more fires.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);

        type = getIntent().getIntExtra("type", 0);

        initView();

        setListViewAdapter();

        getChatHistory(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this), LoginManager.getInstance().getUserId(this));
    }

    /**
     * Starts the device status lookup and installs the back, recorder and chooser listeners;
     * nothing here waits for the lookup.
     */
    private void initView() {

        getDeviceAllInformation(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));

        backButton.setOnClickListener(view -> {
            // With type 0 the screen closes after hiding any open chooser. Any other type opens
            // MainActivity and leaves this activity in place.
            if (type == 0) {
                if (deviceWindow != null) {
                    if (deviceWindow.isShowing()) {
                        deviceWindow.dismiss();
                    }
                }
                finish();
            } else {
                startActivity(new Intent(SmallChatActivity.this, MainActivity.class));
            }
        });

        // When a recording finishes, its length is rounded to whole seconds and sent with the
        // file. For example, 3.6 seconds becomes "4"; a successful upload then reloads history
        // from the first page.
        mAudioRecorderButton.setAudioFinishRecorderListener((seconds, filePath) -> {
            Log.d("mAudioRecorderButton", "seconds--------->" + seconds);
            Log.d("mAudioRecorderButton", "seconds--------->" + (int) seconds);
            Log.d("mAudioRecorderButton", "seconds--------->" + Math.round(seconds));
            String duration = Math.round(seconds) + "";
            uploadRecord(LoginManager.getInstance().getToken(this), LoginManager.getInstance().getUserId(this), filePath, duration);
        });

        // Opening builds a fresh window and flips the arrow up. Closing dismisses the window built
        // on the previous open, which exists because the flag is only false after an open.
        chooseDevice.setOnClickListener(view -> {
            if (isShowPopWindow) {
                showDeviceWindow();
                putDownAndUp.setImageResource(R.drawable.icon_device_triangle_up);
                isShowPopWindow = false;
            } else {
                putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                deviceWindow.dismiss();
                isShowPopWindow = true;
            }
        });
    }

    /**
     * Builds the chooser popup under the header and starts the device list request. The list fills
     * in asynchronously after the window is already showing.
     */
    private void showDeviceWindow() {
        windowView = LayoutInflater.from(this).inflate(R.layout.device_popwindow_item, null);

        // The popup matches the current size of windowLayout; before that view is laid out, both
        // values are 0.
        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(), windowLayout.getHeight(), true);
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        deviceWindow.setTouchable(true);
        // With outside touches and focus turned off, the window is closed only through the chooser
        // button, a device pick, the back button or onDestroy.
        deviceWindow.setOutsideTouchable(false);
        deviceWindow.setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0x66000000);
        deviceWindow.setBackgroundDrawable(dw);
        deviceWindow.update();

        deviceChooseAdapter = new DeviceChooseAdapter(this);

        RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置为水平布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        getAllDevice(LoginManager.getInstance().getToken(this), LoginManager.getInstance().getUserId(this), recyclerView);

        // The showAsDropDown overload that takes a gravity exists only from API 19 (KitKat); older
        // versions place the window at the top of the screen.
        if (Build.VERSION.SDK_INT >= 19) {
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START);
        } else {
            deviceWindow.showAtLocation(windowView, Gravity.TOP, 0, 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_small_chat;
    }

    /**
     * Fetches every device of the user and shows only those of device type 2 in the chooser.
     * Picking one makes it the bound device, refreshes its status and history, and closes the
     * window.
     */
    private void getAllDevice(String token, String userId, RecyclerView recyclerView) {

        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);

        // The token and user id go as a JSON body, not as form fields.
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
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetAllDevice", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetAllDeviceInformationModel response, int id) {
                        Log.d("GetAllDevice", "onResponse------>" + response.getCode());
                        // Only code 11 fills the list; any other code or a network error leaves
                        // the chooser empty.
                        if (response.getCode() == 11) {

                            List<GetAllDeviceInformationModel.DataBean> data = new ArrayList<>();
                            // Maps each listed row back to its index in the full server list. For
                            // example, server types [1, 2, 2] give data rows for indices 1 and 2
                            // and positionList [1, 2].
                            List<Integer> positionList = new ArrayList<>();

                            // A non-empty reply with no type 2 device still enters this branch and
                            // shows an empty list; only a reply with no devices at all shows the
                            // toast.
                            if (response.getData().size() > 0) {
                                for (int i = 0; i < response.getData().size(); i++) {
                                    if (response.getData().get(i).getDeviceType() == 2) {
                                        data.add(response.getData().get(i));
                                        positionList.add(i);
                                    }
                                }
                                deviceChooseAdapter.setNewData(data);
                                recyclerView.setAdapter(deviceChooseAdapter);

                                deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // The device id and user type are saved before the refresh
                                        // calls below, because those calls read the device id back
                                        // from the manager.
                                        BindDeviceManager.getInstance().saveDeviceId(SmallChatActivity.this, data.get(position).getDeviceId());

                                        BindDeviceManager.getInstance().saveUserType(SmallChatActivity.this, data.get(position).getDeviceUserType());

                                        getDeviceAllInformation(LoginManager.getInstance().getToken(SmallChatActivity.this), BindDeviceManager.getInstance().getDeviceId(SmallChatActivity.this));
                                        // The offset is reset so the new device's history starts
                                        // from the first page. The new request id makes any reply
                                        // still in flight for the old device be ignored.
                                        mPageIndex = 0;
                                        getChatHistory(LoginManager.getInstance().getToken(SmallChatActivity.this), BindDeviceManager.getInstance().getDeviceId(SmallChatActivity.this), LoginManager.getInstance().getUserId(SmallChatActivity.this));

                                        // Finds the chosen device's index in the full server list
                                        // and saves it. In the example above, tapping row 1
                                        // matches positionList entry 2, so 2 is saved.
                                        for (int i = 0; i < positionList.size(); i++) {
                                            if (data.get(position).getDeviceId().equals(response.getData().get(positionList.get(i)).getDeviceId())) {
                                                BindDeviceManager.getInstance().saveChooseDevice(SmallChatActivity.this, positionList.get(i));
                                            }
                                        }
                                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                        isShowPopWindow = true;
                                        deviceWindow.dismiss();
                                        Log.d("onItemClick", "onResponse------>" + response.getCode());
                                    }
                                });
                            } else {
                                Toast.makeText(SmallChatActivity.this, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Uploads a recorded clip as multipart form data to the chat file endpoint, with the bound
     * device id appended to the URL. The token, user id and duration go as form fields.
     */
    private void uploadRecord(String token, String userId, String filePath, String duration) {

        String url = APIs.getHostApiUrl() + APIs.UPLOAD_CHAT_FILE + BindDeviceManager.getInstance().getDeviceId(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("token", token);
        params.put("duration", duration);
        HashMap<String, String> headers = new HashMap<>();

        OkHttpUtils
                .post()
                .params(params)
                .headers(headers)
                .addFile("", "voice.amr", new File(filePath))
                .url(url)
                .build()
                .execute(new ResultCallback<SmallChatModel>() {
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
                        Log.d("SmallChatModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(SmallChatModel response, int id) {
                        Log.d("SmallChatModel", "onResponse------>" + response.getCode());
                        // After a successful upload the list restarts at offset 0, so the new clip
                        // shows up with the reloaded first page.
                        if (response.getCode() == 11) {
                            mPageIndex = 0;
                            getChatHistory(LoginManager.getInstance().getToken(SmallChatActivity.this), BindDeviceManager.getInstance().getDeviceId(SmallChatActivity.this), LoginManager.getInstance().getUserId(SmallChatActivity.this));
                        }
                    }
                });
    }

    //在主线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent event) {
        // Any push event triggers a fresh status lookup. That lookup then reads the latest push
        // type and device id from PushManager to adjust the online flag.
        getDeviceAllInformation(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registration here and unregistration in onStop are paired, so push events are handled
        // only while the screen is started, and registering twice cannot happen across restarts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up one device and sets the header to its nickname followed by the online or offline
     * string. A stored push state can override the server's online flag.
     */
    private void getDeviceAllInformation(String token, String deviceId) {

        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        String json = new Gson().toJson(params);
        MediaType JSON = MediaType.parse("application/json");

        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(JSON)
                .content(json)
                .build()
                .execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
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
                        Log.d("GetSingleDeviceAllInfo", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                        // On code 11 the nickname is always updated, but the label changes only
                        // for push types 0, 502 and 503. Any other push type leaves the previous
                        // label text in place.
                        if (response.getCode() == 11) {

                            deviceName = response.getData().getNickName();
                            if (PushManager.getInstance().getPushType(SmallChatActivity.this) == 0) {
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(SmallChatActivity.this) == 502) {
                                if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(SmallChatActivity.this))) {
                                    response.getData().getDeviceStatus().setIsOnline(true);
                                }
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(SmallChatActivity.this) == 503) {
                                if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(SmallChatActivity.this))) {
                                    response.getData().getDeviceStatus().setIsOnline(false);
                                }
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else {
                                Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                            }
                        }
                    }
                });
    }

    /**
     * Requests one page of 10 history entries at offset mPageIndex. The first page replaces the
     * list, and later pages are appended, with load-more ended once all entries are shown.
     */
    private void getChatHistory(String token, String deviceId, String userId) {
        // Each call takes a new id. Only the reply to the latest call may change the list or the
        // offset, so a reply for a previous device or page cannot overwrite a fresh load.
        final int requestId = ++mHistoryRequestId;
        String url = APIs.getHostApiUrl() + APIs.GET_CHAT_HISTORY;
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        params.put("userId", userId);
        params.put("pageIndex", mPageIndex);
        params.put("pageSize", 10);
        String json = new Gson().toJson(params);
        MediaType JSON = MediaType.parse("application/json");

        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(JSON)
                .content(json)
                .build()
                .execute(new ResultCallback<SmallChatHistoryModel>() {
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
                        Log.d("SmallChatHistoryModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(SmallChatHistoryModel response, int id) {
                        Log.d("SmallChatHistoryModel", "onResponse------>" + response.getCode());
                        if (requestId != mHistoryRequestId) {
                            return;
                        }
                        if (response.getCode() == 11) {
                            // Offset 0 means a fresh load: the list is replaced and the tap
                            // listener is installed again for the new data.
                            if (mPageIndex == 0) {
                                adapter.setNewData(response.getData());

                                // The listener reads URLs and senders from this first-page list, which
                                // the adapter keeps as its own and addData extends with later pages.
                                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        audioFileUrl = response.getData().get(position).getDocUrl();
                                        // Each tap downloads to a new file named with the current
                                        // time in milliseconds, so clips never overwrite each
                                        // other.
                                        String fileName = System.currentTimeMillis() + ".amr";

                                        String sendUserId = response.getData().get(position).getUserId();
                                        int size = response.getData().size();

                                        downloadAudioFile(audioFileUrl, fileName, sendUserId, position, size);
                                    }
                                });

                                // When the total fits on one page, load-more ends and its footer
                                // is hidden (loadMoreEnd(true)); otherwise it stays armed for the
                                // next page.
                                if (response.getTotalCount() <= 10) {
                                    adapter.loadMoreEnd(true);
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                adapter.addData(response.getData());
                                Log.d("MessageDetailsModel", "111111111------>");
                                // For a later page, loading ends once the shown rows reach the
                                // total. For example, with a total of 25, the second page brings
                                // the list to 20 and loading continues; the third brings it to 25
                                // and loading ends.
                                if (adapter.getData().size() >= response.getTotalCount()) {
                                    adapter.loadMoreEnd();
                                    Log.d("MessageDetailsModel", "222222222222------>");
                                } else {
                                    adapter.loadMoreComplete();
                                    Log.d("MessageDetailsModel", "33333333333------>");
                                }
                            }
                            // Advancing only here means failed or stale replies leave the offset
                            // unchanged, so the next load-more asks for the same page again.
                            mPageIndex += 10;
                        }
                    }
                });
    }

    private void setListViewAdapter() {
        adapter = new SmallChatAdapter(this, mDatas);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.d("MessageDetailsModel", "onLoadMoreRequested------>");
        getChatHistory(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this), LoginManager.getInstance().getUserId(this));
    }

    /**
     * Downloads a clip into the external storage root and plays it, animating the speaker icon of
     * the tapped row. The right-side icon is used when the current user sent the clip, and the
     * left one otherwise.
     */
    private void downloadAudioFile(String url, String destFileName, String sendUserId, final int position, final int size) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), destFileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(File file, int id) {

                        // While something is playing, every row on screen is reset to the static
                        // icons (rows off screen have no view; they are bound afresh).
                        if (MediaManager.isPlaying()) {
                            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                recyclerView.getChildAt(i).findViewById(R.id.id_recorder_anim).setBackgroundResource(R.drawable.adj);//正在播放时先将两侧的播放按钮恢复原状
                                recyclerView.getChildAt(i).findViewById(R.id.id_recorder_anim_left).setBackgroundResource(R.drawable.adj_left);
                            }
                        }

                        // A null sender is handled like another user's message, with the left-side
                        // icon.
                        if (sendUserId != null) {
                            if (sendUserId.equals(LoginManager.getInstance().getUserId(SmallChatActivity.this))) {
                                // The row must be on screen when the download finishes;
                                // getViewByPosition returns null for a row without a view, and
                                // requireNonNull then throws.
                                Objects.requireNonNull(adapter.getViewByPosition(recyclerView, position, R.id.id_recorder_anim)).setBackgroundResource(R.drawable.play_anim);

                                // The play_anim background set on the line above is an animation
                                // drawable, so it can be cast and started.
                                AnimationDrawable animationDrawable1 = (AnimationDrawable) Objects.requireNonNull(adapter.getViewByPosition(recyclerView, position, R.id.id_recorder_anim)).getBackground();
                                animationDrawable1.start();
                                MediaManager.playSound(file.getPath(), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // The row is looked up again when playback ends, because
                                        // it may have scrolled out of view by then; in that case
                                        // there is nothing to reset.
                                        View anim = adapter.getViewByPosition(recyclerView, position, R.id.id_recorder_anim);
                                        if (anim != null) {
                                            anim.setBackgroundResource(R.drawable.adj);
                                        }
                                    }
                                });
                            } else {
                                Objects.requireNonNull(adapter.getViewByPosition(recyclerView, position, R.id.id_recorder_anim_left)).setBackgroundResource(R.drawable.play_anim_left);

                                AnimationDrawable animationDrawable1 = (AnimationDrawable) Objects.requireNonNull(adapter.getViewByPosition(recyclerView, position, R.id.id_recorder_anim_left)).getBackground();
                                animationDrawable1.start();
                                MediaManager.playSound(file.getPath(), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        View anim = adapter.getViewByPosition(recyclerView, position, R.id.id_recorder_anim_left);
                                        if (anim != null) {
                                            anim.setBackgroundResource(R.drawable.adj_left);
                                        }
                                    }
                                });
                            }
                        } else {
                            // Same left-side playback as for another user's message, used when no
                            // sender id is present.
                            Objects.requireNonNull(adapter.getViewByPosition(recyclerView, position, R.id.id_recorder_anim_left)).setBackgroundResource(R.drawable.play_anim_left);

                            AnimationDrawable animationDrawable1 = (AnimationDrawable) Objects.requireNonNull(adapter.getViewByPosition(recyclerView, position, R.id.id_recorder_anim_left)).getBackground();
                            animationDrawable1.start();
                            MediaManager.playSound(file.getPath(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    View anim = adapter.getViewByPosition(recyclerView, position, R.id.id_recorder_anim_left);
                                    if (anim != null) {
                                        anim.setBackgroundResource(R.drawable.adj_left);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Playback follows the screen's lifecycle through MediaManager: paused here, resumed in
     * onResume and released in onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    /**
     * Releases the player and closes a chooser window that is still showing, so the popup is not
     * left attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.release();

        if (deviceWindow != null && deviceWindow.isShowing()) {
            deviceWindow.dismiss();
        }
    }
}
