/*
 * Startup screen that decides where the user goes after launch. init() resets per-launch state.
 * When AdConfig.adEnabled is set, it posts the package name to the ad-config endpoint and copies
 * the reply into the static fields of AdConfig and AppConfig; otherwise it goes straight on. Both
 * paths end in proceed(), which starts analytics, then opens MainActivity for a logged-in user or
 * the login index for anyone else, and finishes this activity. The config request must finish, or
 * use up its retries, before navigation, because the analytics key it may supply is read only at
 * that point.
 */
package com.draletro.drawcm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.draletro.drawcm.App;
import com.draletro.drawcm.ad.AdConfig;
import com.draletro.drawcm.ad.BaseAdActivity;
import com.draletro.drawcm.base.BaseActivity;
import com.draletro.drawcm.loginAndVip.AppConfig;
import com.draletro.drawcm.loginAndVip.QuickLoginManager;
import com.draletro.drawcm.loginAndVip.UserManager;
import com.draletro.drawcm.loginAndVip.model.AdConfigModel;
import com.draletro.drawcm.loginAndVip.ui.LoginIndexActivity;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import draw.dkqoir.qiao.R;

import io.reactivex.rxjava3.observers.DefaultObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {

    @BindView(R.id.splash_container) @SuppressLint("NonConstantResourceId") FrameLayout mSplashContainer;

    /**
     * Counts config requests made so far, starting at 1. If every request fails, onError goes 1→2
     * and retries, then 2→3 and retries, then sees 3 > 2 and proceeds, so there are three attempts
     * in all.
     */
    private int retryCount = 1;
    /**
     * Both branches finish this activity, so pressing back on the next screen does not return to
     * the launcher.
     */
    private void navigateAfterSplash() {
        initUmeng();
        if (UserManager.getInstance().isLogin()) {
            Intent it = new Intent(mContext, MainActivity.class);
            startActivity(it);
            finish();
        } else {
            LoginIndexActivity.start(mContext, false);
            finish();
        }
    }

    private void initUmeng() {
        // AppKey is read at call time, so a key replaced by the config reply is the one used; the
        // channel string resource is passed as the channel.
        UMConfigure.init(this, AppConfig.appKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(
                MobclickAgent.PageMode.AUTO);
    }

    private void loadAdConfig() {
        RxHttpFormParam param = RxHttp.postForm("api/queryAdIdByPackage");
        // The package name sent is a fixed prefix plus the channel resource, so each channel build
        // asks for its own config.
        param.add("packageName", "draw.dkqoir.qiao." + App.getInstance().getString(R.string.channel));
        param.asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        System.out.println(adConfigModel);
                        // Only a reply with code 200 and status 1 applies the ad IDs and switches;
                        // any other reply still honours the global closeAd flag in the else
                        // branch.
                        if (adConfigModel.getCode() == 200 && 1 == adConfigModel.getStatus()) {
                            AdConfig.setAdAppId(adConfigModel.getAdAppId());
                            AdConfig.setSplashCodeId(adConfigModel.getSplashCodeId());
                            AdConfig.setVideoCodeId(adConfigModel.getVideoCodeId());
                            AdConfig.setDialogCodeId(adConfigModel.getDialogCodeId());
                            AdConfig.setBannerCodeId(adConfigModel.getBannerCodeId());
                            String channel = App.getInstance().getString(R.string.channel);
                            // CloseAd becomes true when the reply's field for this build's channel
                            // equals the literal version string, ignoring case, and false
                            // otherwise; an unlisted channel leaves closeAd unchanged.
                            switch (channel) {
                                case "vivo":
                                    AdConfig.closeAd = "4.8.5".equalsIgnoreCase(adConfigModel.getVivo());
                                    break;
                                case "xiaomi":
                                    AdConfig.closeAd = "4.8.5".equalsIgnoreCase(adConfigModel.getXiaomi());
                                    break;
                                case "oppo":
                                    AdConfig.closeAd = "4.8.5".equalsIgnoreCase(adConfigModel.getOppo());
                                    break;
                                case "huawei":
                                    AdConfig.closeAd = "4.8.5".equalsIgnoreCase(adConfigModel.getHuawei());
                                    break;
                                case "harmony":
                                    AdConfig.closeAd = "4.8.5".equalsIgnoreCase(adConfigModel.getHarmony());
                                    break;
                                case "downly":
                                    AdConfig.closeAd = "4.8.5".equalsIgnoreCase(adConfigModel.getDownly());
                                    break;
                                case "honor":
                                    AdConfig.closeAd = "4.8.5".equalsIgnoreCase(adConfigModel.getHonor());
                                    break;
                                case "three":
                                    AdConfig.closeAd = "4.8.5".equalsIgnoreCase(adConfigModel.getThree());
                                    break;
                                case "tecent":
                                    AdConfig.closeAd = "4.8.5".equalsIgnoreCase(adConfigModel.getTencent());
                                    break;
                                case "baidu":
                                    AdConfig.closeAd = "4.8.5".equalsIgnoreCase(adConfigModel.getBaidu());
                                    break;
                                case "official":
                                    AdConfig.closeAd = "4.8.5".equalsIgnoreCase(adConfigModel.getOfficial());
                                    break;
                                default:
                                    break;
                            }
                            // This runs after the channel check, so a global close value of 1
                            // overrides a false per-channel result.
                            if (adConfigModel.getCloseAd() == 1) {
                                // 全局关闭广告
                                AdConfig.closeAd = true;
                            }
                            AdConfig.adMode = adConfigModel.getVacationNormal();
                            AdConfig.adMode = adConfigModel.getAdGeneralMode();
                            // The flag is inverted: isShowSplashAd 1 gives showSplashAd false, and
                            // any other value, for example 0, gives true.
                            AdConfig.showSplashAd = adConfigModel.getIsShowSplashAd() != 1;
                            // A null id, or one of 5 characters or fewer, keeps the existing
                            // appKey.
                            if (adConfigModel.getUmengId() != null && adConfigModel.getUmengId().length() > 5) {
                                AppConfig.appKey = adConfigModel.getUmengId();
                            }
                        } else {
                            AdConfig.closeAd = 1 == adConfigModel.getCloseAd();
                        }
                        // Reached from both branches, so navigation follows every reply that was
                        // parsed.
                        onAdConfigFinished();
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (retryCount > 2) {
                            onAdConfigFinished();
                        } else {
                            retryCount++;
                            loadAdConfig();
                        }
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void onAdConfigFinished() {
        proceed(false);
    }

    private void proceed(boolean fromSplash) {
        navigateAfterSplash();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the transition animation for every finish of this screen, including
        // the early one in init().
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        // 启动页被带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Resets the login-checked flag each time the launcher runs its startup path.
        UserManager.getInstance().setLoginChecked(false);

        QuickLoginManager.getInstance().prefetchMobileNumber();

        // 冷启动重置广告时间戳
        BaseAdActivity.lastAdLoadTime = 0;
        BaseAdActivity.lastAdShowTime = 0;

        if (AppConfig.isInitialized) {
            AppConfig.fetchKefuQq();
        }

        // With ads disabled, the config request is skipped and navigation happens at once, so the
        // AdConfig defaults stay in force.
        if (AdConfig.adEnabled) {
            loadAdConfig();
        } else {
            proceed(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (mSplashContainer != null) {
            // Drops any views added to the splash container before the activity is torn down.
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
