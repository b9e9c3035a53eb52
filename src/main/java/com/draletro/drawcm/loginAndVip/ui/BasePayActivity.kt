package com.draletro.drawcm.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.SPUtils
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.loginAndVip.ApiUrls
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.model.CouponModel
import com.draletro.drawcm.loginAndVip.model.VipConfigModel
import com.draletro.drawcm.loginAndVip.model.VipGoodsModel
import com.draletro.drawcm.util.NumberUtils
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp

/**
 * VIP purchase page: loads the goods from the server, keeps the selected goods and coupon, prices them and pays
 * through the H5 order page. Events: 10001 activity/coupon price, 10002 goods list.
 */
abstract class BasePayActivity : BaseActivity() {

    enum class PageTypeEnum(val type: Int) { PAGE_TYPE_VIP(1), PAGE_TYPE_DIALOG_VIP(2) }

    private lateinit var payLauncher: ActivityResultLauncher<Intent>
    private var goodsList: MutableList<VipGoodsModel> = ArrayList()
    private var couponEnabled = false
    private var countDownTimer: CountDownTimer? = null
    protected var productModel: VipGoodsModel? = null

    abstract fun getPageType(): Int

    abstract fun getTopBarView(): View

    protected open fun initView() {}

    protected open fun initData() {}

