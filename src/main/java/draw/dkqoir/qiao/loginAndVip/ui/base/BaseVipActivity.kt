/*
 * Runs the shared membership-purchase flow that concrete screens build on: it loads VIP goods and
 * an activity config with coupons, keeps coupon countdowns in a local database, and opens a web
 * payment page. A payment result of OK shows a loading dialog and refreshes the user. The later
 * EventBus events either close the dialog or, once the user is VIP, finish the screen with
 * RESULT_OK. Subclasses render goods and coupons through the three abstract callbacks, and init
 * must run before any query or payment call.
 */
package draw.dkqoir.qiao.loginAndVip.ui.base

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ad.AdConfig
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.dialog.ConfirmDialog
import draw.dkqoir.qiao.fragment.HomeFragment
import draw.dkqoir.qiao.fragment.geogebra.GeogebraFragment
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.dkqoir.qiao.loginAndVip.VipDataManager
import draw.dkqoir.qiao.loginAndVip.model.ActivityConfigObjModel
import draw.dkqoir.qiao.loginAndVip.model.ActivityCouponModel
import draw.dkqoir.qiao.loginAndVip.model.UserEvent
import draw.dkqoir.qiao.loginAndVip.model.UserRefreshEvent
import com.draletro.drawcm.loginAndVip.model.VipGoodsModel
import draw.dkqoir.qiao.loginAndVip.ui.H5PayActivity
import draw.app.util.EventLogger
import draw.app.util.PreferenceStore
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

abstract class BaseVipActivity : BaseActivity() {
    private lateinit var mTurnH5Pay: ActivityResultLauncher<Intent>
    /**
     * Start of the shared countdown, read from preferences in init; 0 means none was stored, so
     * the first getRemainderTime call sees it as elapsed.
     */
    private var startTime = 0L
    private lateinit var mActivityConfig: PreferenceStore
    private var payType = "wxpay"
    protected var activeType = 0
    private var currentCoupon: ActivityCouponModel? = null
    protected var couponList: ArrayList<ActivityCouponModel> = ArrayList()

    private val startTimeKey = "StartTime"
    private val activityConfigKey = "ActivityConfig"

    /**
     * Order code is timestamp, a random number from 1000 to 9999 (Math.random() * 9 + 1 lies in
     * [1, 10)), and the merchant id, joined by underscores.
     */
    private fun genOrderCode(): String =
            "${System.currentTimeMillis()}_${((Math.random() * 9 + 1) * 1000).toInt()}_${getString(R.string.merchant_id)}"

    // Once the countdown has run out, type 1 restarts the stored timer; other types expire the current coupon
    protected fun getRemainderTime(rm: Long, startTime: Long = this.startTime, type: Int = 1): Long {
        // Example: rm = 60000 and 20000 ms elapsed returns 40000; at 60000 or more elapsed the
        // type decides the result.
        val time = System.currentTimeMillis() - startTime
        return if (time < rm) {
            rm - time
        } else {
            when (type) {
                1 -> {
                    mActivityConfig.putLong(startTimeKey, System.currentTimeMillis())
                    rm
                }
                else -> {
                    resetCurrentCoupon()
                    0L
                }
            }
        }
    }

