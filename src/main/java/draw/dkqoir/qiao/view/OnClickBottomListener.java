/*
 * Two-choice callback: PrivacyDialogJz calls onPositiveClick on agree and onNegtiveClick on
 * disagree.
 */
package draw.dkqoir.qiao.view;

public interface OnClickBottomListener {
    void onPositiveClick();

    void onNegtiveClick();
}
