/*
 * Modal chooser with seven image buttons: the first six report positions 0 to 5 to an
 * OnClickpostionListener and then close the dialog, and the seventh only closes it. Buttons are
 * looked up and wired in onCreate, so they respond only once the dialog has been shown.
 */
package draw.dkqoir.qiao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import draw.dkqoir.qiao.R;

public class AddhsDialog extends Dialog {
    private QMUIAlphaImageButton bt1, bt2, bt3, bt4, bt5, bt6, bt7;

    public static void show(Context context, OnClickpostionListener onClickBottomListener) {
        new AddhsDialog(context, onClickBottomListener).show();
    }

    private final OnClickpostionListener onClickBottomListener;

    public AddhsDialog(Context context, OnClickpostionListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addhs);
        // Outside touches and the back key are both ignored, so the dialog closes only through one
        // of its buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView must run before initEvent, because initEvent dereferences the buttons that
        // initView fills in.
        initView();
        initEvent();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The listener runs before dismiss and is not null-checked, so a null listener throws on
     * click.
     */
    private void onPosition0Click(View v) {
        onClickBottomListener.onPostionClick(0);
        dismiss();
    }

    private void onPosition1Click(View v) {
        onClickBottomListener.onPostionClick(1);
        dismiss();
    }
    private void onPosition2Click(View v) {
        onClickBottomListener.onPostionClick(2);
        dismiss();
    }
    private void onPosition3Click(View v) {
        onClickBottomListener.onPostionClick(3);
        dismiss();
    }
    private void onPosition4Click(View v) {
        onClickBottomListener.onPostionClick(4);
        dismiss();
    }
    private void onPosition5Click(View v) {
        onClickBottomListener.onPostionClick(5);
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void initEvent() {
        // Each position is one below its button number: qib1 reports 0 and qib6 reports 5.
        bt1.setOnClickListener(this::onPosition0Click);
        bt2.setOnClickListener(this::onPosition1Click);
        bt3.setOnClickListener(this::onPosition2Click);
        bt4.setOnClickListener(this::onPosition3Click);
        bt5.setOnClickListener(this::onPosition4Click);
        bt6.setOnClickListener(this::onPosition5Click);
        // The close button calls no listener method, so the caller gets no signal when the user
        // backs out.
        bt7.setOnClickListener(this::onCloseClick);
    }

    private void initView() {
        bt1 = findViewById(R.id.qib1);
        bt2 = findViewById(R.id.qib2);
        bt3 = findViewById(R.id.qib3);
        bt4 = findViewById(R.id.qib4);
        bt5 = findViewById(R.id.qib5);
        bt6 = findViewById(R.id.qib6);
        bt7 = findViewById(R.id.qib7);
    }

}
