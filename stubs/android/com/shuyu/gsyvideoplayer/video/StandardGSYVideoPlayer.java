// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer): a plain frame holding a VideoView;
// setUp takes the video's URL and title, startPlayLogic plays it; a back button at the top left, pause and resume.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final ImageView backButton;
    private String url;

    public StandardGSYVideoPlayer(Context context) { this(context, null); }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
    }

    public ImageView getBackButton() { return backButton; }

    public void onVideoPause() { videoView.pause(); }

    public void onVideoResume() { if (url != null) videoView.start(); }

    /**
     * cacheWithPlay is ignored and nothing is cached, and the title only becomes the content
     * description, while the library shows it in its title bar.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        setContentDescription(title);
        return true;
    }

    public void startPlayLogic() {
        if (url == null) return;
        GSYVideoManager.play(videoView);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
