/*
 * Fragment counterpart of BaseAdActivity's gating. It writes its runtime class name into
 * BaseAdActivity.currentAdPage, so activities and fragments share one pending-page slot, and it
 * resumes in onAdClosed() when a matching AdCloseEvent arrives. It has no handler for VIP
 * activation.
 */
package com.draletro.drawcm.ad;

import android.os.Bundle;

import com.draletro.drawcm.base.BaseFragment;
import com.draletro.drawcm.util.FuncSwitchUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告页面基类（Fragment）
 * 管理页面的广告生命周期：currentAdPage 追踪 + adClose 事件监听
 */
public abstract class BaseAdPageActivity extends BaseFragment {

    /** 进入页面 → 刷新VIP状态 + 设置当前页面 + 检查VIP */
    protected void loadAdOnEnter() {
        FuncSwitchUtils.fetchVipStatus();
        BaseAdActivity.currentAdPage = getClass().getName();
        AdManager.getInstance().checkVipAndShowAd(mActivity);
    }

    /** 需要检查VIP才能使用某功能时调用 */
    protected void showAdIfEnabled(String funcName) {
        if (FuncSwitchUtils.canUseFunc(funcName)) {
            // 功能可直接使用，直接执行原操作
            onAdClosed();
            return;
        }
        BaseAdActivity.currentAdPage = getClass().getName();
        AdManager.getInstance().checkVipAndShowAd(mActivity);
    }

    /** 广告关闭 → 继续执行原操作 */
    protected void onAdClosed() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Only the fragment class that last set currentAdPage continues; it clears the slot, so a
        // repeated event does nothing.
        if (!getClass().getName().equals(BaseAdActivity.currentAdPage)) return;
        BaseAdActivity.currentAdPage = null;
        onAdClosed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that adClose is delivered to this fragment.
        registerEventBus();
    }
}
