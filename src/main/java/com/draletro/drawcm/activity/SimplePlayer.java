/*
 * Plays one video in a NiceVideoPlayer with a TxVideoPlayerController; its title and source string
 * arrive as intent extras set by launch(). init() configures the player and starts playback right
 * away. Back first leaves full screen, and onDestroy releases the player through
 * NiceVideoPlayerManager.
 */
package com.draletro.drawcm.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.draletro.drawcm.ad.BaseAdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import draw.dkqoir.qiao.R;

public class SimplePlayer extends BaseAdActivity {

    @BindView(R.id.topbar) QMUITopBarLayout topBar;
    @BindView(R.id.video_player) NiceVideoPlayer videoPlayer;
    @BindView(R.id.bannerView) ViewGroup bannerView;

    private void setupPlayer() {
        String title = getIntent().getStringExtra("title");
        String rawId = getIntent().getStringExtra("rawId");
        topBar.setTitle(title);
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(v -> onBackClicked(v));
        videoPlayer.setPlayerType(222);
        // The rawId extra is passed as the player's source with no headers; a missing extra passes
        // null.
        videoPlayer.setUp(rawId, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Entry point that callers use to open the player; the extras it sets use the same keys that
     * setupPlayer() reads.
     */
    public static void launch(Context context, String title, String rawId) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }

    @Override
    protected void doOnBackPressed() {
        NiceVideoPlayer nvp = videoPlayer;
        // While the player is full screen, back leaves full screen and the page stays open;
        // otherwise normal back handling runs.
        if (nvp != null && nvp.isFullScreen()) {
            nvp.exitFullScreen();
            return;
        }
        super.doOnBackPressed();
    }

    @Override
    protected void init() {
        setupPlayer();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player through the manager before the activity's own teardown.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }
}
