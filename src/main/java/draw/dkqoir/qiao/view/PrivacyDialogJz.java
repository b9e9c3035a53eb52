/*
 * Consent dialog whose message links to the user agreement and the privacy policy. A "first" flag
 * in the LuckyPrivacy preferences decides whether showPrivacy opens it. Agreeing clears the flag
 * so that later showPrivacy calls skip the dialog, while disagreeing leaves the flag set. The
 * dialog can't be cancelled, so the user has to press a button.
 */
package draw.dkqoir.qiao.view;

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

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import draw.dkqoir.qiao.R;
import com.draletro.drawcm.activity.PrivacyActivity;

public class PrivacyDialogJz extends Dialog {
    private QMUIAlphaImageButton negtiveBn, positiveBn;
    private TextView messageTv;


    /**
     * Returns true when the dialog was shown, meaning the flag is missing (the default is true) or
     * still true.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        SharedPreferences pre = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        boolean showStatus = pre.getBoolean("first", true);
        if (showStatus) {
            new PrivacyDialogJz(context, onClickBottomListener).show();
        }
        return showStatus;
    }

    private final OnClickBottomListener onClickBottomListener;

    public PrivacyDialogJz(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_jz);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    /**
     * On the first show, super.show runs onCreate, which has already called refreshView, so the
     * same text is built twice.
     */
    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void onAgreeClick(View v) {
        // The file and key must match showPrivacy. apply updates the in-memory value at once and
        // writes to disk in the background.
        getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
        onClickBottomListener.onPositiveClick();
        dismiss();
    }

    /**
     * Nothing is stored, so the next showPrivacy call shows the dialog again.
     */
    private void onDisagreeClick(View v) {
        onClickBottomListener.onNegtiveClick();
        dismiss();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(this::onAgreeClick);
        negtiveBn.setOnClickListener(this::onDisagreeClick);

    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        messageTv = findViewById(R.id.message);
    }

    private void refreshView() {
        //SpannableStringBuilder类的作用就是协助管理含有格式信息的Spannable
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // The offsets below index this exact string: 7 to 11 covers 用户协议 and 14 to 18 covers 隐私政策,
        // without the brackets. Editing the text means updating the offsets.
        spannable.append("请您仔细阅读《用户协议》和《隐私政策》");
        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The user agreement opens PrivacyActivity with 1, and the privacy policy below
                // opens it with 0.
                PrivacyActivity.start(getContext(), 1);
            }
        };
        ClickableSpan policySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(getContext(), 0);
            }
        };
        //设置文本点击事件
        spannable.setSpan(userSpan, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(policySpan, 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //修改部分文本颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3E9AFF"));
        // Each range needs its own span object, because setting the same object again moves it
        // instead of adding a range.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3E9AFF")), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(colorSpan, 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets taps reach the ClickableSpans' onClick.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(spannable);
    }
}
