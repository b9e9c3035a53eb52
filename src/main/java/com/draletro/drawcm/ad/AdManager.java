/*
 * Decides what happens when a page wants to show an ad or gate a feature. It either posts an
 * AdCloseEvent on EventBus so the waiting page continues, or opens the login, VIP pay or VIP
 * center screen. The single instance is held through a WeakReference and rebuilt on demand. The ad
 * SDK handle is created lazily once AdSdkUtils reports the SDK ready.
 */
package com.draletro.drawcm.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.draletro.drawcm.App;
import com.draletro.drawcm.loginAndVip.UserManager;
import com.draletro.drawcm.loginAndVip.model.VipConfigModel;
import com.draletro.drawcm.loginAndVip.ui.LoginIndexActivity;
import com.draletro.drawcm.loginAndVip.ui.VipCenterActivity;
import com.draletro.drawcm.loginAndVip.ui.VipPayActivity;
import com.draletro.drawcm.util.VipConfigHolder;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class AdManager {

    /**
     * The weak reference lets the instance be collected when nothing uses it; getInstance() then
     * builds a fresh one.
     */
    private static WeakReference<AdManager> instance = new WeakReference<>(null);
    /** 穿山甲广告SDK — 延迟初始化，若SDK未就绪则为null */
    private TTAdNative adNative = null;

    private AdManager() {
        if (AdSdkUtils.isAdReady()) {
            adNative = AdSdkUtils.getAdSdk().createAdNative(App.getInstance());
        }
    }

    /**
     * Subscribers in BaseAdActivity and BaseAdPageActivity act on this event only if their class
     * matches currentAdPage.
     */
    private void postAdClose() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    public static AdManager getInstance() {
        AdManager manager = instance.get();
        if (manager == null) {
            manager = new AdManager();
            instance = new WeakReference<>(manager);
        }
        // 若之前SDK未就绪，重试创建
        if (manager.adNative == null && AdSdkUtils.isAdReady()) {
            manager.adNative = AdSdkUtils.getAdSdk().createAdNative(App.getInstance());
        }
        return manager;
    }

    /**
     * 检查登录与VIP状态
     * <p>
     * 逻辑：
     * 1. context 为空 → 发出广告关闭事件
     * 2. 未登录 → 跳登录页
     * 3. 用户是VIP → 发出广告关闭事件
     * 4. 已登录非VIP → 跳VIP支付页或VIP中心
     */
    public void checkVipAndShowAd(Context context) {
        // 1. 验证 context 有效性
        if (context == null) {
            postAdClose();
            return;
        }

        // 2. 未登录 → 跳登录页
        if (!UserManager.getInstance().isLogin()) {
            // No close event is posted here, so the waiting page does not continue until a later
            // close event arrives.
            LoginIndexActivity.start(context, false);
            return;
        }

        // 3. 用户是VIP → 不显示广告
        if (UserManager.getInstance().isVip()) {
            postAdClose();
            return;
        }

        // 4. 非VIP用户：检查 VIP 配置是否有就绪的价格数据，决定跳哪个页面
        VipConfigModel cfg = VipConfigHolder.getVipConfig();
        // A price plan exists only when the config is loaded, its obj list is non-empty and isOpen
        // is non-zero; for example, isOpen 0 sends the user to the VIP center even when prices are
        // present.
        boolean hasPricePlan = cfg != null && !cfg.getObj().isEmpty()
            && cfg.getIsOpen() != 0;
        if (hasPricePlan) {
            VipPayActivity.start(context);
        } else {
            VipCenterActivity.launch(context);
        }
    }
}
