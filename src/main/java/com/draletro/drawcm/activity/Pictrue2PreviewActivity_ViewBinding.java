package com.draletro.drawcm.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import draw.dkqoir.qiao.R;

public class Pictrue2PreviewActivity_ViewBinding implements Unbinder {

    public Pictrue2PreviewActivity_ViewBinding(Pictrue2PreviewActivity target, View source) {
        target.topBar = Utils.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.img = Utils.c(source, R.id.img, "field 'img'", ImageView.class);
    }
}
