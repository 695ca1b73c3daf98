/*
 * Plays the video whose address arrives in the "url" extra in a GSY player, starts it at once,
 * passes pause and resume to the player and releases playback on close.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 播放微聊里的小视频，地址在 extra "url"
 */
public class SmallChatPlayVideoActivity extends BaseActivity {

    @BindView(R.id.detail_player)
    StandardGSYVideoPlayer detailPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_small_chat_play_video;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // true is the player's cache-while-playing flag, and the title is empty.
        detailPlayer.setUp(getIntent().getStringExtra("url"), true, "");
        detailPlayer.getBackButton().setOnClickListener(view -> finish());
        detailPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all GSY videos, not only this player's, when the screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
