// Stand-in for XPopup's BasePopupView: a FrameLayout that, on its first show, inflates getImplLayoutId() into
// itself, runs onCreate() and is then shown in a Dialog window placed by the subclass (content grows in over
// the animation duration).
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private Dialog dialog;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected void onCreate() {
    }

    abstract void placeWindow(Window window);

    public BasePopupView show() {
        if (popupInfo == null) popupInfo = new PopupInfo();
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getImplLayoutId() != 0) {
                View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                ((LayoutParams) content.getLayoutParams()).gravity = Gravity.CENTER;
                addView(content);
            }
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            placeWindow(window);
            onCreate();
        }
        dialog.setCanceledOnTouchOutside(popupInfo.isDismissOnTouchOutside);
        dialog.show();
        View content = getChildAt(0);
        if (content != null) {
            // Every popup here grows in from 90% scale, bottom popups included, while the XPopup
            // library slides a bottom popup up from the screen's lower edge.
            content.setScaleX(0.9f);
            content.setScaleY(0.9f);
            content.animate().scaleX(1f).scaleY(1f).setDuration(popupInfo.animationDuration).start();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
