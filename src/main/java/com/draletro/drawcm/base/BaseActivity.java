/*
 * Base screen for the app, built on QMUIActivity. onCreate sets the status-bar mode, stores the
 * activity in four fields, runs onPreInit, inflates getLayoutId, binds views with ButterKnife and
 * then calls init. At most one loading dialog and one tip dialog are tracked; each show method
 * first dismisses both, and tips close themselves after one second through mainHandler. onDestroy
 * clears pending handler work, unregisters from EventBus and closes any open dialogs.
 */
package com.draletro.drawcm.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    protected BaseActivity activity;
    protected Context activityContext;
    protected BaseActivity mActivity;
    protected Context mContext;
    /**
     * Runs the delayed tip dismissal on the main thread; onDestroy removes all its callbacks so
     * none fires after the activity is gone.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract int getLayoutId();

    protected abstract void init();

    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;
    /**
     * A single Runnable instance lets removeCallbacks cancel a dismissal that an earlier tip
     * posted.
     */
    private final Runnable dismissTipRunnable = this::dismissTipDialog;


    //是否使用亮色的状态栏，亮色即状态栏字体为黑色
    protected boolean shouldUseLightStatusBar() {
        return true;
    }

    private void dismissTipDialog() {
        // Cancelling the pending auto-dismiss first stops an earlier tip's timer from closing a
        // tip shown right after it.
        mainHandler.removeCallbacks(dismissTipRunnable);
        if (!this.isFinishing()) {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
    }

    protected void onOtherActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        System.out.println("doOnActivityResult-" + "requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
    }

    protected <T extends Parcelable> T getParcelableArg(String name) {
        return getIntent().getParcelableExtra(name);
    }

    protected void dismissLoadingDialog() {
        if (!this.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    protected void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so repeated calls are harmless
        // only because of this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void showWarningTip(String txt) {
        if (this.isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(txt);
        tipDialog = builder.create();
        tipDialog.show();
        // The tip closes itself 1000 ms later; the info and success tips use the same delay.
        mainHandler.postDelayed(dismissTipRunnable, 1000);
    }


    protected void showLoading() {
        showLoadingMessage("");
    }


    protected void showLoadingMessage(String txt) {
        if (this.isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        dismissTipDialog();
        // The old reference is dropped before a new dialog is built, so only the newest loading
        // dialog is tracked.
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(txt);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    protected void showLoading(String txt) {
        showLoadingMessage(txt);
    }

    protected void hideLoading() {
        dismissLoadingDialog();
    }

    protected void showTip(android.view.View anchor, String txt) {
        showInfoTip(txt);
    }

    protected void showUncancelableLoading() {
        showUncancelableLoadingMessage("");
    }


    protected void showUncancelableLoadingMessage(String txt) {
        if (this.isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        dismissTipDialog();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(txt);
        // create(false) builds a loading dialog the user cannot cancel, unlike the one from
        // showLoadingMessage.
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }


    protected void showInfoTip(String txt) {
        if (this.isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(txt);
        tipDialog = builder.create();
        tipDialog.show();
        mainHandler.postDelayed(dismissTipRunnable, 1000);
    }

    protected void showSuccessTip(String txt) {
        if (this.isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(txt);
        tipDialog = builder.create();
        tipDialog.show();
        mainHandler.postDelayed(dismissTipRunnable, 1000);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void onSystemPermissionReturned() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        super.finish();

        // Plays a custom exit transition after finishing; the two numbers are animation resource
        // ids, used as they stand.
        overridePendingTransition(2130771981, 2130771982);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 goes to onSystemPermissionReturned; every other code goes to
        // onOtherActivityResult.
        if (requestCode == 1025) {
            onSystemPermissionReturned();
        } else {
            onOtherActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses return false from shouldUseLightStatusBar to get dark mode.
        if (shouldUseLightStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        // All four fields hold this activity and are set before onPreInit, so subclasses can use
        // them there and in init.
        activityContext = this;
        activity = this;
        mContext = this;
        mActivity = this;
        overridePendingTransition(2130772054, 2130772055);
        onPreInit();
        // The order matters: the layout must be set before ButterKnife.bind looks up views, and
        // init runs last so bound views are ready.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    /**
     * 在 setContentView 调用之前调用，在它之后的 init 调用时，就已完成本方法的调用。
     */
    protected void onPreInit() {
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, including the tip auto-dismiss.
        mainHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
        // dismissLoadingDialog skips when isFinishing is true, which holds while the activity
        // finishes; the direct checks below dismiss both dialogs regardless.
        dismissLoadingDialog();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
