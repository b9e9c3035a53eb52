/*
 * Shows a modal consent dialog with privacy text, two tappable links that open PrivacyActivity,
 * and accept and reject buttons. showPrivacy reads the "LuckyPrivacy" preferences to decide
 * whether to show it. Accepting writes the values that make later showPrivacy calls skip the
 * dialog, while rejecting writes nothing. Views are looked up in onCreate, which the first show()
 * triggers, and show() fills in the message only after that. Both buttons report to the listener
 * and then dismiss the dialog.
 */
package com.draletro.drawcm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.draletro.drawcm.activity.PrivacyActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import draw.dkqoir.qiao.R;

public class PrivacyDialog extends Dialog {
    private TextView negtiveBn;
    private QMUIAlphaImageButton positiveBn;
    /**
     * Called without a null check in both click handlers, so a null listener fails as soon as a
     * button is tapped.
     */
    private final OnClickBottomListener onClickBottomListener;
    private TextView messageTv;

    public interface OnClickBottomListener {
        void onPositiveClick(PrivacyDialog dialog);

        void onNegtiveClick();
    }

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    /**
     * Writes the same two keys that showPrivacy reads, with first=false and the current version
     * string, so the dialog is not offered again. apply() saves asynchronously; the listener is
     * notified before the dialog is dismissed.
     */
    private void acceptPrivacy(View v) {
        SharedPreferences sp = getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        sp.edit().putBoolean("first", false).putString("version", "4.8.5").apply();
        onClickBottomListener.onPositiveClick(this);
        dismiss();
    }

    /**
     * Stores nothing, so the next showPrivacy call will show the dialog again.
     */
    private void rejectPrivacy(View v) {
        onClickBottomListener.onNegtiveClick();
        dismiss();
    }

    private void initEvent() {

        positiveBn.setOnClickListener(this::acceptPrivacy);
        negtiveBn.setOnClickListener(this::rejectPrivacy);
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        messageTv = findViewById(com.m7.imkfsdk.R.id.message);
    }

    private void refreshView() {
        final SpannableStringBuilder sb = new SpannableStringBuilder("(1)《隐私政策》中我们如何收集和使用您的个人信息。\n" +
                "(2)《隐私政策》中我们如何共享、转让、公开披露您的个人信息。\n" +
                "用户协议和隐私政策说明：\n" +
                "阅读完整的《用户协议》和《隐私政策》了解详情信息内容。");
        //点击的内容
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击事件
                PrivacyActivity.start(getContext(), 1);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击事件
                PrivacyActivity.start(getContext(), 0);
            }
        };
        // The offsets are character indices into the literal above, with exclusive ends, so each
        // link is four characters long. Any edit to the text changes which characters become
        // links.
        sb.setSpan(clickableSpan, 78, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(clickableSpan2, 85, 89, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(sb);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#31A16A"));

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#31A16A"));
        // The color spans use the same ranges as the click spans, so each link is colored exactly
        // where it can be tapped.
        sb.setSpan(colorSpan, 78, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(colorSpan2, 85, 89, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

//messageTv为TextView实例。注意如果需点击文字内容必须给TextView设置MovementMethod
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again because the first setText ran before the color spans and the movement method
        // were added.
        messageTv.setText(sb);

    }

    /**
     * Returns whether the dialog was shown. On a fresh install the defaults are version "1.0" and
     * first=true, so it is shown. After an accept, the stored values are the current version and
     * false, so it returns false.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener listener) {
        boolean show = false;
        SharedPreferences sp = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        String version = sp.getString("version", "1.0");
        boolean firstIn = sp.getBoolean("first", true);
        if (!version.equals("4.8.5") || firstIn) {
            show = true;
        }
        if (show) {
            new PrivacyDialog(context, listener).show();
        }
        return show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // With both turned off, only the two buttons can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initEvent();
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, where messageTv is found. refreshView must come
        // after it, or messageTv would still be null.
        super.show();
        refreshView();
    }


}
