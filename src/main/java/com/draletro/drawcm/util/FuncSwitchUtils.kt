package com.draletro.drawcm.util

import android.content.Context
import com.draletro.drawcm.App
import com.draletro.drawcm.entity.SwitchSetData
import com.draletro.drawcm.entity.SwitchSetModel
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.model.ApiModel
import com.draletro.drawcm.loginAndVip.model.UserEvent
import draw.dkqoir.qiao.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

/**
 * Feature switches from the server (api/getSwitchSet) and the uses of each function on this
 * device: while the switch asks for VIP, a non-VIP user gets the first use of each function free.
 */
object FuncSwitchUtils {
    private var switchSet = SwitchSetData()

    /** SwitchSetData.PAY_METHOD_*: which payment buttons the pay pages offer. */
    val payMethod: Int
        get() = switchSet.payMethod

    private fun uses() = App.getInstance().getSharedPreferences("FuncUse", Context.MODE_PRIVATE)

    fun fetchSwitchConfig() {
        RxHttp.postForm("api/getSwitchSet")
            .add("appid", AppConfig.APP_ID)
            .asClass(SwitchSetModel::class.java)
            .subscribe({ if (it.code == 200) switchSet = it.data }, { it.printStackTrace() })
    }

    @JvmStatic
    fun canUseFunc(key: String): Boolean =
        UserManager.getInstance().isVip || !switchSet.if_need_vip || uses().getInt(key, 0) == 0

    fun recordFuncUse(key: String) {
        uses().edit().putInt(key, uses().getInt(key, 0) + 1).apply()
    }

    fun useFunc(key: String) = recordFuncUse(key)

    /** Signs the saved user in again to read the current VIP state, then posts a UserEvent. */
    @JvmStatic
    fun fetchVipStatus() {
        val user = UserManager.getInstance().user ?: return
        RxHttp.postForm("api/doLoginOnNew")
            .add("appid", AppConfig.APP_ID)
            .add("username", user.username)
            .add("pwd", user.password)
            .add("loginType", user.loginType)
            .add("appname", App.getInstance().getString(R.string.app_name))
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 200 && UserManager.getInstance().isLogin) {
                    it.obj.password = user.password
                    UserManager.getInstance().saveUser(it.obj)
                    EventBus.getDefault().post(UserEvent())
                }
            }, { it.printStackTrace() })
    }
}
