// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer): it holds the video that plays, one at a
// time as in the library; releaseAllVideos stops it and lets its stream go.
package com.shuyu.gsyvideoplayer;

import android.widget.VideoView;

public class GSYVideoManager {
    private static VideoView playing;

    public static void play(VideoView videoView) {
        if (playing != null && playing != videoView) playing.stopPlayback();
        playing = videoView;
    }

    public static void releaseAllVideos() {
        if (playing != null) playing.stopPlayback();
        playing = null;
    }
}
