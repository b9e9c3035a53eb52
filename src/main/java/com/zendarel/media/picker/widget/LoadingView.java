/*
 * A full-size cover with three states driven by the caller: a spinner with a message, a
 * missing-permission message with a button, or hidden. showLoading and showNoPermission each set
 * the visibility of the view, the spinner and the button, and clear the tip. The caller supplies
 * the button's action through setBtnClickListener.
 */
package com.zendarel.media.picker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a list while it loads, or says that the storage permission is missing with a button to ask for it.
 */
public class LoadingView extends LinearLayout {

    private final ProgressBar progress;
    private final TextView message;
    private final TextView tip;
    private final Button button;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Being clickable makes this view consume taps, so the list underneath does not react
        // while the cover is shown.
        setClickable(true);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        tip = new TextView(context);
        tip.setTextColor(Color.GRAY);
        tip.setGravity(Gravity.CENTER);
        button = new Button(context);
        button.setText("去授权");
        addView(progress);
        addView(message);
        addView(tip);
        addView(button);
        // A new instance starts visible in the loading state with the default text.
        showLoading();
    }

    public void showLoading() {
        showLoading("加载中...");
    }

    public void showLoading(String text) {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        button.setVisibility(GONE);
        message.setText(text);
        // Each state change clears the tip, so setTip must be called after showLoading or
        // showNoPermission to stay visible.
        tip.setText("");
    }

    public void setTip(String text) {
        tip.setText(text);
    }

    public void showNoPermission() {
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        // The permission button shows only in this state; both showLoading overloads hide it
        // again.
        button.setVisibility(VISIBLE);
        message.setText("需要存储权限才能查看手机中的文件");
        tip.setText("");
    }

    public void setBtnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void hide() {
        // Hides through GONE, so the cover takes no space and no longer blocks touches.
        setVisibility(GONE);
    }
}
