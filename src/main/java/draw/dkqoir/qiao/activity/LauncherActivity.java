/*
 * Launch screen that settles ad settings and then either shows a splash ad or opens the main
 * screen. init resets the ad timers and either fetches remote config, choosing one of two request
 * keys, or goes straight to SDK setup with splash turned off. Each config response writes static
 * fields in AdConfig and AdActivity and then calls proceedToNextScreen, which starts the ad SDK
 * 500 ms later on the main thread. When init succeeds, the splash is loaded into mSplashContainer
 * only if splash is enabled, was requested and ads are not closed. SDK failure, load or render
 * failure, ad close and the skip branch each call navigateToMain.
 */
package draw.dkqoir.qiao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.d_2;
import com.rxjava.rxlife.f_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import draw.dkqoir.qiao.R;
import draw.dkqoir.qiao.ad.AdActivity;
import draw.dkqoir.qiao.ad.AdConfig;
import draw.dkqoir.qiao.ad.AdNoticeHelper;
import draw.dkqoir.qiao.ad.AdScreenHelper;
import com.draletro.drawcm.base.BaseActivity;
import draw.dkqoir.qiao.loginAndVip.CustomerServiceConfig;
import draw.dkqoir.qiao.loginAndVip.UserManager;
import draw.dkqoir.qiao.loginAndVip.model.AdConfigModel;

import io.reactivex.rxjava3.observers.b;

import java.util.Map;

