/*
 * Shows a modal consent dialog with a privacy summary and records agreement in the "LuckyPrivacy"
 * preferences. showPrivacy reads those preferences, shows the dialog only while no agreement to
 * version "2.8" is stored, and returns whether it showed it. Agreeing stores first=false and
 * version "2.8", so later showPrivacy calls return false. Disagreeing stores nothing, so the
 * dialog appears again next time. Either button notifies the listener and then dismisses the
 * dialog.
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

import com.moor.imkf.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import draw.dkqoir.qiao.activity.PrivacyActivity;

/**
 * desc: 隐私政策Dialog
 */
public class PrivacyDialog extends Dialog {

    /**
     * Must not be null: both click handlers call it without checking.
     */
    private final OnClickBottomListener onClickBottomListener;
    private TextView negtiveBn;
    private QMUIAlphaImageButton positiveBn;
    private TextView messageTv;

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, 2131820792);
        this.onClickBottomListener = onClickBottomListener;
    }

    private void onAgreeClick(View view) {
        // These values must stay in step with the checks in showPrivacy; if the version string
        // differs in only one place, the dialog shows on every launch.
        SharedPreferences sp = getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        //记录同意了版本更新
        sp.edit()
                .putBoolean("first", false)
                .putString("version", "2.8")
                .apply();
        onClickBottomListener.onPositiveClick();
        dismiss();
    }

    private void onDisagreeClick(View view) {
        onClickBottomListener.onNegtiveClick();
        dismiss();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(this::onAgreeClick);
        negtiveBn.setOnClickListener(this::onDisagreeClick);
    }

    private void initView() {
        negtiveBn = (TextView) findViewById(2131231610);
        positiveBn = (QMUIAlphaImageButton) findViewById(2131231674);
        messageTv = (TextView) findViewById(R.id.message);
    }

    /**
     * Called from show() after super.show(), so messageTv has already been found in onCreate; each
     * call builds a fresh builder, so spans never pile up across repeated shows.
     */
    private void refreshView() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("(1)《隐私政策》中我们如何收集和使用您的个人信息。\n" +
                "(2)《隐私政策》中我们如何共享、转让、公开披露您的个人信息。\n" +
                "用户协议和隐私政策说明：\n" +
                "阅读完整的《用户协议》和《隐私政策》了解详情信息内容。");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The two spans open the same activity and differ only in this argument (1 here, 0
                // below).
                PrivacyActivity.start(getContext(), 1);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 0);
            }
        };
        // Both span ranges are fixed character offsets into the text appended above, with the end
        // exclusive, so each covers six characters. Any edit to that text means these offsets must
        // move too.
        spannableStringBuilder.setSpan(clickableSpan1, 77, 83, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan2, 84, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(spannableStringBuilder);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#9C9C9C"));

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#9C9C9C")), 77, 83, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, 84, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what makes the ClickableSpans react to taps; without it they are
        // drawn but do nothing.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(spannableStringBuilder);
    }

    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        SharedPreferences sp = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);

        boolean showUp;
        String version = sp.getString("version", "1.0");
        boolean first = sp.getBoolean("first", true);
        // Example: a fresh install reads "1.0" and true, so showUp is true. After agreeing, it
        // reads "2.8" and false, so showUp is false. A stored "2.8" with first still true would
        // show the dialog again.
        showUp = !version.equals("2.8") || first;
        if (showUp) {
            new PrivacyDialog(context, onClickBottomListener).show();
        }
        return showUp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427439);
        setCanceledOnTouchOutside(false);
        // Back presses and outside touches cannot close the dialog, so the only ways out are the
        // two buttons, and both of them reach the listener.
        setCancelable(false);
        initView();
        initEvent();
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    public interface OnClickBottomListener {
        /**
         * when the ok button is clicked
         */
        void onPositiveClick();

        /**
         * when the cancel button is clicked
         */
        void onNegtiveClick();
    }
}
