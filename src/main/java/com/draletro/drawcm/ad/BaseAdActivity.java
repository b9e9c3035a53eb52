/*
 * Base for activities that gate actions behind an ad or a VIP check. A page records its runtime
 * class name in the static currentAdPage before asking AdManager. The EventBus handlers react only
 * when that name matches, so the page that asked is the one that resumes. currentAdPage is shared
 * with BaseAdPageActivity fragments.
 */
package com.draletro.drawcm.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.draletro.drawcm.base.BaseActivity;
import com.draletro.drawcm.loginAndVip.UserManager;
import com.draletro.drawcm.loginAndVip.model.UserEvent;
import com.draletro.drawcm.util.FuncSwitchUtils;

import draw.dkqoir.qiao.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAdActivity extends BaseActivity {

    // 记录当前需要显示广告/检查VIP的页面类名
    public static String currentAdPage = null;
    /**
     * LauncherActivity resets both timestamps to 0 on each cold start.
     */
    public static long lastAdLoadTime = 0;
    public static long lastAdShowTime = 0;

    private void loadBanner(ViewGroup container) {
    }

    /** 在进入可能显示广告的页面时调用 */
    protected void loadAdOnEnter() {
        FuncSwitchUtils.fetchVipStatus();
        currentAdPage = getClass().getName();
        AdManager.getInstance().checkVipAndShowAd(mActivity);
    }

    /** 需要检查VIP才能使用某功能时调用 */
    protected void showAdIfEnabled(String funcName) {
        // When the function is already allowed, onAdClosed() runs at once and currentAdPage is
        // left untouched.
        if (FuncSwitchUtils.canUseFunc(funcName)) {
            // 功能可直接使用，直接放行
            onAdClosed();
            return;
        }
        currentAdPage = getClass().getName();
        AdManager.getInstance().checkVipAndShowAd(mActivity);
    }

    /** 广告关闭/用户是VIP → 继续执行原操作 */
    protected void onAdClosed() {
    }

    /** 用户成为VIP后调用 */
    protected void onVipActivated() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Compares the runtime subclass name; once the first matching page clears currentAdPage,
        // other instances that receive the same event are ignored.
        if (!getClass().getName().equals(currentAdPage)) return;
        currentAdPage = null;
        onAdClosed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent event) {
        if (!UserManager.getInstance().isVip()) return;
        // Unlike adClose, this keeps currentAdPage, so a later AdCloseEvent can still reach this
        // page.
        if (!getClass().getName().equals(currentAdPage)) return;
        onVipActivated();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering is what lets adClose and doUserEvent receive events.
        registerEventBus();
        // 页面布局中有 bannerView 容器时加载 banner
        ViewGroup bannerContainer = findViewById(R.id.bannerView);
        if (bannerContainer != null) {
            loadBanner(bannerContainer);
        }
    }
}
