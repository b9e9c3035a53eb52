/*
 * Base QMUI fragment that inflates the layout from getLayoutId, binds ButterKnife views to it,
 * then runs initView on every view creation and lazyLoad only on the first. It also keeps one
 * loading dialog and one short tip dialog, so that showing any message first closes whatever was
 * on screen. Tips close themselves after one second through mainHandler. Subclasses opt into
 * EventBus with registerEventBus, and onDestroy undoes that registration. Activity results with
 * request code 1025 are routed to the onSystemPermissionReturned hook.
 */
package com.draletro.drawcm.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {
    protected Activity activity;
    protected Context context;
    protected Activity mActivity;
    protected Context mContext;
    /**
     * Bound to the main looper, so the delayed tip dismissal runs on the UI thread whatever thread
     * posted it.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Per-instance flag. If the view is recreated, initView runs again but lazyLoad does not.
     */
    private boolean isFirstShow = true;


    protected abstract int getLayoutId();

    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;
    /**
     * Kept as one instance so removeCallbacks can cancel an earlier timed dismissal.
     */
    private final Runnable dismissTipRunnable = this::dismissTipDialog;

    private void dismissTipDialog() {
        // Cancelling first stops an old timer from closing a newer tip early. For example, tip A
        // shown at 0 ms and tip B at 600 ms would otherwise see B closed at 1000 ms instead of
        // 1600 ms.
        mainHandler.removeCallbacks(dismissTipRunnable);
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * initialization
     */
    protected void initView() {
    }

    protected void lazyLoad() {
    }

    @Override
    protected View onCreateView() {
        activity = getActivity();
        context = getContext();
        mActivity = activity;
        mContext = context;
        // With a null parent, the layout_* attributes on the layout's root view are not applied.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        // Binding happens before the view is returned, so bound fields are already set when
        // onViewCreated calls initView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        // After onCreateView returns, so that getView() (and the synthetic view properties) find the views.
        initView();
        if (isFirstShow) {
            lazyLoad();
            isFirstShow = false;
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * The check skips registration when it was already done, so calling this from several places
     * is harmless.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void showWarningTip(String txt) {
        dismissLoadingDialog();
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(txt);
        tipDialog = builder.create();
        tipDialog.show();

        // One second after showing, the same runnable that cancels timers closes the tip.
        mainHandler.postDelayed(dismissTipRunnable, 1000);
    }


    protected void showLoadingMessage(String txt) {
        dismissLoadingDialog();
        dismissTipDialog();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(txt);
        // No timer is posted here. The loading dialog stays until dismissLoadingDialog, another
        // show call or onDestroy.
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }


    protected void showInfoTip(String txt) {
        dismissLoadingDialog();
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(txt);
        tipDialog = builder.create();
        tipDialog.show();

        mainHandler.postDelayed(dismissTipRunnable, 1000);
    }

    protected void showSuccessTip(String txt) {
        dismissLoadingDialog();
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(txt);
        tipDialog = builder.create();
        tipDialog.show();

        mainHandler.postDelayed(dismissTipRunnable, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes only reach the super implementation.
        if (requestCode == 1025) {
            onSystemPermissionReturned();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // This also cancels a pending one-second dismissal, so it cannot run after the fragment is
        // destroyed.
        dismissTipDialog();
        dismissLoadingDialog();
    }

    protected void onSystemPermissionReturned() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }


}
