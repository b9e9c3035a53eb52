// Stand-in for the NiceVideoPlayer library (jcenter only): a FrameLayout playing a URL in a platform VideoView
// under its controller; full screen moves the player over the activity's content.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;
    private final FrameLayout container;
    private final VideoView videoView;
    private String url;
    private Map<String, String> headers;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        videoView = new VideoView(context);
        container.addView(videoView, new LayoutParams(-1, -1, Gravity.CENTER));
        addView(container, new LayoutParams(-1, -1));
    }

    /** Only the platform player is here, whichever type is set. */
    public void setPlayerType(int playerType) {
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        if (container.getChildCount() > 1) container.removeViewAt(1);
        controller.player = this;
        container.addView(controller, new LayoutParams(-1, -1));
    }

    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        videoView.setVideoURI(Uri.parse(url), headers);
        videoView.start();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void pause() {
        videoView.pause();
    }

    public void restart() {
        videoView.start();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * This stub only moves the player's container over the activity's content, unlike the
     * NiceVideoPlayer library, which also turns the screen to landscape and hides the action bar.
     */
    public void enterFullScreen() {
        if (fullScreen || !(getContext() instanceof Activity)) return;
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        removeView(container);
        content.addView(container, new LayoutParams(-1, -1));
        fullScreen = true;
    }

    public boolean exitFullScreen() {
        if (!fullScreen) return false;
        ((ViewGroup) container.getParent()).removeView(container);
        addView(container, new LayoutParams(-1, -1));
        fullScreen = false;
        return true;
    }

    public void release() {
        exitFullScreen();
        videoView.stopPlayback();
    }
}
