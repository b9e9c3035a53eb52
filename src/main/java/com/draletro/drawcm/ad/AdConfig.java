/*
 * Process-wide static ad switches: LauncherActivity sets them from the server reply, and ad
 * helpers such as AdSdkUtils read them.
 */
package com.draletro.drawcm.ad;

import com.draletro.drawcm.App;

import draw.dkqoir.qiao.R;

public class AdConfig {
    public static int adMode = 1;
    public static boolean adEnabled = true;
    public static boolean closeAd = false;
    public static boolean showSplashAd = true;

    /** 当前 APK 是否为华为渠道 */
    public static boolean isHuaweiChannel() {
        // Compares the build's channel string resource, so App.getInstance() must already be
        // available.
        return "huawei".equals(App.getInstance().getString(R.string.channel));
    }

    public static void setAdAppId(String adAppId) {
    }

    public static void setSplashCodeId(String id) {
    }

    public static void setVideoCodeId(String id) {
    }

    public static void setDialogCodeId(String id) {
    }

    public static void setBannerCodeId(String id) {
    }
}
