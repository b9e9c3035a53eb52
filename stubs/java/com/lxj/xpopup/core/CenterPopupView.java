// Stand-in for XPopup's CenterPopupView: a popup in the middle of the screen, getMaxWidth() wide (72% of the
// screen unless set).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        int maxWidth = super.getMaxWidth();
        return maxWidth != 0 ? maxWidth : (int) (getResources().getDisplayMetrics().widthPixels * 0.72f);
    }

    @Override
    void placeWindow(Window window) {
        window.setLayout(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
