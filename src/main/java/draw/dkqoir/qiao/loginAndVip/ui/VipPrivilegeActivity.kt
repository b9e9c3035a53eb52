/*
 * Shows the member privilege details screen: a tab strip kept in step with a paged details view,
 * the price of the default membership less any usable coupon, and the buy and exit flows. Price
 * and coupon data arrive through overridden callbacks of the base class. Those callbacks feed
 * setCurrentCoupon, which writes the totalPrice text that openVip later reads back as the amount
 * to pay. A main-thread handler refreshes the screen when the promotion or the coupon runs out.
 * The "flag" extra decides whether the shortcut button and the exit coupon dialogs appear.
 */
package draw.dkqoir.qiao.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.youth.banner.listener.OnPageChangeListener
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.activity.PrivacyActivity
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.dkqoir.qiao.loginAndVip.VipDataManager
import draw.dkqoir.qiao.loginAndVip.model.ActivityConfigObjModel
import draw.dkqoir.qiao.loginAndVip.model.ActivityCouponModel
import draw.dkqoir.qiao.loginAndVip.model.VipGoodsModel
import draw.dkqoir.qiao.loginAndVip.ui.base.BaseVipActivity
import draw.app.util.FastClickGuard
import draw.app.util.FileUtils
import draw.app.util.clickNoRepeat
import draw.dkqoir.qiao.view.VipPrivilegeDetailsView
import org.jetbrains.anko.startActivity
import org.litepal.LitePal
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.max

@SuppressLint("SetTextI18n")
class VipPrivilegeActivity : BaseVipActivity() {

    /**
     * Tab index to open first, taken from the "index" extra and clamped to a valid tab in init.
     */
    private var currentIndex = 0

    /**
     * Reads false when the intent lacks "flag", though both companion helpers default it to true.
     */
    private var flagEnabled: Boolean = true

    /**
     * Set only in showVipGoods, so code that runs before goods arrive must check isInitialized.
     */
    private lateinit var mVipModel: VipGoodsModel

