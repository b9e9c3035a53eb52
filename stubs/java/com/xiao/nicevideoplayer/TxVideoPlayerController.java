// Stand-in for NiceVideoPlayer's TxVideoPlayerController: the title along the top, a tap on the picture pauses
// or resumes, and a button enters or leaves full screen.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TxVideoPlayerController extends FrameLayout {
    NiceVideoPlayer player;
    private final TextView title;

    public TxVideoPlayerController(Context context) {
        super(context);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(24, 16, 24, 16);
        addView(title, new LayoutParams(-1, -2, Gravity.TOP));
        TextView fullScreen = new TextView(context);
        fullScreen.setText("全屏");
        fullScreen.setTextColor(Color.WHITE);
        fullScreen.setPadding(24, 16, 24, 16);
        fullScreen.setOnClickListener(v -> {
            if (!player.exitFullScreen()) player.enterFullScreen();
            fullScreen.setText(player.isFullScreen() ? "退出全屏" : "全屏");
        });
        addView(fullScreen, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        setOnClickListener(v -> {
            if (player.isPlaying()) player.pause();
            else player.restart();
        });
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
}
