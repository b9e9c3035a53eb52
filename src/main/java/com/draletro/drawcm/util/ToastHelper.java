/*
 * Shows a custom toast with an icon and a message, built from the view_toast layout. initToast
 * inflates the layout once, keeps its text and icon views, and sets center gravity and short
 * duration. Every setter and show use those fields, so initToast must run first or they throw
 * NullPointerException. showError and showInfo run the whole sequence on a new helper tied to the
 * application context.
 */
package com.draletro.drawcm.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.draletro.drawcm.App;

import draw.dkqoir.qiao.R;

public class ToastHelper {

    private ImageView iconView;
    private Context context;
    private Toast toast = null;
    private TextView messageView;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public static void showError(String errorTip) {
        ToastHelper helper = new ToastHelper(App.getInstance());
        helper.initToast();
        helper.setIconResource(R.mipmap.icon_toast_error);
        helper.setMessage(errorTip);
        helper.show();
    }

    public static void showInfo(String info) {
        ToastHelper helper = new ToastHelper(App.getInstance());
        helper.initToast();
        helper.setIconResource(R.mipmap.icon_toast_info);
        helper.setMessage(info);
        helper.show();
    }

    public void initToast() {
        // Repeat calls keep the existing toast and views, so a gravity or duration set after the
        // first call is not reset.
        if (toast == null) {
            toast = new Toast(context);
            View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null, false);
            messageView = view.findViewById(R.id.tvErrorTips);
            iconView = view.findViewById(R.id.ivToastIcon);
            toast.setView(view);
            setGravity(Gravity.CENTER);
            setDuration(Toast.LENGTH_SHORT);
        }
    }

    /**
     * 设置显示位置，默认屏幕居中
     */
    public void setGravity(int gravity) {
        // The x and y offsets are fixed at 0, so only the gravity decides where the toast appears.
        toast.setGravity(gravity, 0, 0);
    }

    /**
     * 设置显示图标
     */
    public void setIconResource(@DrawableRes int iconResource) {
        iconView.setImageResource(iconResource);
    }

    /**
     * 设置显示时间
     */
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    /**
     * 设置显示内容
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 显示Toast
     */
    public void show() {
        toast.show();
    }
}