    /**
     * Only an OK result triggers the refresh; the loading dialog shown here is dismissed when
     * doUserRefreshEvent arrives.
     */
    private fun onPayResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            showUncancelableLoading()
            UserManager.getInstance().refreshUser()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doUserEvent(event: UserEvent) {
        // The event is ignored unless the refreshed user is now VIP; payType, set in startH5Pay,
        // picks which success event is logged.
        if (UserManager.getInstance().isVip()) {
            if ("wxpay" == payType) EventLogger.logEvent("vip-WeChatpay-success") else EventLogger.logEvent("vip-Alipay-success")

            HomeFragment.resultLiveData.postValue(1)
            GeogebraFragment.refreshSignal.postValue(1)
            Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show()
            AdConfig.adEnabled = false
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doUserRefreshEvent(event: UserRefreshEvent) {
        dismissLoadingDialog()
    }

    // Expired coupons are purged once per process, then the stored states are copied onto the loaded coupons
    private fun syncCouponStatus() {
        if (initUpdate) {
            LitePal.findAll(ActivityCouponModel::class.java)?.forEach {
                if (System.currentTimeMillis() - it.couponStartTime >= it.downTimeMills) {
                    it.couponStatus = 2
                    it.couponStartTime = 0
                    it.saveOrUpdate("viptype=?", it.vipType)
                }
            }
            // Removes every expired row and every row with no start time, so only running coupons
            // survive the first sync.
            LitePal.deleteAll(ActivityCouponModel::class.java, "couponStatus=? or couponStartTime=0", "2")
            initUpdate = false
        }
        val storedCoupons = LitePal.findAll(ActivityCouponModel::class.java)
        couponList.forEach { coupon ->
            storedCoupons?.forEach {
                if (coupon.vipType == it.vipType) {
                    coupon.couponStatus = it.couponStatus
                    coupon.couponStartTime = it.couponStartTime
                }
            }
        }
        refreshCouponViews()
    }

    private fun showRetryDialog() {
        val title = "提示"
        val subTitle = "会员数据加载失败"

        ConfirmDialog(mContext, title, subTitle, null, "重试") {
            // Result 0 closes the screen; any other result repeats the price query.
            if (it == 0) finish() else queryVipPriceByKey()
        }.show()
    }

    protected open fun resetCurrentCoupon() {
        // With no selected coupon nothing is saved, but the views are still refreshed.
        currentCoupon?.couponStatus = 2
        currentCoupon?.couponStartTime = 0
        currentCoupon?.saveOrUpdate("viptype=?", currentCoupon?.vipType)
        refreshCouponViews()
    }

    protected open fun queryActivityConfig(refresh: Boolean = true) {
        VipDataManager.queryActivityConfig(refresh) { data ->
            activeType = data.obj.activeType
            onActivityConfigLoaded(data.obj)
            couponList = data.couponList
            syncCouponStatus()
        }
    }

    protected open fun queryVipPriceByKey(refresh: Boolean = true) {
        showUncancelableLoading()
        VipDataManager.queryVipPriceByKey(refresh) { flag, data ->
            dismissLoadingDialog()
            if (flag) showVipGoods(data)
            else showRetryDialog()
        }
    }

    override fun init() {
        registerEventBus()
        mActivityConfig = PreferenceStore(mContext, activityConfigKey)
        startTime = mActivityConfig.getLong(startTimeKey, 0L)
        // mTurnH5Pay is lateinit, so startH5Pay throws if it runs before this registration.
        mTurnH5Pay = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), { result -> onPayResult(result) })
    }

    protected open fun activateCoupons() {
        showSuccessTip("优惠券已领取")
        couponList.forEach {
            // A coupon is restarted if it is marked used, has no real start time (1000 ms or less,
            // e.g. 0), or has run out; e.g. one started 10 minutes ago with a 5-minute
            // downTimeMills is restarted.
            if (it.couponStatus == 2 || it.couponStartTime <= 1000L || System.currentTimeMillis() - it.couponStartTime >= it.downTimeMills) {
                it.couponStatus = 1
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        refreshCouponViews()
    }

    protected abstract fun showVipGoods(goods: MutableList<VipGoodsModel>)

    protected abstract fun refreshCouponViews()

    protected abstract fun onActivityConfigLoaded(config: ActivityConfigObjModel)

    protected fun startH5Pay(price: String, type: String = "wxpay", model: VipGoodsModel) {
        // Stored so that doUserEvent can log the matching payment channel after the purchase.
        payType = type
        val name = model.name + "-" + getString(org.litepal.R.string.app_name)
        val user = UserManager.getInstance().getUser()
        // Empty account, day and cloud-space fields are sent as 0 instead of blank parameters.
        val url = "https://www.vip-orders.example/m/orderApi/view?code=${genOrderCode()}&amount=${price}&name=$name&remark=$name&appid=YOUR_APP_ID&vipType=${model.productKey}&accNum=${if (TextUtils.isEmpty(model.accNum)) 0 else model.accNum}&vipTimes=${if (TextUtils.isEmpty(model.cardDayNum)) 0 else model.cardDayNum}&cloudSpaceNum=${if (TextUtils.isEmpty(model.cloudSpaceNum)) 0 else model.cloudSpaceNum}&type=${payType}&username=${user.username}&userid=${user.id}"
        mTurnH5Pay.launch(H5PayActivity.createIntent(mContext, url, payType))
    }

    protected open fun selectCoupon(coupon: ActivityCouponModel?) {
        // Only stores the reference; resetCurrentCoupon later expires and saves this coupon.
        currentCoupon = coupon
    }

    companion object {
        /**
         * Shared by all instances in the process, so the database purge in syncCouponStatus
         * happens only once per process.
         */
        private var initUpdate = true
    }
}
