// Stand-in for Umeng's MobclickAgent (analytics, a service that cannot be had here): keeps the page collection
// mode and sends nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }
}