    /**
     * Runs on the main looper, so the refreshes below may touch views directly; onDestroy clears
     * its pending messages.
     */
    private val messageHandler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A delayed message can fire while the screen is closing, so it is dropped then.
            if (isFinishing) {
                return
            }
            when (msg.what) {
                101 -> { // 活动刷新
                    // Removes every stored coupon before querying again, so coupons from the ended
                    // promotion are not shown.
                    LitePal.deleteAll(ActivityCouponModel::class.java)
                    queryVipPriceByKey(false)
                    queryActivityConfig(false)
                }
                102 -> { // 优惠券刷新
                    resetCurrentCoupon()
                }
            }
        }
    }

    override fun init() {
        super.init()
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("会员权益详情")
        topBar.addLeftBackImageButton().clickNoRepeat(200L) {
            onExitRequested()
        }
        // Read before the queries below, because they receive its negation.
        flagEnabled = intent.getBooleanExtra("flag", false)
        if (flagEnabled) {
            val menuBtn = topBar.addRightTextButton("会员页开通", R.drawable.ic_vp_detail)
            menuBtn.setTextColor(Color.parseColor("#EB4638"))
            menuBtn.paint.isUnderlineText = true
            menuBtn.paint.isFakeBoldText = false
            menuBtn.textSize = 11f
            menuBtn.clickNoRepeat(200L) {
                VipActivity.start(mContext)
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_user).text = UserManager.instance.userName
        //会员权益分类
        val tabs = VipDataManager.tabTitles()
        tabs.forEach {
            val tab = findViewById<TabLayout>(R.id.tl_privilege).newTab()
            tab.text = it
            findViewById<TabLayout>(R.id.tl_privilege).addTab(tab)
        }
        val details = findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details)
        details.initData()
        findViewById<TabLayout>(R.id.tl_privilege).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Uses the layout's selected position, not the passed tab, to find the page to
                // show.
                val position = findViewById<TabLayout>(R.id.tl_privilege).selectedTabPosition
                val privilegeDetails = findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details)
                // Each listener acts only when the other side differs, so a tab click moving the
                // page does not bounce back and select the tab again.
                if (privilegeDetails.currentItem != position) {
                    privilegeDetails.setCurrentItem(position)
                    privilegeDetails.refreshData(position)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
        findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val tabLayout = findViewById<TabLayout>(R.id.tl_privilege)
                if (tabLayout.selectedTabPosition != position) {
                    val tab = tabLayout.getTabAt(position)
                    tabLayout.selectTab(tab)
                    findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).refreshData(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        currentIndex = intent.getIntExtra("index", 0)
        // Clamps the start index: -2 becomes 0, and 5 with four tabs also becomes 0.
        currentIndex = max(currentIndex, 0)
        if (currentIndex >= VipDataManager.tabTitles().size) {
            currentIndex = 0
        }
        if (currentIndex != 0) {
            // Posted so it runs after layout, when the pager and tab strip can scroll to the
            // index.
            findViewById<TabLayout>(R.id.tl_privilege).post {
                findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).setCurrentItem(currentIndex, false)
                findViewById<TabLayout>(R.id.tl_privilege).setScrollPosition(currentIndex, 0F, true)
            }
        }

        queryVipPriceByKey(!flagEnabled)
        queryActivityConfig(!flagEnabled)
    }

    override fun getLayoutId(): Int = R.layout.activity_vip_privilege

    override fun onActivityConfigLoaded(model: ActivityConfigObjModel) { // 加载成功设置活动刷新
        messageHandler.removeMessages(101)
        // Removing first keeps only one refresh pending when the config loads more than once.
        messageHandler.sendEmptyMessageDelayed(101, computeRemainderTime(model.downTimeMills))
    }

    override fun setCurrentCoupon(model: ActivityCouponModel?) {
        super.setCurrentCoupon(model)
        // No coupon, or status 2, shows the full product price.
        if (model == null || model.couponStatus == 2) {
            findViewById<TextView>(R.id.totalPrice).text = mVipModel.productPrice
            return
        }
        if (model.couponStatus == 1) { // 优惠券可用
            messageHandler.removeMessages(102) // 设置优惠券过期刷新消息
            // Schedules a refresh for when this coupon runs out, replacing any earlier one.
            messageHandler.sendEmptyMessageDelayed(102, computeRemainderTime(model.downTimeMills, model.couponStartTime, 2))
            val actualPrice = try {
                // Subtracts as doubles, then rounds to two places and drops trailing zeros: 30 -
                // 5.5 shows "24.5", and 30 - 10 shows "20".
                BigDecimal(mVipModel.productPrice.toDouble() - model.price.toDouble()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
            } catch (e: Exception) {
                e.printStackTrace()
                "0"
            }
            findViewById<TextView>(R.id.totalPrice).text = actualPrice
        } else {
            // Any other status also shows the full price.
            findViewById<TextView>(R.id.totalPrice).text = mVipModel.productPrice
        }
    }

    override fun refreshCouponViews() {
        // Coupons can arrive before the goods, and until then no product is known to match.
        if (!this::mVipModel.isInitialized) {
            return
        }
        // When several coupons match the product key, the last one in the list wins.
        val coupon = couponList.lastOrNull {
            mVipModel.productKey == it.vipType
        }
        setCurrentCoupon(coupon)
    }

    override fun showVipGoods(data: List<VipGoodsModel>) {
        // Ignores the list passed in and always uses the default membership.
        mVipModel = VipDataManager.defaultVip()
        findViewById<TextView>(R.id.vipName).text = "/${mVipModel.name}"
        refreshCouponViews()
    }

    fun vipPrivilegeBtnClick(view: View) {
        if (FastClickGuard.isFastClick()) {
            return
        }
        // Tells the buttons apart by comparing the clicked view with each looked-up view.
        when (view) {
            findViewById<QMUIAlphaTextView>(R.id.buyKnow) -> {
                PrivacyActivity.start(mContext, 2)
            }
            findViewById<TextView>(R.id.openVip) -> {
                if (findViewById<CheckBox>(R.id.buyKnowCheck).isChecked) {
                    openVip()
                } else {
                    // Without the terms box ticked, the dialog ticks it on confirm and then
                    // continues to openVip.
                    BuyConfirmDialog(mContext) {
                        findViewById<CheckBox>(R.id.buyKnowCheck).isChecked = true
                        openVip()
                    }.show()
                }
            }
        }
    }

    private fun openVip() {
        // A current member is blocked from buying again, unless the product key is "7".
        if (UserManager.instance.isVip() && mVipModel.productKey != "7") {
            showTip("您已经是会员了")
            return
        }

        // Pays the amount on screen, so it is the coupon price when setCurrentCoupon applied one.
        val totalPrice = findViewById<TextView>(R.id.totalPrice).text.toString()
        // Empty or "0" means the price never loaded or failed to parse.
        if (totalPrice.isNotEmpty() && totalPrice != "0") {
            PayConfirmDialog(mContext) {
                launchH5Pay(totalPrice, it, mVipModel)
            }.show()
            return
        }
        showWarningTip("会员数据加载失败")
    }

    override fun onDestroy() {
        // Stops the delayed refreshes from running after the screen is gone.
        messageHandler.removeMessages(101)
        messageHandler.removeMessages(102)
        super.onDestroy()
    }

    override fun onExitRequested() {
        // When the flag is off or the user is already a member, leaving skips both dialogs.
        if (!flagEnabled || UserManager.instance.isVip()) {
            super.onExitRequested()
            return
        }
        val totalCount = LitePal.count(ActivityCouponModel::class.java)
        // Counts coupons with status 2 or a start time of 0, bound to the single "2" argument.
        val usedCount = LitePal.where("couponStatus=? or couponStartTime=0", "2").count(ActivityCouponModel::class.java)
        // For example, three stored coupons and none counted above brings the coupon reminder
        // dialog; otherwise the choice dialog shows.
        if (totalCount > 0 && usedCount <= 0) {
            val items = VipDataManager.exitCouponItems()
            // An empty or null cloud space value counts as 0 bytes.
            val cloudSpace = if (mVipModel.cloudSpaceNum.isNullOrEmpty()) 0L else mVipModel.cloudSpaceNum.toLong()
            // Replaces entry 6 of the exit items with this product's cloud space size.
            items[6] = Triple(R.drawable.ic_exit_pop_6, FileUtils.formatSize(cloudSpace, false) + "云空间", 0)
            ExitCouponDialog(mContext, items) { super.onExitRequested() }.show()
        } else {
            ExitChoiceDialog(mContext) {
                // Choice 1 leaves, and any other choice calls activateCoupons and stays.
                if (it == 1) {
                    super.onExitRequested()
                } else {
                    activateCoupons()
                }
            }.show()
        }
    }

    companion object {
        fun start(context: Context?, index: Int = 0, flag: Boolean = true) {
            // A null context is ignored, so nothing starts.
            if (context != null) {
                context.startActivity<VipPrivilegeActivity>("index" to index, "flag" to flag)
            }
        }

        /**
         * Puts the same extras as start, for callers that need the Intent itself.
         */
        fun createIntent(context: Context?, index: Int = 0, flag: Boolean = true): Intent {
            val intent = Intent(context, VipPrivilegeActivity::class.java)
            intent.putExtra("index", index)
            intent.putExtra("flag", flag)
            return intent
        }
    }
}
