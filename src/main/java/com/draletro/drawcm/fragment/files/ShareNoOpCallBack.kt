/*
 * A CodeShareView callback for popups that need no action when closed.
 */
package com.draletro.drawcm.fragment.files

import com.draletro.drawcm.view.CodeShareView

class ShareNoOpCallBack : CodeShareView.OnCallBack {
    override fun call() {}
}
