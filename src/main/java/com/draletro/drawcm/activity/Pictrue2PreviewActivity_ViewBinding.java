/*
 * Assigns the top bar and image view from the layout to Pictrue2PreviewActivity's fields, and
 * clears them on unbind.
 */
package com.draletro.drawcm.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import draw.dkqoir.qiao.R;

public class Pictrue2PreviewActivity_ViewBinding implements Unbinder {

    private Pictrue2PreviewActivity target;

    public Pictrue2PreviewActivity_ViewBinding(Pictrue2PreviewActivity target, View source) {
        this.target = target;
        // FindRequiredViewAsType throws when the id is absent or the view has another type, so the
        // layout must contain both views.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Target is nulled at the end, so a second call to unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.topBar = null;
        target.img = null;
        target = null;
    }
}
