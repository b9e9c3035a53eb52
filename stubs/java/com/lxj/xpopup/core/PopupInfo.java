// Stand-in for XPopup's PopupInfo: the options a Builder gives a popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.XPopup;

public class PopupInfo {
    public Boolean isDismissOnTouchOutside = true;
    public int animationDuration = XPopup.getAnimationDuration();
}
