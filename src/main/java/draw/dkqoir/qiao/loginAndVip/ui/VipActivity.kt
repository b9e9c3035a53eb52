/*
 * Runs the membership purchase screen. It lists VIP goods in a horizontal list and privileges in a
 * five-column grid, and starts H5 payment for the selected good. Prices flow one way: a selection
 * change or a goods reload calls updatePriceDisplay, then applyCouponFor, then setCurrentCoupon,
 * which writes totalPrice that buyVip later reads back as the amount to pay. The base class loads
 * goods and activity config and calls back showVipGoods and onActivityConfigLoaded. The activity
 * and coupon countdowns each trigger a refresh when they end, and onDestroy cancels both. Back
 * navigation goes through doOnBackPressed, which shows exit dialogs to users who are not VIP.
 */
package draw.dkqoir.qiao.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.Checkable

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.b
import com.bumptech.glide.request.k.c

import draw.dkqoir.qiao.activity.PrivacyActivity
import draw.dkqoir.qiao.adapter.VipAdapter
import draw.dkqoir.qiao.adapter.VipPrivilegeAdapter
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.dkqoir.qiao.loginAndVip.model.ActivityConfigObjModel
import draw.dkqoir.qiao.loginAndVip.model.ActivityCouponModel
import com.draletro.drawcm.loginAndVip.model.VipGoodsModel
import draw.dkqoir.qiao.loginAndVip.ui.base.BaseVipActivity
import draw.app.util.ClickTimeUtil
import draw.app.util.EventLogger
import draw.app.util.FastClickGuard
import draw.dkqoir.qiao.view.GrayscaleTransformation

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.android.synthetic.main.activity_vip_new.*

import org.jetbrains.anko.startActivity
import org.litepal.LitePal

/**
 * The lint suppression covers the text built by concatenation below, such as the activity title
 * and the original-price label.
 */
@SuppressLint("SetTextI18n")
class VipActivity : BaseVipActivity() {

    /**
     * Holds the selected goods item. Only refreshCouponViews tolerates having no selection; the
     * other readers cast getSelectedItem() directly to VipGoodsModel.
     */
    private lateinit var mAdapter: VipAdapter
    /**
     * Items are read as Triples whose third Int is passed to the privilege detail screen; the
     * adapter also gets a cloud-space entry from updatePriceDisplay.
     */
    private lateinit var mPrivilegeAdapter: VipPrivilegeAdapter
    /**
     * Registered in init; any launch through it returns to handleVipResult.
     */
    private lateinit var mTurnPrivilegeDetails: ActivityResultLauncher<Intent>


    private fun initRecyclers() {
        mAdapter = VipAdapter().apply {
            n0 { adapter, _, position ->
                if (mAdapter.setSelectedPosition(position)) {
                    updatePriceDisplay()
                }
            }
        }
        vipConfig.apply {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mAdapter
        }
        mPrivilegeAdapter = VipPrivilegeAdapter().apply {
            n0 { adapter, _, position ->
                mTurnPrivilegeDetails.launch(
                    VipPrivilegeActivity.createIntent(
                        mContext,
                        (mPrivilegeAdapter.getItem(position) as Triple<*, *, Int>).third,
                        false
                    )
                )
            }
        }
        vipPrivilege.apply {
            // Privileges are laid out five per row.
            layoutManager = GridLayoutManager(mContext, 5)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mPrivilegeAdapter
        }
    }

    /**
     * 执行开通vip逻辑
     */
    private fun buyVip() {
        val vipGoodsModel = mAdapter.getSelectedItem() as VipGoodsModel
        // An existing VIP is blocked from buying anything except the good whose productKey is "7".
        if (UserManager.getInstance().isVip() && !TextUtils.equals(
                vipGoodsModel.productKey,
                "7"
            )
        ) {
            showWarningTip("您已经是会员了")
            return
        }
        // The amount charged is the text last written to totalPrice, so it already includes any
        // coupon discount.
        val payPrice = totalPrice.text.toString()
        // An empty price or "0" is rejected; "0" is also what setCurrentCoupon writes when the
        // discount calculation fails.
        if (TextUtils.isEmpty(payPrice) || TextUtils.equals("0", payPrice)) {
            showErrorTip("会员数据加载失败")
            return
        }
        // The WeChat choice uses launchH5Pay's default way; any other state passes "alipay".
        if (payWayWechat.isChecked) {
            launchH5Pay(payPrice, model = vipGoodsModel)
        } else {
            launchH5Pay(payPrice, "alipay", vipGoodsModel)
        }
    }

