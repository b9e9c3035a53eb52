/*
 * Dialog with a close button and two option buttons, only one of which is visible depending on
 * type. The visible option reports 0 or 1 to an OnClickpostionListener and then closes the dialog.
 */
package draw.dkqoir.qiao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import draw.dkqoir.qiao.R;

public class SaveDialog extends Dialog {
    private QMUIAlphaImageButton bt1, bt2, bt3;
    private int type = 0;
    public static void show(Context context,int type, OnClickpostionListener onClickBottomListener) {
        new SaveDialog(context,type,onClickBottomListener).show();
    }

    private final OnClickpostionListener onClickBottomListener;

    public SaveDialog(Context context,int type, OnClickpostionListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
        this.type=type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save);
        setCanceledOnTouchOutside(false);
        // The dialog can't be closed by the back key or by an outside touch, only by its buttons.
        setCancelable(false);
        initView();
        initEvent();
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show, which runs onCreate on the first showing and finds the
        // buttons; calling refreshView earlier would hit null buttons.
        refreshView();
    }

    private void onPosition0Click(View v) {
        onClickBottomListener.onPostionClick(0);
        dismiss();
    }

    private void onPosition1Click(View v) {
        onClickBottomListener.onPostionClick(1);
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void initEvent() {
        bt1.setOnClickListener(this::onPosition0Click);
        bt2.setOnClickListener(this::onPosition1Click);
        bt3.setOnClickListener(this::onCloseClick);
    }

    private void initView() {
        bt1 = findViewById(R.id.qib1);
        bt2 = findViewById(R.id.qib2);
        bt3 = findViewById(R.id.qib3);
    }
    private void refreshView() {
        // type 3 shows only bt1, so a click reports 0. Any other type, such as the default 0,
        // shows only bt2, which reports 1.
        if(type==3){
            bt1.setVisibility(View.VISIBLE);
            bt2.setVisibility(View.GONE);
        }else{
            bt2.setVisibility(View.VISIBLE);
            bt1.setVisibility(View.GONE);
        }
    }
}