import rxhttp.wrapper.param.s;
import rxhttp.wrapper.param.u;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    @SuppressLint("NonConstantResourceId")
    FrameLayout mSplashContainer;
    @BindView(R.id.iv_bottom)
    ImageView iv_bottom;
    /**
     * Both config fetches share this counter. Each failed request raises it, so the third failure
     * (1→2→3, then 3 > 2) moves on without config.
     */
    private int retryCount = 1;

    /**
     * 跳转到主界面
     */
    private void navigateToMain() {
        // Starting the main screen and finishing here is the common exit for skipped, failed and
        // closed splash ads.
        MainActivity.launchActivity(activityContext);
        finish();
    }

    /**
     * 检查广告数据
     */
    private void fetchAdConfig() {
        u req = s.r("api/queryConfigByKey");
        req.v("key", AdConfig.getChannel());

        ((d_2) req.c(AdConfigModel.class)
                .l(f_2.c(this)))
                .c(new b<AdConfigModel>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull AdConfigModel adConfigModel) {
                        // A code other than 200, or a null map, only copies the closeAd flag into
                        // adClosed. It leaves adMode, the interval and the splash flag as they
                        // were.
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> strings = adConfigModel.getObj();
                            if (strings != null) {
                                String status = strings.get("status");
                                if ("0".equals(status)) {
                                    // The map entry whose key is this app's version-name string is
                                    // compared with "4.5.4". A match while status is "0" turns ads
                                    // off.
                                    if ("4.5.4".equalsIgnoreCase(strings.get(getString(R.string.app_version_name)))) {
                                        AdConfig.adClosed = true;
                                    }
                                }

                                //设置广告模式
                                AdConfig.adMode = adConfigModel.getVacationNormal();
                                // The server's vacationNormal value is the default mode. An adMode
                                // entry of "1" to "5" overrides it, and any other value keeps the
                                // default.
                                String adMode = strings.get("adMode");

                                if ("1".equals(adMode)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adMode = 4;
                                }else if ("5".equals(adMode)) {
                                    AdConfig.adMode = 5;
                                }

                                // Mode 3 always closes ads, as does a closeAd value of 1.
                                if (adConfigModel.getCloseAd() == 1 || AdConfig.adMode == 3) {
                                    AdConfig.adClosed = true;
                                }

                                // Status "0" forces mode 0 with a 120000 ms interval. Otherwise
                                // modes 0, 1 and 2 give 120000, 60000 and 30000 ms, and modes 3 to
                                // 5 leave the interval unchanged. For example, status "1" with
                                // adMode "2" gives mode 2 and a 30-second interval.
                                if ("0".equals(status)) {
                                    AdActivity.adIntervalMillis = 120000L;
                                    AdConfig.adMode = 0;
                                } else {
                                    if (AdConfig.adMode == 0) {
                                        AdActivity.adIntervalMillis = 120000L;
                                    } else if (AdConfig.adMode == 1) {
                                        AdActivity.adIntervalMillis = 60000L;
                                    } else if (AdConfig.adMode == 2) {
                                        AdActivity.adIntervalMillis = 30000L;
                                    }
                                }

                                // Splash is enabled when there is no "zol" entry and the mode is
                                // not 4. In every other case the splash flag is the negation of
                                // isZolAllowed.
                                if (TextUtils.isEmpty(strings.get("zol")) && AdConfig.adMode != 4) {
                                    AdConfig.showSplashEnabled = true;
                                } else {
                                    AdConfig.showSplashEnabled = !AdConfig.isZolAllowed();

                                }

                            } else {
                                AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                        }

                        // Any successful response continues to SDK setup, including responses with
                        // a code other than 200.
                        proceedToNextScreen();

                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        // The retry calls this method again and issues a fresh request; see
                        // retryCount for the number of attempts.
                        if (retryCount > 2) {
                            proceedToNextScreen();
                        } else {
                            retryCount++;
                            fetchAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 初始化友盟统计
     */
    private void initUmengAnalytics() {
        // Registers the analytics SDK for a phone device, with the version name as the channel and
        // an empty push secret.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getString(R.string.app_version_name), UMConfigure.DEVICE_TYPE_PHONE, "");
        // AUTO page mode lets the SDK record activity pages by itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 初始化穿山甲广告SDK
     */
    private void initAdSdk(boolean shouldShowSplash) {
        Log.i("广告TAG", "开始初始化");

        // Both callbacks move to the UI thread before they touch views or start activities.
        AdNoticeHelper.init(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String msg) {
                Log.i("广告TAG", "初始化失败");
                // A failed init marks ads closed before going straight to the main screen.
                AdConfig.adClosed = true;
                LauncherActivity.this.runOnUiThread(this::onInitFailed);
            }

            @Override
            public void success() {
                Log.i("广告TAG", "初始化成功");
                LauncherActivity.this.runOnUiThread(() -> onInitSuccess(shouldShowSplash));
            }

            private void onInitFailed() {
                navigateToMain();
            }

            private void onInitSuccess(boolean shouldShowSplash) {
                // A splash needs all three conditions: the remote splash flag, the caller's
                // request (false when config is disabled) and ads not closed.
                if (AdConfig.showSplashEnabled && shouldShowSplash && !AdConfig.adClosed) {
                    showSplashAd();
                } else {
                    navigateToMain();
                }
            }
        });
    }

    /**
     * 显示开屏广告
     */
    private void showSplashAd() {
        // If the SDK is not ready, no slot is built and no ad is requested.
        if (!AdNoticeHelper.isReady()) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // The screen size in pixels is used as the accepted image size, and AdScreenHelper derives
        // the express view size from the screen and that height.
        int width = AdScreenHelper.getScreenWidth(this);
        int height = AdScreenHelper.getScreenHeight(this);
        float expressWidth = AdScreenHelper.getExpressWidth(this);
        float expressHeight = AdScreenHelper.getExpressHeight(this, height);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getCodeId())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(width, height)
                .build();

        TTAdNative ttAdNative = AdNoticeHelper.getAdManager().createAdNative(this);
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // Load and render failures both go straight to the main screen, so the launcher
                // does not wait on an ad that cannot be shown.
                navigateToMain();
            }

            // Nothing is done on load, because the ad is shown only after rendering succeeds.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                navigateToMain();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                if (splashAd == null) {
                    return;
                }
                // The container is made visible before the SDK draws the splash into it.
                mSplashContainer.setVisibility(View.VISIBLE);
                splashAd.showSplashView(mSplashContainer);
                splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdClicked");

                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        // Closing the ad is the exit from the launcher once a splash has been
                        // shown.
                        navigateToMain();
                    }
                });
            }

        }, 3000);
    }

    /**
     * Handled like fetchAdConfig, except the fixed "draw.dkqoir.qiao" value stands where the
     * channel was. It also stores the app name and per-store ids, and it has no version check.
     */
    private void fetchAdConfigForApp() {
        u req = s.r("api/queryConfigByKey");
        req.v("key", "draw.dkqoir.qiao");


        ((d_2) req.c(AdConfigModel.class)
                .l(f_2.c(this)))
                .c(new b<AdConfigModel>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull AdConfigModel adConfigModel) {
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> strings = adConfigModel.getObj();

                            if (strings != null) {
                                // These setters run before the mode logic, so the ids are stored
                                // even when ads end up closed.
                                AdConfig.setAppName(strings.get("appName"));

                                AdConfig.setHuaweiId(strings.get("huawei"));
                                AdConfig.setVivoId(strings.get("vivo"));
                                AdConfig.setXiaomiId(strings.get("xiaomi"));
                                AdConfig.setOppoId(strings.get("oppo"));

                                //设置广告模式
                                AdConfig.adMode = adConfigModel.getVacationNormal();
                                String adMode = strings.get("adMode");

                                if ("1".equals(adMode)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adMode = 4;
                                }else if ("5".equals(adMode)) {
                                    AdConfig.adMode = 5;
                                }

                                if (adConfigModel.getCloseAd() == 1 || AdConfig.adMode == 3) {
                                    AdConfig.adClosed = true;
                                }
                                // Here status is read only after the close check, and it affects
                                // only the mode and interval.
                                String status = strings.get("status");
                                if ("0".equals(status)) {
                                    AdActivity.adIntervalMillis = 120000L;
                                    AdConfig.adMode = 0;
                                } else {
                                    if (AdConfig.adMode == 0) {
                                        AdActivity.adIntervalMillis = 120000L;
                                    } else if (AdConfig.adMode == 1) {
                                        AdActivity.adIntervalMillis = 60000L;
                                    } else if (AdConfig.adMode == 2) {
                                        AdActivity.adIntervalMillis = 30000L;
                                    }
                                }

                                if (TextUtils.isEmpty(strings.get("zol")) && AdConfig.adMode != 4) {
                                    AdConfig.showSplashEnabled = true;
                                } else {
                                    AdConfig.showSplashEnabled = !AdConfig.isZolAllowed();
                                }
                            } else {
                                AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                        }

                        proceedToNextScreen();
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        if (retryCount > 2) {
                            // 重试次数超过限制时，继续后续流程
                            proceedToNextScreen();
                        } else {
                            retryCount++;
                            fetchAdConfigForApp();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 进入下一界面
     */
    private void proceedToNextScreen() {
        // This always passes true. Only the config-disabled path in init asks for no splash.
        scheduleAdInit(true);
    }

    /**
     * 延迟初始化广告SDK
     */
    private void scheduleAdInit(boolean shouldShowSplash) {
        // 广告位ID为空时关闭广告
        if (TextUtils.isEmpty(AdConfig.getCodeId())) {
            // A closed state makes onInitSuccess take the main-screen branch instead of loading a
            // splash.
            AdConfig.adClosed = true;
        }

        // 使用主线程Handler延迟初始化广告SDK
        Handler mainHandler = new Handler(getMainLooper());
        // initAdSdk runs 500 ms later on the main thread, after the current call has returned.
        mainHandler.postDelayed(() -> {
            initAdSdk(shouldShowSplash);
        }, 500);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations remove the exit transition, so the switch from splash to main is
        // instant.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        // The splash layout provides the splash_container and iv_bottom views bound below.
        return R.layout.splash;
    }

    @Override
    protected void init() {
        // 已有实例被带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Finishing here keeps a second launcher from opening on top of a task that is already
            // running.
            finish();
            return;
        }

        // 初始化友盟
        initUmengAnalytics();
        // Clearing both ad timestamps gives each launch a fresh ad schedule.
        AdActivity.pendingAdTime = 0L;
        AdActivity.lastAdShownTime = 0;
        // Customer-service settings load only when that feature is enabled.
        if (CustomerServiceConfig.isEnabled) CustomerServiceConfig.load();
        UserManager.getInstance().setAutoLogin(false);

        // 开始加载流程
        if (AdConfig.isConfigEnabled) {
            // Channel "1" or an empty code id uses the fixed-key request, and every other channel
            // uses the channel-keyed request.
            if ("1".equals(AdConfig.getChannel()) || TextUtils.isEmpty(AdConfig.getCodeId())) {
                fetchAdConfigForApp();
            } else {
                fetchAdConfig();
            }
        } else {
            // With config disabled, the network is skipped and the SDK starts with splash turned
            // off.
            scheduleAdInit(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the child views drops the splash ad's views together with the activity.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