    fun vipBtnClick(view: View) {
        // Rapid repeat clicks are dropped before any branch runs.
        if (FastClickGuard.isFastClick()) {
            return
        }
        when (view) {
            activityBanner -> {
                // The banner starts a purchase only when getActivityStatus() returns 3; other
                // statuses ignore the tap.
                if (getActivityStatus() == 3) {
                    doOpenVip()
                }
            }
            couponReceiver -> activateCoupons()
            buyKnow -> {
                PrivacyActivity.start(mContext, 2)
            }
            // The open button and the banner share the same agreement check in doOpenVip.
            openVip -> doOpenVip()
        }
    }

    /**
     * A purchase needs the agreement checkbox. When it is unchecked, the confirm dialog's callback
     * ticks it and then buys, so buyVip always runs with the box checked.
     */
    private fun doOpenVip() {
        if (buyKnowCheck.isChecked) {
            buyVip()
        } else {
            BuyConfirmDialog(mContext) {
                buyKnowCheck.isChecked = true
                buyVip()
            }.show()
        }
    }

    /**
     * Only RESULT_OK from the privilege screen is passed on to this screen's caller and closes the
     * page; other results leave it open.
     */
    private fun handleVipResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun updatePriceDisplay() {
        val vipGoodsModel = mAdapter.getSelectedItem() as VipGoodsModel
        // The coupon is applied first because it writes totalPrice and the subscript label.
        applyCouponFor(vipGoodsModel)
        val size =
            if (vipGoodsModel.cloudSpaceNum.isNullOrEmpty()) 0L else vipGoodsModel.cloudSpaceNum.toLong()
        mPrivilegeAdapter.addCloudSpaceItem(size)
        if (TextUtils.isEmpty(vipGoodsModel.productOriginalPrice)) {
            originPrice.text = ""
        } else {
            // For example, productOriginalPrice "198" shows as 原价:198元, struck through by init.
            originPrice.text = "原价:${vipGoodsModel.productOriginalPrice}元"
        }
    }

