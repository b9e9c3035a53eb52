/*
 * Looks up the top bar, the video player and the banner container in SimplePlayer's layout and
 * assigns them to its fields.
 */
package com.draletro.drawcm.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import draw.dkqoir.qiao.R;

public class SimplePlayer_ViewBinding implements Unbinder {

    /**
     * Each lookup throws if the id is missing or the view has another type; no reference to the
     * target is kept.
     */
    public SimplePlayer_ViewBinding(SimplePlayer target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", NiceVideoPlayer.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
    }
}
