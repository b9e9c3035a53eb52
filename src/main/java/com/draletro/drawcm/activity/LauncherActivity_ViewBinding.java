package com.draletro.drawcm.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import draw.dkqoir.qiao.R;

public class LauncherActivity_ViewBinding implements Unbinder {

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        target.mSplashContainer = Utils.c(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }
}