    /**
     * Throttles back-button taps per view using ClickTimeUtil's stored time and routes accepted
     * taps to doOnBackPressed, so the exit dialogs still apply.
     */
    class ThrottledClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: VipActivity,
    ) :
        View.OnClickListener {
        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            // With an interval of 200 and a last click at 1000, a tap at 1150 (gap 150) is ignored
            // and a tap at 1201 passes. Checkable targets always pass.
            if (now - ClickTimeUtil.getLastClickTime(target) > interval || target is Checkable) {
                ClickTimeUtil.setLastClickTime(target, now)
                activity.apply {
                    doOnBackPressed()
                }
            }
        }
    }

    /**
     * Uses the same per-view throttle but opens the privilege detail screen through the launcher
     * without a privilege value.
     */
    class PrivilegeDetailsClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: VipActivity,
    ) :
        View.OnClickListener {
        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            if (now - ClickTimeUtil.getLastClickTime(target) > interval || target is Checkable) {
                ClickTimeUtil.setLastClickTime(target, now)
                activity.apply {
                    mTurnPrivilegeDetails.launch(
                        VipPrivilegeActivity.createIntent(
                            activity.mContext,
                            fromVip = false
                        )
                    )
                }
            }
        }
    }

    override fun getLayoutId(): Int = 2131427500
    override fun shouldUseLightStatusBar(): Boolean = false
    /**
     * The recyclers are set up before the queries, because the goods callback fills mAdapter.
     */
    override fun init() {
        super.init()
        topBar.o("会员中心")
            .setTextColor(Color.WHITE)
        val backButton = topBar.i(2131558674, 2131232077)
        // Back taps closer together than 200 ms are dropped.
        backButton.setOnClickListener(ThrottledClickListener(backButton, 200, this))
        initRecyclers()
        queryVipPriceByKey()
        queryActivityConfig()
        mTurnPrivilegeDetails = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleVipResult(it)
        }
        vipPrivilegeDetails.paint.isUnderlineText = true
        vipPrivilegeDetails.setOnClickListener(
            PrivilegeDetailsClickListener(vipPrivilegeDetails, 200, this)
        )
        originPrice.paint.isStrikeThruText = true
    }


    @SuppressLint("CheckResult")
    override fun onActivityConfigLoaded(config: ActivityConfigObjModel) {
        activityTitle.text = config.activeName + "："
        activityCountdownView.cancelDownTimer()
        activityCountdownView.downTime = computeRemainderTime(config.downTimeMills)
        activityCountdownView.setOnCountdownListener {
            // When the activity countdown finishes, stored coupons are cleared and everything is
            // reloaded.
            onActivityCountdownEnd()
        }
        activityCountdownView.startDownTimer()
        //加载背景图
        b
            .u(mContext)
            .r(config.backgroundUrl)
            .Y(vipBg.drawable)
            .i(vipBg.drawable)
            .y0(vipBg)
        //加载活动banner
        b.u(mContext)
            .r(config.saleBanner)
            .Y(activityBanner.drawable)
            .i(activityBanner.drawable)
            .y0(activityBanner)
        //加载计时器背景
        countdownLayout.setBackgroundResource(2131558723)
        // Once loaded, the image from imageUrl replaces the fixed countdown background set just
        // above; until then the fixed resource stays.
        b
            .u(mContext)
            .r(config.imageUrl)
            .v0(object : c<Drawable>() {
                override fun g(placeholder: Drawable?) {}
                override fun b(resource: Drawable, transition: com.bumptech.glide.request.l.b<in Drawable>?) {
                    countdownLayout.background = resource
                }
            })
    }

    /**
     * Deletes every stored ActivityCouponModel before re-querying, so coupons from the ended
     * activity no longer affect prices or the exit dialogs.
     */
    private fun onActivityCountdownEnd() {
        LitePal.deleteAll(ActivityCouponModel::class.java)
        queryVipPriceByKey()
        queryActivityConfig()
    }

    private fun applyCouponFor(itemModel: VipGoodsModel) {
        // 取最后一个匹配的优惠券
        val coupon = getCouponList().lastOrNull { itemModel.productKey == it.vipType }
        // No matching coupon gives null, which hides the coupon area and restores the full price.
        setCurrentCoupon(coupon)
    }

    /**
     * Stops the coupon countdown, shows the undiscounted productPrice and hides the subscript.
     */
    private fun resetCouponPrice() {
        val vipGoodsModel = mAdapter.getSelectedItem() as VipGoodsModel
        // 取消优惠券倒计时并恢复原价
        couponCountdownView.cancelDownTimer()
        totalPrice.text = vipGoodsModel.productPrice
        updateSubscriptLabel(vipGoodsModel, false)
    }

    private fun updateSubscriptLabel(vipGoodsModel: VipGoodsModel, hasCoupon: Boolean) {
        // The subscript shows only when there is both label text and an applied coupon. INVISIBLE
        // keeps its layout space.
        if (!TextUtils.isEmpty(vipGoodsModel.lsPaperWork) && hasCoupon) {
            openVipSubscript.visibility = View.VISIBLE
            openVipSubscript.text = vipGoodsModel.lsPaperWork
        } else {
            openVipSubscript.visibility = View.INVISIBLE
        }
    }

    override fun resetCurrentCoupon() {
        super.resetCurrentCoupon()
        // Runs after the base reset so the selected good is matched against the coupon list again,
        // for example when the coupon countdown ends.
        refreshCouponViews()
    }

    @SuppressLint("CheckResult")
    override fun setCurrentCoupon(g: ActivityCouponModel?) {
        // The base class records the coupon before the views are updated. Status 1 shows a live
        // countdown and a discounted price, status 2 a greyed image with a status label at full
        // price, and any other status shows the claim button at full price.
        super.setCurrentCoupon(g)
        if (g == null) {
            //无优惠券
            couponLayout.visibility = View.GONE
            resetCouponPrice()
        } else when (g.couponStatus) {
            1 -> {
                b
                    .u(mContext)
                    .r(g.retUrl)
                    .Y(couponImg.drawable)
                    .v0(object : c<Drawable>() {
                        override fun g(placeholder: Drawable?) {}
                        override fun b(resource: Drawable, transition: com.bumptech.glide.request.l.b<in Drawable>?) {
                            couponImg.setImageDrawable(resource)
                            couponTimeLayout.visibility = View.VISIBLE
                            couponReceiver.visibility = View.GONE
                            couponStatus.visibility = View.GONE
                            couponLayout.visibility = View.VISIBLE
                            couponCountdownView.cancelDownTimer()
                            // The remaining time is computed from couponStartTime as well as
                            // downTimeMills.
                            val downTime = computeRemainderTime(g.downTimeMills, g.couponStartTime, 2)
                            couponCountdownView.downTime = downTime
                            couponCountdownView.setOnCountdownListener {
                                resetCurrentCoupon()
                            }
                            couponCountdownView.startDownTimer()
                            val vipGoodsModel = mAdapter.getSelectedItem() as VipGoodsModel
                            // For status 1, the discount and the views change only after the
                            // coupon image loads; a failed load falls back to the full price.
                            totalPrice.text =
                                try {
                                    val vipPrice = vipGoodsModel.productPrice.toDouble()
                                    val couponPrice = g.price.toDouble()
                                    // Subtraction happens in double and is then rounded HALF_UP to
                                    // two places with trailing zeros removed. For 99.9 minus 20,
                                    // the double 79.900000000000006 gives "79.9"; 99 minus 20
                                    // gives "79".
                                    val decimal = BigDecimal(vipPrice - couponPrice)
                                    decimal.setScale(2, RoundingMode.HALF_UP)
                                        .stripTrailingZeros().toPlainString()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    "0"
                                }
                            updateSubscriptLabel(vipGoodsModel, true)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            couponLayout.visibility = View.GONE
                            resetCouponPrice()
                        }
                    })
            }
            2 -> {
                // The full price is restored before the image loads, so it holds whether or not
                // the load succeeds.
                resetCouponPrice()
                // 加载黑白色图片资源
                b
                    .u(mContext)
                    .r(g.retUrl).i0(GrayscaleTransformation())
                    .Y(couponImg.drawable).v0(object : c<Drawable>() {
                        override fun g(placeholder: Drawable?) {}
                        override fun b(resource: Drawable, transition: com.bumptech.glide.request.l.b<in Drawable>?) {
                            // 更新优惠券图片
                            couponImg.setImageDrawable(resource)
                            couponTimeLayout.visibility = View.GONE
                            couponReceiver.visibility = View.GONE
                            couponStatus.visibility = View.VISIBLE
                            couponLayout.visibility = View.VISIBLE
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // Only the coupon area is hidden; the price was already reset above.
                            couponLayout.visibility = View.GONE
                        }
                    })
            }
            else -> {
                resetCouponPrice()
                b
                    .u(mContext)
                    .r(g.retUrl)
                    .Y(couponImg.drawable)
                    .v0(object : c<Drawable>() {
                        override fun g(placeholder: Drawable?) {}
                        override fun b(resource: Drawable, transition: com.bumptech.glide.request.l.b<in Drawable>?) {
                            // 更新优惠券图片
                            couponImg.setImageDrawable(resource)
                            couponTimeLayout.visibility = View.GONE
                            // The visible claim button triggers activateCoupons through
                            // vipBtnClick.
                            couponReceiver.visibility = View.VISIBLE
                            couponStatus.visibility = View.GONE
                            couponLayout.visibility = View.VISIBLE
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            couponLayout.visibility = View.GONE
                        }
                    })
            }
        }
    }

    override fun refreshCouponViews() {
        val selected = mAdapter.getSelectedItem()
        // Does nothing until goods are loaded and one is selected.
        selected?.let {
            applyCouponFor(it as VipGoodsModel)
        }
    }

    override fun showVipGoods(data: List<VipGoodsModel>) {
        // Every item whose isSelect is "1" is selected and priced in turn, because
        // return@forEachIndexed only ends the current iteration, so the last marked item stays
        // selected. When none is marked, need stays true and the adapter's existing selection is
        // priced.
        mAdapter.i0(data)
        var need = true
        data.forEachIndexed { index, anyVip: VipGoodsModel ->
            if ("1" == anyVip.isSelect) {
                mAdapter.setSelectedPosition(index)
                vipConfig.scrollToPosition(index)
                updatePriceDisplay()
                need = false
                return@forEachIndexed
            }
        }
        if (need) {
            updatePriceDisplay()
        }
    }

    override fun onDestroy() {
        // Both timers are cancelled before super.onDestroy; the ?. calls allow for views that are
        // no longer bound.
        activityCountdownView?.cancelDownTimer()
        couponCountdownView?.cancelDownTimer()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume, so analytics time only the visible period.
        EventLogger.onPageEnd("会员页")
    }

    override fun onResume() {
        super.onResume()
        EventLogger.onPageStart("会员页")
    }

    override fun doOnBackPressed() {
        // VIP users leave without any dialog.
        if (UserManager.getInstance().isVip()) {//判断vip
            super.doOnBackPressed()
            return
        }
        // Counts all stored coupons, and those whose couponStatus is "2" or whose couponStartTime
        // is 0.
        val totalCouponCount = LitePal.count(ActivityCouponModel::class.java)
        val availableCouponCount =
            LitePal.where("couponStatus=? or couponStartTime=0", "2")
                .count(ActivityCouponModel::class.java)
        // When coupons exist but none match that query, ExitCouponDialog is shown; its callback
        // leaves the page.
        if (totalCouponCount > 0 && availableCouponCount <= 0) {
            ExitCouponDialog(mContext, mPrivilegeAdapter.v()) {
                super.doOnBackPressed()
            }.show()
            return
        }
        // Otherwise choice 1 leaves the page and any other choice claims coupons and stays.
        ExitChoiceDialog(mContext) {
            if (it == 1) {
                super.doOnBackPressed()
            } else {
                activateCoupons()
            }
        }.show()
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // Starts the screen through Anko's startActivity with no extras.
            context.startActivity<VipActivity>()
        }
    }
}
