/*
 * Shows one watch chat, whose type comes from the intent, and pages its history ten messages at a
 * time into a reversed list. It sends voice clips, photos and short videos as uploads. onCreate
 * and the adapter's load-more callback both call getChatHistory, which posts the offset held in
 * mPageIndex and moves it forward by ten after each accepted page. A successful upload sets the
 * offset back to zero and reloads, so the first page replaces the list. Tapping an item opens the
 * video player or downloads and plays a voice file, and MediaManager playback follows the
 * activity's pause, resume and destroy.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.AudioRecorderButton;
import com.evsaza.provistacare.customview.MediaManager;
import com.evsaza.provistacare.ui.home.adapter.KidSmallChatAdapter;
import com.evsaza.provistacare.ui.home.model.SmallChatHistoryModel;
import com.evsaza.provistacare.ui.home.model.SmallChatModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 儿童手表微聊：extra "smallChat" 为 "groupChat"（手表和所有绑定的成员）或 "personal"（手表和自己）。
 * 按住说话发语音，相机按钮经 SmallVideoActivity 发照片或小视频；记录按 chatType 分页（偏移 0、10、20…）。
 */
public class KidSmallChatDetailsActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private static final int REQUEST_SMALL_VIDEO = 1;

    @BindView(R.id.rl_back)
    RelativeLayout backButton;

    @BindView(R.id.tv_title)
    TextView title;

    @BindView(R.id.rv_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_camera)
    TextView camera;

    @BindView(R.id.id_recorder_button)
    AudioRecorderButton mAudioRecorderButton;

    /**
     * The raw "smallChat" extra, sent unchanged as chatType with every history request and upload;
     * any value other than "groupChat" gets the personal title.
     */
    private String chatType;

    private KidSmallChatAdapter adapter;

    /**
     * An item offset, not a page number: requests go 0, 10, 20 as pages are accepted, and an
     * upload resets it to 0 so the next response replaces the list instead of appending.
     */
    private int mPageIndex = 0;

    /**
     * Id of the newest history request. Responses to older requests are ignored.
     */
    private int mHistoryRequestId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_kid_small_chat_details;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatType = getIntent().getStringExtra("smallChat");
        // Calling equals on the constant means a missing extra (null) does not throw and falls
        // through to the personal title.
        title.setText("groupChat".equals(chatType) ? R.string.group_chat : R.string.personal_chat);
        //最新的消息在最下面，往上翻加载更早的
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new KidSmallChatAdapter(this);
        // Scrolling to the end of the loaded items calls onLoadMoreRequested, which fetches from
        // the current offset.
        adapter.setOnLoadMoreListener(this, recyclerView);
        // position indexes adapter.getData(), the same list that history responses fill.
        adapter.setOnItemChildClickListener((a, view, position) -> openMessage(adapter.getData().get(position).getDocUrl()));
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(view -> finish());
        camera.setOnClickListener(view -> startActivityForResult(new Intent(this, SmallVideoActivity.class), REQUEST_SMALL_VIDEO));
        // The recorded seconds are rounded to a whole number and sent as text, e.g. 3.6 s becomes
        // "4".
        mAudioRecorderButton.setAudioFinishRecorderListener((seconds, filePath) -> uploadFile(new File(filePath), "voice.amr", Math.round(seconds) + ""));

        getChatHistory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //SmallVideoActivity 返回 type 0 照片（imagePath），1 小视频（url）
        if (requestCode == REQUEST_SMALL_VIDEO && resultCode == RESULT_OK && data != null) {
            if (data.getIntExtra("type", 0) == 0) {
                // Photos and videos are sent with duration "0"; only voice clips carry a length.
                uploadFile(new File(data.getStringExtra("imagePath")), "picture.jpg", "0");
            } else {
                uploadFile(new File(data.getStringExtra("url")), "video.mp4", "0");
            }
        }
    }

    private void getChatHistory() {
        // Every call increments the counter, so a slower earlier response sees a different id and
        // is dropped.
        final int requestId = ++mHistoryRequestId;
        String url = APIs.getHostApiUrl() + APIs.GET_CHAT_HISTORY;
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", LoginManager.getInstance().getToken(this));
        params.put("deviceId", BindDeviceManager.getInstance().getDeviceId(this));
        params.put("userId", LoginManager.getInstance().getUserId(this));
        params.put("chatType", chatType);
        params.put("pageIndex", mPageIndex);
        params.put("pageSize", 10);

        OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(params))
                .build()
                .execute(new ResultCallback<SmallChatHistoryModel>() {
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
                    public void onError(Call call, Exception e, int id) {
                        Log.d("KidSmallChatDetails", "onError------" + e);
                        // The offset is not advanced, so a retry asks for the same page again.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(SmallChatHistoryModel response, int id) {
                        Log.d("KidSmallChatDetails", "onResponse------>" + response.getCode());
                        // Example: if an upload resets the offset while the page at offset 10 is
                        // still loading, that late page would otherwise be appended to the fresh
                        // list and push the offset to 10.
                        if (requestId != mHistoryRequestId) {
                            return;
                        }
                        // Only code 11 touches the list or the offset; any other code leaves both
                        // as they were.
                        if (response.getCode() == 11) {
                            if (mPageIndex == 0) {
                                adapter.setNewData(response.getData());
                            } else {
                                adapter.addData(response.getData());
                            }
                            // Paging stops once the loaded count reaches the server's total, e.g.
                            // 30 of 30; below that, the adapter is told that more can be loaded.
                            if (adapter.getData().size() >= response.getTotalCount()) {
                                adapter.loadMoreEnd(true);
                            } else {
                                adapter.loadMoreComplete();
                            }
                            // This adds the page size, not the number of items received, so a
                            // short page of 7 still moves the offset from 0 to 10.
                            mPageIndex += 10;
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        getChatHistory();
    }

    //语音、照片、小视频都以文件上传，成功后从第一页重新加载
    private void uploadFile(File file, String fileName, String duration) {
        // The device id is appended to the upload path, and the remaining fields are sent as form
        // parameters.
        String url = APIs.getHostApiUrl() + APIs.UPLOAD_CHAT_FILE + BindDeviceManager.getInstance().getDeviceId(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginManager.getInstance().getUserId(this));
        params.put("token", LoginManager.getInstance().getToken(this));
        params.put("duration", duration);
        params.put("chatType", chatType);

        OkHttpUtils.post()
                .params(params)
                .addFile("", fileName, file)
                .url(url)
                .build()
                .execute(new ResultCallback<SmallChatModel>() {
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
                    public void onError(Call call, Exception e, int id) {
                        Log.d("KidSmallChatDetails", "onError------" + e);
                    }

                    @Override
                    public void onResponse(SmallChatModel response, int id) {
                        if (response.getCode() == 11) {
                            // The offset is reset before the call, so the response replaces the
                            // list and the new message appears on a fresh first page.
                            mPageIndex = 0;
                            getChatHistory();
                        }
                    }
                });
    }

    //小视频去播放页，语音下载后播放，照片已显示在列表里
    private void openMessage(String docUrl) {
        // Anything that is neither a video nor a picture is treated as voice.
        if (KidSmallChatAdapter.isVideo(docUrl)) {
            startActivity(new Intent(this, SmallChatPlayVideoActivity.class).putExtra("url", docUrl));
        } else if (!KidSmallChatAdapter.isPicture(docUrl)) {
            OkHttpUtils.get()
                    .url(docUrl)
                    .build()
                    .execute(new FileCallBack(getExternalCacheDir().getAbsolutePath(), System.currentTimeMillis() + ".amr") {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("KidSmallChatDetails", "onError------" + e);
                        }

                        @Override
                        public void onResponse(File file, int id) {
                            MediaManager.playSound(file.getPath(), null);
                        }
                    });
        }
    }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.release();
    }
}
