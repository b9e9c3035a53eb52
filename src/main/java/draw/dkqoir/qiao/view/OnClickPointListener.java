/*
 * Callback that takes an x and a y position as boxed Floats, so either may be null.
 */
package draw.dkqoir.qiao.view;

public interface OnClickPointListener {
    void onPointClick(Float positionX, Float positionY);
}
