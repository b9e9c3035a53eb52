/*
 * Full-screen text-entry dialog. A caller sets an optional starting text and a callback, then
 * shows the dialog. Confirm passes the typed text to the callback, but only when it is non-empty,
 * and then closes the dialog; cancel just closes it. The setters return the dialog so they can be
 * chained before show(), which fills in the text and opens the soft keyboard.
 */
package com.draletro.drawcm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

public class SketchpadTextDialog extends Dialog {

    private EditText mEditText;

    private Callback mCallback;

    private String mContentText;

    public SketchpadTextDialog(Context context) {
        super(context, 2131820951);
        setContentView(2131427440);
        final Window window = getWindow();
        if (null != window) {
            // Stretches the window to fill the screen; this is skipped when getWindow() returns
            // null.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        String text = mEditText.getText().toString();
        // Empty input is not reported, so the callback only ever receives non-empty text; the
        // dialog closes either way.
        if (!TextUtils.isEmpty(text)) {
            if (null != mCallback) {
                mCallback.onText(text);
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEditText = (EditText) findViewById(2131231196);
        findViewById(2131231984).setOnClickListener(this::onCancelClick);
        findViewById(2131232013).setOnClickListener(this::onConfirmClick);
    }

    public SketchpadTextDialog setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public SketchpadTextDialog setContentText(String contentText) {
        mContentText = contentText;
        return this;
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, and onCreate is where mEditText is looked
        // up, so the field must not be touched before this call.
        super.show();
        if (!TextUtils.isEmpty(mContentText)) {
            mEditText.setText(mContentText);
        }
        // Asks for the soft keyboard on the text field after a 200 ms delay.
        QMUIKeyboardHelper.showKeyboard(mEditText, 200);
    }

    public interface Callback {
        void onText(String text);
    }
}
