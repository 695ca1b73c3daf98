/*
 * Shows a chat entry screen with up to nine member avatars for a group chat and one avatar for the
 * bound device, and opens the detail screen in group or personal mode. On create and on each
 * restart it posts token and device id to the group image endpoint. When that returns code 11, it
 * starts the single-device information request and fills the avatar grid from the group members
 * that are not devices. The device response then sets the personal avatar. Each request shows the
 * progress dialog when it starts and dismisses it when it ends, and Glide loads each non-empty
 * image URL.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.home.model.GetGroupChatImageModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class KidSmallChatActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.ll_group)
    LinearLayout groupLayout;
    @BindView(R.id.ll_personal)
    LinearLayout personalLayout;
    /**
     * These are nine avatar slots, filled in the order the non-device members appear in the group
     * response, slot 1 first.
     */
    @BindView(R.id.iv_group1)
    ImageView groupImage_1;
    @BindView(R.id.iv_group2)
    ImageView groupImage_2;
    @BindView(R.id.iv_group3)
    ImageView groupImage_3;
    @BindView(R.id.iv_group4)
    ImageView groupImage_4;
    @BindView(R.id.iv_group5)
    ImageView groupImage_5;
    @BindView(R.id.iv_group6)
    ImageView groupImage_6;
    @BindView(R.id.iv_group7)
    ImageView groupImage_7;
    @BindView(R.id.iv_group8)
    ImageView groupImage_8;
    @BindView(R.id.iv_group9)
    ImageView groupImage_9;
    @BindView(R.id.iv_personalImage)
    ImageView personalImage;
    private String deviceName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Token and device id come from the login and binding managers; the same pair is reused
        // for the device request that follows.
        getGroupImage(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));
        backButton.setOnClickListener(view -> finish());
        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Group chat.
                Intent intent = new Intent(KidSmallChatActivity.this, KidSmallChatDetailsActivity.class);
                // The smallChat extra tells KidSmallChatDetailsActivity which mode to open:
                // groupChat here, personal in the listener below.
                intent.putExtra("smallChat", "groupChat");
                startActivity(intent);
            }
        });
        personalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Personal chat.
                Intent intent = new Intent(KidSmallChatActivity.this, KidSmallChatDetailsActivity.class);
                intent.putExtra("smallChat", "personal");
                startActivity(intent);
            }
        });
    }

    //Get group image.
    private void getGroupImage(String token, String deviceId) {
        // The body is a JSON object with the keys token and deviceId, sent as application/json.
        String url = APIs.getHostApiUrl() + APIs.GET_GROUP_IMAGE;
        Map<String, Object> groupImageParams = new HashMap<>();
        groupImageParams.put("token", token);
        groupImageParams.put("deviceId", deviceId);
        String json = new Gson().toJson(groupImageParams);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<GetGroupChatImageModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetGroupChatImageModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetGroupChatImageModel response, int id) {
                        Log.d("GetGroupChatImageModel", "onResponse------>" + response.getCode());
                        // Only code 11 continues. On any other code, neither the grid nor the
                        // personal avatar changes, and the device request is never sent.
                        if (response.getCode() == 11) {
                            //Get single device.
                            getDeviceAllInformation(token, deviceId);
                            // Slots are gathered into a list so that index i of the filtered URLs
                            // maps to slot i + 1.
                            List<ImageView> imageViewList = new ArrayList<>();
                            imageViewList.add(groupImage_1);
                            imageViewList.add(groupImage_2);
                            imageViewList.add(groupImage_3);
                            imageViewList.add(groupImage_4);
                            imageViewList.add(groupImage_5);
                            imageViewList.add(groupImage_6);
                            imageViewList.add(groupImage_7);
                            imageViewList.add(groupImage_8);
                            imageViewList.add(groupImage_9);
                            List<String> imageUrlList = new ArrayList<>();
                            // Members whose isIsDevice is true are skipped, so the device itself
                            // gets no slot, and a member's slot index counts non-device members
                            // only. Example: data [member A, device, member B] gives URLs [A, B],
                            // shown in slots 1 and 2. getData() is read without a null check, so a
                            // code-11 response is expected to carry a list.
                            for (int i = 0; i < response.getData().size(); i++) {
                                if (!response.getData().get(i).isIsDevice()) {
                                    imageUrlList.add(response.getData().get(i).getImgUrl());
                                }
                            }
                            Log.d("GetGroupChatImageModel", "imageUrlList.size()------>" + imageUrlList.size());
                            // Slots past the number of URLs are not touched and keep their
                            // previous image, for instance after onRestart when the group has
                            // shrunk. With 11 URLs, indexes 0 to 8 fill all nine slots, and 9 and
                            // 10 are only logged.
                            for (int i = 0; i < imageUrlList.size(); i++) {
                                if (i < 9) {
                                    Log.d("GetGroupChatImageModel", "onResponse111------>");
                                    // A null or empty URL shows the nobody placeholder instead of
                                    // being passed to Glide.
                                    if (imageUrlList.get(i) != null) {
                                        Log.d("GetGroupChatImageModel", "onResponse222------>");
                                        if (imageUrlList.get(i).equals("")) {
                                            Log.d("GetGroupChatImageModel", "onResponse------>");
                                            imageViewList.get(i).setImageResource(R.drawable.icon_group_chat_nobody);
                                        } else {
                                            Log.d("GetGroupChatImageModel", "onResponse333------>");
                                            // Glide.with(activity) ties the asynchronous load to
                                            // this activity's lifecycle.
                                            Glide.with(KidSmallChatActivity.this)
                                                    .load(imageUrlList.get(i))
                                                    .into(imageViewList.get(i));
                                        }
                                    } else {
                                        Log.d("GetGroupChatImageModel", "onResponse444------>" + i);
                                        imageViewList.get(i).setImageResource(R.drawable.icon_group_chat_nobody);
                                    }
                                } else {
                                    Log.d("GetGroupChatImageModel", "onResponse------>" + i);
                                }
                            }
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The dialog is shown here and dismissed in onAfter, which runs once the
                        // request has ended, whether it succeeded or failed.
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }
                });
    }
    //Get a device all info.
    private void getDeviceAllInformation(String token, String deviceId) {
        // Uses the same body shape as the group request and is only called from that request's
        // success path.
        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        Map<String, Object> allInformationParams = new HashMap<>();
        allInformationParams.put("token", token);
        allInformationParams.put("deviceId", deviceId);
        String json = new Gson().toJson(allInformationParams);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onError------" + e);
                    }

                    //Return data analysis
                    @Override
                    public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            // A null or empty image URL shows the default user icon; otherwise
                            // Glide loads the URL into the personal slot. getData() is used
                            // without a null check here as well.
                            if (response.getData().getImgUrl() == null) {
                                personalImage.setImageResource(R.drawable.icon_user_main);
                            } else if (response.getData().getImgUrl().equals("")) {
                                personalImage.setImageResource(R.drawable.icon_user_main);
                            } else {
                                Glide.with(KidSmallChatActivity.this)
                                        .load(response.getData().getImgUrl())
                                        .into(personalImage);
                            }
                        }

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
                });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches both avatars again whenever the activity comes back from being stopped, such as
        // after the detail screen closes, so they match the server's current data.
        getGroupImage(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_kid_small_chat;
    }
}
