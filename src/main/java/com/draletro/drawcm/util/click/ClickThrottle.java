/*
 * Reports whether a click came within 200 ms of the previous one, using one static timestamp
 * shared by every caller.
 */
package com.draletro.drawcm.util.click;

public class ClickThrottle {
    private static long lastClickTime = 0;

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        boolean isRapid = (currentTime - lastClickTime) <= 200L;
        lastClickTime = currentTime;
        return isRapid;
    }
}
