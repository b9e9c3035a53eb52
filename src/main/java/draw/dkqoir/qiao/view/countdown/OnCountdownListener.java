/*
 * Single-method callback a countdown can notify once it ends.
 */
package draw.dkqoir.qiao.view.countdown;

public interface OnCountdownListener {
    /**
     * 倒计时到0时触发
     */
    void onFinish();
}
