/*
 * Keeps the remaining feature-use count in a PrefsHelper file named NumRecord under key num and
 * syncs it with the server. fetchRemainCount requests the count, stores it and passes it to the
 * caller. reportCountUse posts to featureUse/useCount for non-VIP users and stores the count that
 * comes back. getRemainCount reads only the stored value.
 */
package com.draletro.drawcm.util

import com.draletro.drawcm.App
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.model.UserCountConfigModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

object UserCountManager {

    /**
     * The helper is held weakly, so it can be garbage-collected; cacheUse rebuilds it when that
     * happens.
     */
    private var ref: WeakReference<PrefsHelper?> = WeakReference(null)

    private fun cacheUse() {
        if (ref.get() == null) {
            ref = WeakReference(PrefsHelper(App.getInstance(), "NumRecord"))
        }
    }

    fun getRemainCount () : Long {
        cacheUse()
        // The ?: 0 covers the helper being collected between cacheUse and get.
        return ref.get()?.getLong2("num",0) ?: 0
    }

    fun fetchRemainCount (send: (Long)->Unit) {
        RxHttp.postForm("featureUse/getUserCount").apply {
            add("appid", AppConfig.appKey)
            add("type", "1")
            add("userId", UserManager.getInstance().userId)
        }.asParser(object : SimpleParser<UserCountConfigModel>() {})
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A reply other than 200 calls neither save nor send, so the callback is skipped.
                // Only a request or parse error falls back to the stored count.
                if (it.code == 200) {
                    saveRemainCount(it.`object`?.remainCount ?: 0)
                    send(it.`object`?.remainCount ?: 0)
                }
            },{
                send(getRemainCount())
            })
    }

    fun saveRemainCount (count: Long) {
        cacheUse()
        ref.get()?.putLong("num", count)
    }

    fun reportCountUse() {
        // VIP users send no report at all.
        if (!isNotVip()) return
        RxHttp.postForm("featureUse/useCount").apply {
            add("appid", AppConfig.appKey)
            add("userId", UserManager.getInstance().userId)
        }.asParser(object : SimpleParser<UserCountConfigModel>() {})
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.code == 200) {
                    saveRemainCount(it.`object`?.remainCount ?: 0)
                }
            }
    }

    fun isNotVip () : Boolean {
        return !UserManager.getInstance().isVip()
    }
}
