/*
 * Adds coupon handling to the payment screen: it loads an activity configuration from the server,
 * keeps the returned coupons in step with CouponModel rows stored through LitePal, and picks the
 * coupon that matches the current product. initView first reads the stored rows and then sends the
 * request. The response fills couponList, activityConfig and activityModel, syncs start times to
 * the database and selects a coupon. Subclasses learn the selection through onCouponSelected, and
 * getPayCoupon hands the same selectedCoupon to the payment flow.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.text.TextUtils
import com.draletro.drawcm.ad.AdConfig
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.model.ActivityConfigModel
import com.draletro.drawcm.loginAndVip.model.CouponModel
import com.draletro.drawcm.loginAndVip.model.VipActivityModel
import com.rxjava.rxlife.RxLife

import org.litepal.LitePal

import rxhttp.wrapper.param.RxHttp

abstract class CouponPayActivity : BasePayActivity() {

    private var activityKey = "YOUR_ACTIVITY_KEY"
    private var activityConfig = ActivityConfigModel()
    private var activityModel = VipActivityModel()
    /**
     * couponList holds the coupons from the last successful response; dbCoupons is an in-memory
     * snapshot of the stored rows, reloaded after the bulk writes.
     */
    private var couponList: ArrayList<CouponModel>? = null//优惠券列表
    private var dbCoupons: MutableList<CouponModel>? = null
    private var selectedCoupon: CouponModel? = null

    /**
     * The base class runs first, then the coupon is chosen again and the subclass is told, even
     * when the result is null.
     */
    override fun refreshSelectedCoupon() {
        super.refreshSelectedCoupon()
        selectedCoupon = findAvailableCoupon()
        onCouponSelected(selectedCoupon)
    }

    protected abstract fun onCouponSelected(selectedCoupon: CouponModel?)

    protected val currentCoupon: CouponModel?
        get() = selectedCoupon

    override fun initView() {

        //是否开启优惠券
        val isOpenCoupon = getSpUtils().getBoolean("key_is_has_coupon", false) ||
                AdConfig.isHuaweiChannel()
        setCouponEnabled(isOpenCoupon)

        // The rows are read before the optional delete, so dbCoupons still holds them in memory
        // even after the table is cleared.
        dbCoupons = LitePal.findAll(CouponModel::class.java)
        if (!isKeepCouponTime()) {
            LitePal.deleteAll(CouponModel::class.java)
        }

        fetchActivityConfig()
    }

    private fun fetchActivityConfig() {
        val param = RxHttp.postForm("api/vip/queryActivityConfig")
        param.add("key", activityKey)
        param.add("userId", UserManager.getInstance().getUserId())
        param.add("isNewOld", 1)
        param.asClass(VipActivityModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ onActivityConfigLoaded(it) }, { onActivityConfigError(it) })
    }

    private fun onActivityConfigLoaded(result: VipActivityModel) {
        if (result.code == 200) {
            activityModel = result
            //获取优惠券
            couponList = result.couponList as ArrayList<CouponModel>?
            activityConfig = result.obj ?: ActivityConfigModel()

            // With a null or empty list, the database and the selection stay as they are, but the
            // start time and the prices are still handled below.
            if ((couponList?.size ?: 0) > 0) {

                if (AdConfig.isHuaweiChannel()) {
                    enableCouponAndRefresh()
                }

                // 设置数据库中默认会员种类的开始优惠时间
                syncCouponsToDb()

                // 默认选择一个优惠券并设为当前选中项
                refreshSelectedCoupon()
            }

            //设置优惠时间
            if (getActivityStartTime() <= 0 && activityConfig.isNeedSaveStartTime()) {
                // Saved only when no start time above zero exists yet and the config asks for it,
                // so a start time that is already stored is kept.
                saveStartTime("key_activity_start_time")
            }

            //更新价格：优惠券、价格控件
            updatePriceViews(10001)
        }
    }

    /**
     * 设置数据库中默认会员种类的开始优惠时间
     */
    private fun syncCouponsToDb() {
        // When start times are not kept, the table was already cleared in initView and nothing is
        // written here.
        if (isKeepCouponTime()) {
            couponList?.forEach { coupon ->
                //1 保存数据库中旧数据的开始时间
                dbCoupons?.forEach {
                    // Each server coupon takes the start time of the stored row with the same
                    // vipType, so a time already recorded survives a reload; if several rows
                    // match, the last one wins.
                    if (TextUtils.equals(it.vipType, coupon.vipType)) {
                        coupon.couponStartTime = it.couponStartTime
                    }
                }
                coupon.saveOrUpdate("viptype=?", coupon.vipType)
            }

            //删除数据库中接口未返回的多余数据
            dbCoupons?.forEach { dbCoupons ->
                var shouldDel = false
                couponList?.forEach {
                    if (TextUtils.equals(dbCoupons.vipType, it.vipType)) {
                        shouldDel = true
                    }
                }

                // A stored row is removed only when no server coupon has its vipType; e.g. stored
                // rows A and B with server coupon A leave only A.
                if (!shouldDel) {
                    dbCoupons.delete()
                }
            }

            dbCoupons = LitePal.findAll(CouponModel::class.java)
        }
    }

    private fun onActivityConfigError(e: Throwable) {
        //更新价格：价格控件
        updatePriceViewsOnFailure(10001)
    }

    /**
     * 给尚未设置开始时间的优惠券设置开始时间
     */
    private fun resetUnsetStartTimes() {
        couponList?.forEach {
            // Values under 1000 count as unset: 0 becomes the current time, while a real timestamp
            // is left alone.
            if (it.couponStartTime < 1000) {
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        dbCoupons?.forEach {
            if (it.couponStartTime < 1000) {
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
    }

    /**
     * 重置所有
     */
    private fun resetAllStartTimes() {
        couponList?.forEach {
            it.couponStartTime = System.currentTimeMillis()
            it.saveOrUpdate("viptype=?", it.vipType)
        }
        dbCoupons = LitePal.findAll(CouponModel::class.java)
    }

    //////管理优惠券逻辑//////
    override fun findAvailableCoupon(): CouponModel? {
        // Returns the first coupon whose vipType equals the current product key and whose start
        // time is not negative; if none matches, the base class decides, and a null list returns
        // null without asking it.
        return if (couponList == null) {
            null
        } else {
            couponList?.forEach {
                if (TextUtils.equals(productModel?.productKey, it.vipType)) {
                    if (it.couponStartTime >= 0) {
                        return it
                    }
                }
            }
            return super.findAvailableCoupon()
        }
    }

    //激活优惠券
    private fun enableCouponAndRefresh() {
        // Saving the flag makes initView turn coupons on at the next launch, before the response
        // arrives.
        getSpUtils().put("key_is_has_coupon", true)

        //是否重置优惠券时间
        if (!isKeepCouponTime()) {
            resetAllStartTimes()
        } else {
            resetUnsetStartTimes()
        }

        setCouponEnabled(true)

        //刷新当前选中的优惠券
        if (productModel != null) {
            refreshSelectedCoupon()
        }
    }

    override fun resetCouponsAndRefresh() {
        super.resetCouponsAndRefresh()
        // For the current product, the in-memory coupon is zeroed but not saved, while the stored
        // row is zeroed and saved below; no new coupon is chosen, so onCouponSelected receives the
        // existing selectedCoupon.
        couponList?.forEach {
            if (TextUtils.equals(productModel?.productKey, it.vipType)) {
                it.couponStartTime = 0L
            }
        }
        dbCoupons?.forEach {
            if (TextUtils.equals(productModel?.productKey, it.vipType)) {
                it.couponStartTime = 0
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        onCouponSelected(selectedCoupon)
    }
    //////管理优惠券逻辑//////

    override fun getPayCoupon(): CouponModel? {
        return selectedCoupon
    }

    protected val vipActivityModel: VipActivityModel
        get() = activityModel

    protected val activityConfigModel: ActivityConfigModel
        get() = activityConfig
}
