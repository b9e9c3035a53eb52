// Stand-in for the Pangle (CSJ) ad SDK (an ad service that cannot be had here): it is never initialised, so no ad
// is ever loaded or shown; it keeps the last config given.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    public static TTAdConfig config;
    private static final TTAdManager MANAGER = context -> new TTAdNative() {
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static void updateAdConfig(TTAdConfig config) {
        TTAdSdk.config = config;
    }
}
