/*
 * Tracks the remaining usage time per user per day. The daily allowance comes once from the server
 * config, as configNum minutes or 10 minutes on failure, and is kept in memory. The amount left
 * today is stored in a LitePal FunctionWebUse row keyed by user id and date. saveRemainingTime
 * stores nothing until fetchRemainingTime has set a positive allowance.
 */
package com.draletro.drawcm.util

import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.model.ConfigNumModel
import com.draletro.drawcm.loginAndVip.model.FunctionWebUse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp

/**
 * 此类用于处理用户剩余时间逻辑
 */
object RemainingTimeManager {
    /**
     * Daily allowance in milliseconds; 0 means not fetched yet.
     */
    private var remainingTime = 0L


    /**
     *  刷新用户剩余时间
     *  接口请求, 获取当前版本规则
     *  失败时默认10分钟
     */
    fun fetchRemainingTime(event: (Long) -> Unit) {
        // Once the allowance is non-zero, no further config request is made for the life of the
        // process.
        if (remainingTime != 0L) {
            getLocalRemainingTime(event)
            return
        }
        val param = RxHttp.postForm("api/featureUseConfig/getConfigNum")
            .add("appid", AppConfig.appKey)
            .add("type", 2)
        param.asClass(ConfigNumModel::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                remainingTime = if (it.code == 200) {
                    // For example, a configNum of 5 gives 5 * 60 * 1000 = 300000 ms. A configNum
                    // of 0 leaves the allowance at 0, so the next call requests again.
                    it.data.configNum * 60 * 1000L
                } else {
                    10 * 60 * 1000L
                }
                // event is called only for an allowance of zero or more; a negative configNum
                // leaves the caller without a callback.
                if (remainingTime >= 0L) {
                    getLocalRemainingTime(event)
                }
            }) {
                remainingTime = 10 * 60 * 1000L
                getLocalRemainingTime(event)
            }
    }

    /**
     * 是否无限制, 当前始终返回 false
     */
    fun isUnlimited(): Boolean {
        UserManager.instance.isLogin()
        return false
    }

    /**
     * 查询数据库剩余时间
     */
    private fun getLocalRemainingTime(event: (Long) -> Unit) {
        // The date uses the device's default locale. Rows for any other date, for every user, are
        // deleted first, so only today's rows remain.
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        LitePal.deleteAll(
            FunctionWebUse::class.java,
            "date!=?",
            currentDate
        )
        // The last row for this user today supplies the time; without one the full allowance is
        // returned.
        val localRemainingTime = LitePal.where("userId=? and date=?", UserManager.instance.userId, currentDate)
            .findLast(FunctionWebUse::class.java)?.remainingTime ?: remainingTime
        event.invoke(localRemainingTime)
    }

    /**
     * 替换数据库
     */
    fun saveRemainingTime(time: Long) {
        // 如果不是无限制, 并且配置获取的剩余时间也是0, 就不保存了
        if (!isUnlimited() && remainingTime <= 0) {
            return
        }
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val findLast = LitePal.where("userId=? and date=?", UserManager.instance.userId, currentDate)
            .findLast(FunctionWebUse::class.java)
        // Today's row for the user is reused, or a new one is made; saveOrUpdate matches on its id
        // and overwrites the stored time.
        val functionWebUse = findLast ?: FunctionWebUse(UserManager.instance.userId, currentDate)
        functionWebUse.remainingTime = time
        functionWebUse.saveOrUpdate("id=?", functionWebUse.id.toString())
    }
}