    override fun init() {
        payLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onPayResult(it.resultCode) }
        initView()
        initData()
        queryVipPriceByKey()
    }

    private fun queryVipPriceByKey() {
        RxHttp.postForm("api/queryVipPriceByKey")
            .add("key", "YOUR_VIP_PRICE_KEY")
            .add("userId", UserManager.getInstance().getUserId())
            .add("isNewOld", 1)
            .asClass(VipConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.code == 200 && !it.obj.isNullOrEmpty()) {
                    goodsList = it.obj
                    // The goods the server flags as selected (the last of them), else the first.
                    productModel = goodsList.lastOrNull { goods -> goods.isSelect == "1" } ?: goodsList[0]
                    updatePriceViews(10002)
                    refreshSelectedCoupon()
                    updatePriceViews(10001)
                } else {
                    updatePriceViewsOnFailure(10002)
                }
            }, { updatePriceViewsOnFailure(10002) })
    }

    protected open fun updatePriceViews(activityType: Int) {
        onPayEvent(activityType)
        refreshVipDesc(activityType)
    }

    protected fun updatePriceViewsOnFailure(activityType: Int) {
        onEventCode(activityType)
    }

    protected open fun onPayEvent(code: Int) {}

    protected open fun refreshVipDesc(status: Int) {}

    protected open fun onEventCode(code: Int) {}

    fun getGoodsList(): MutableList<VipGoodsModel> = goodsList

    fun getSelectedGoods(): VipGoodsModel? = productModel

    fun setSelectedGoods(goods: VipGoodsModel) {
        productModel = goods
    }

    /** The selected goods' price, "" before the goods are loaded. */
    fun getCurrentPrice(): String = productModel?.productPrice ?: ""

    /** Up to two decimals without trailing zeros ("68.50" gives "68.5"); text that is no number stays as it is. */
    fun formatPrice(price: String): String = price.toDoubleOrNull()?.let { NumberUtils.formatNumber(it) } ?: price

    /** The price less the selected coupon while coupons are on and the coupon runs; a coupon takes at most the price. */
    fun getDiscountPrice(price: String): String {
        val coupon = getSelectedCoupon()
        val value = price.toDoubleOrNull() ?: return price
        if (!couponEnabled || coupon == null || coupon.couponStartTime <= 0) return price
        return NumberUtils.subtractToPlainString(value, minOf(coupon.price.toDoubleOrNull() ?: 0.0, value), 2)
    }

    protected open fun getPayCoupon(): CouponModel? = null

    protected open fun findAvailableCoupon(): CouponModel? = null

    protected open fun refreshSelectedCoupon() {}

    protected open fun resetCouponsAndRefresh() {
        countDownTimer?.cancel()
    }

    fun getSelectedCoupon(): CouponModel? = getPayCoupon()

    /** The coupon whose countdown runs: the selected one while coupons are on and it has started, else none (time 0). */
    fun getCountdownCoupon(): CouponModel {
        val coupon = getSelectedCoupon()
        return if (couponEnabled && coupon != null && coupon.couponStartTime > 0) coupon else CouponModel()
    }

    fun setCouponEnabled(enabled: Boolean) {
        couponEnabled = enabled
    }

    fun isCouponEnabled(): Boolean = couponEnabled

    /** The full VIP page keeps coupon start times between visits; the quick-pay page starts them afresh. */
    fun isKeepCouponTime(): Boolean = getPageType() == PageTypeEnum.PAGE_TYPE_VIP.type

    fun getSpUtils(): SPUtils = SPUtils.getInstance("vip_pay")

    fun getActivityStartTime(): Long = getSpUtils().getLong(KEY_ACTIVITY_START_TIME, 0L)

    fun saveStartTime(key: String) {
        getSpUtils().put(key, System.currentTimeMillis())
    }

    /**
     * Counts down what is left of totalMillis since the activity start time. When it runs out, type 1 starts the
     * period again from now; any other type expires the coupon and reports 10001 through onEventCode.
     */
    fun startCountdown(totalMillis: Long, type: Int) {
        countDownTimer?.cancel()
        if (getActivityStartTime() <= 0) saveStartTime(KEY_ACTIVITY_START_TIME)
        var left = totalMillis - (System.currentTimeMillis() - getActivityStartTime())
        if (left <= 0) {
            if (type != 1) {
                resetCouponsAndRefresh()
                onEventCode(10001)
                return
            }
            saveStartTime(KEY_ACTIVITY_START_TIME)
            left = totalMillis
        }
        countDownTimer = object : CountDownTimer(left, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() = startCountdown(totalMillis, type)
        }.start()
    }

    /** The two pay buttons work as one choice; Alipay is chosen first. */
    fun initPayTypeButtons(wechat: RadioButton, alipay: RadioButton) {
        wechat.setOnCheckedChangeListener { _, checked -> if (checked) alipay.isChecked = false }
        alipay.setOnCheckedChangeListener { _, checked -> if (checked) wechat.isChecked = false }
        alipay.isChecked = true
    }

    /** Opens the order page for the goods at its price after the coupon; the page answers whether it was paid. */
    fun startPay(isWx: Boolean, goods: VipGoodsModel?) {
        if (goods == null) {
            showWarningTip("会员数据加载失败")
            return
        }
        val payType = if (isWx) "wxpay" else "alipay"
        val user = UserManager.getInstance().getUser()
        val params = linkedMapOf(
            "code" to "${System.currentTimeMillis()}_${(Math.random() * 9000 + 1000).toInt()}",
            "amount" to getDiscountPrice(goods.productPrice), "name" to goods.name, "appid" to AppConfig.appKey,
            "vipType" to goods.productKey, "accNum" to (goods.accNum ?: "0"), "vipTimes" to (goods.cardDayNum ?: "0"),
            "cloudSpaceNum" to (goods.cloudSpaceNum ?: "0"), "type" to payType, "username" to user?.username, "userid" to user?.id
        )
        val url = params.entries.fold(Uri.parse(ApiUrls.baseUrl + "api/order/queryStatus").buildUpon()) { builder, e ->
            builder.appendQueryParameter(e.key, e.value)
        }.build().toString()
        payLauncher.launch(H5PayActivity.createIntent(mContext, url, payType))
    }

    private fun onPayResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            Toast.makeText(mContext, "订单未支付", Toast.LENGTH_SHORT).apply { setGravity(Gravity.TOP, 0, getTopBarView().bottom) }.show()
        }
    }

    protected open fun showExitTips() {
        finish()
    }

    protected open fun onBackRequested() {
        showExitTips()
    }

    override fun doOnBackPressed() {
        onBackRequested()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val KEY_ACTIVITY_START_TIME = "key_activity_start_time"
    }
}
