/*
 * Index callback: AddhsDialog reports 0 to 5, and SaveDialog reports 0 or 1.
 */
package draw.dkqoir.qiao.view;

public interface OnClickpostionListener {
    void onPostionClick(int position);
}
