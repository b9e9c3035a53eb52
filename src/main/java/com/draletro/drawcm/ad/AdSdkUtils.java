/*
 * Static helpers around the TTAdSdk ad SDK: a readiness check, access to its manager, and the
 * user's personalised-ads choice. That choice is stored in the "ADNotice" preferences and also
 * pushed into the SDK config. Channel and AdConfig checks decide whether related options apply.
 */
package com.draletro.drawcm.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.draletro.drawcm.App;

import draw.dkqoir.qiao.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkUtils {

    private static boolean sdkInitialized = false;

    /**
     * 获取穿山甲广告SDK管理器
     */
    public static TTAdManager getAdSdk() {
        return TTAdSdk.getAdManager();
    }

    /**
     * 构建个性化广告推荐 JSON
     */
    private static String buildPersonalAdsJson(boolean agree) {
        // Builds a one-element array, for example agree=true gives
        // [{"name":"personal_ads_type","value":"1"}]; on a JSON error it returns an empty string.
        try {
            JSONArray array = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            jsonObject.put("value", agree ? "1" : "0");
            array.put(jsonObject);
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取是否允许个性化广告推荐
     */
    public static boolean isAdNoticeOpen() {
        SharedPreferences sp = App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        // Defaults to true when the user has never made a choice.
        return sp.getBoolean("isOpen", true);
    }

    /**
     * 广告是否可用
     */
    public static boolean isAdReady() {
        if (TTAdSdk.isInitSuccess()) {
            sdkInitialized = true;
        }
        // TTAdSdk.isInitSuccess() is checked again here, so the result always equals its current
        // value; the latched flag alone never makes this true.
        return sdkInitialized && TTAdSdk.isInitSuccess();
    }

    /**
     * 设置穿山甲是否允许展示个性化广告
     */
    public static void setAdNoticeOpen(boolean agree) {
        // The choice is saved before the SDK update, so isAdNoticeOpen() reflects it even if that
        // update throws.
        App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE)
                .edit().putBoolean("isOpen", agree).apply();
        TTAdConfig.Builder config = new TTAdConfig.Builder();
        config.data(buildPersonalAdsJson(agree));
        TTAdSdk.updateAdConfig(config.build());
    }

    /**
     * 是否提供个性化广告开关：广告未关闭时才有
     */
    public static boolean opNoticeState() {
        // The switch is offered only while ads are enabled and the server config has not closed
        // them.
        return AdConfig.adEnabled && !AdConfig.closeAd;
    }

    /**
     * 当前渠道是否为 vivo、小米或百度
     */
    public static Boolean isRestrictedChannel() {
        String channel = App.getInstance().getString(R.string.channel);
        // Returns a boxed Boolean that is never null.
        return "vivo".equals(channel) || "xiaomi".equals(channel) || "baidu".equals(channel);
    }
}
