/*
 * Posts a fixed version name rather than the installed package's, so the server compares against
 * that string. The update dialog is built on the main thread.
 */
package com.draletro.drawcm.util

import com.draletro.drawcm.entity.AppUpdateResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp
import update.UpdateAppUtils

/** Asks the server whether a newer version exists and offers it through UpdateAppUtils. */
object CheckVersionUtils {
    fun checkAppVersion() {
        RxHttp.postForm("api/checkAppVersion")
            .add("versionName", "4.8.5")
            .asClass(AppUpdateResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only code 200 with isRenew 1 offers the download; any other answer shows
                // nothing, and errors are only printed.
                if (it.code == 200 && it.obj.isRenew == 1) {
                    UpdateAppUtils.getInstance()
                        .apkUrl(it.obj.apkUrl)
                        .updateTitle("发现新版本 V${it.obj.versionName}")
                        .updateContent(it.obj.renewContent)
                        .update()
                }
            }, { it.printStackTrace() })
    }
}
