/*
 * Full-screen preview of one image file: the path comes from the "imgPath" intent extra and is
 * decoded into the ImageView.
 */
package com.draletro.drawcm.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.draletro.drawcm.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import draw.dkqoir.qiao.R;

public class Pictrue2PreviewActivity extends BaseActivity {

    @BindView(R.id.topbar) QMUITopBarLayout topBar;
    @BindView(R.id.img) ImageView img;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_ui;
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void init() {
        String imgPath = getIntent().getStringExtra("imgPath");
        // With no path there is nothing to show, so the activity closes before touching any views.
        if (TextUtils.isEmpty(imgPath)) {
            finish();
            return;
        }
        topBar.setTitle("预览");
        // The right-hand bar button closes the preview.
        topBar.addRightImageButton(R.mipmap.bar_backicon, R.id.topbar_right_btn).setOnClickListener(v -> onBackClicked(v));

        // DecodeFile returns null for a file it cannot read, which leaves the ImageView empty.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        img.setImageBitmap(bitmap);
    }
}
