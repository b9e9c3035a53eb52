/*
 * Drives the VIP purchase page: a horizontal plan list, a WeChat/Alipay choice, an agreement
 * toggle, an activity countdown and a coupon countdown, all drawn from state the base class loads
 * and shares (selectedGoods, coupon, activityConfig, mVipConfigList). Data arrives through the
 * callbacks onVipConfigLoaded, onVipPriceLoadFailed and updateCouponUi, and each one rewrites the
 * price, original-price, discount and coupon views. Picking a plan or claiming a coupon changes
 * the shared selection, and buyVip then checks VIP status, payment method and agreement before
 * calling startPay. Closing the page is intercepted to show a retention page or guide dialog.
 * onDestroy stops both timers.
 */
package draw.dkqoir.qiao.loginAndVip.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.content.Context

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.activity.PrivacyActivity
import draw.dkqoir.qiao.adapter.VipConfigAdapter
import draw.dkqoir.qiao.manager.UserManager
import draw.dkqoir.qiao.loginAndVip.model.CouponModel
import draw.dkqoir.qiao.loginAndVip.model.VipGoodsModel
import draw.dkqoir.qiao.loginAndVip.ui.base.BasePayActivity
import draw.dkqoir.qiao.loginAndVip.ui.base.BaseVipActivity
import draw.dkqoir.qiao.util.ClickTimeUtils
import draw.dkqoir.qiao.util.ClickUtils
import draw.dkqoir.qiao.util.SpanUtils
import draw.dkqoir.qiao.view.BuyTipDialog
import draw.dkqoir.qiao.view.countdowntime.CountDownTimerView
import draw.dkqoir.qiao.view.countdowntime.OnCountDownTimerListener

import kotlinx.android.synthetic.main.activity_vip_permanent.*
import org.jetbrains.anko.startActivity

/**
 * Clicks from the layout reach vipBtnClick, which compares the clicked view against the synthetic
 * view references; the other overrides are hooks the base class calls.
 */
class VipCenterActivity : BaseVipActivity() {

    /**
     * Built in initConfigList during initView, so initView must run before any onVipConfigLoaded
     * call with source 10002, which uses it.
     */
    private lateinit var mVipConfigAdapter: VipConfigAdapter

    override fun getPageType(): Int = BasePayActivity.PageTypeEnum.PAGE_TYPE_VIP.type

    override fun getTopBarView(): View = topBar

    override fun getLayoutId() = R.layout.activity_vip_permanent

    override fun initView() {
        super.initView()
        topBar.setTitle("会员中心").setTextColor(ContextCompat.getColor(mContext, R.color.white))
        val backButton = topBar.addLeftImageButton(
            R.drawable.all_back_dark,
            R.id.topBar_left_back
        )
        // The back button goes to onCloseRequested rather than finishing, so the retention logic
        // runs; presses within 200 ms of the last accepted one on this button are dropped.
        backButton.setOnClickListener(DebounceClickListener(backButton, 200, this))

        // WeChat is the default; buyVip and startPay read isSelected, not the radio group's
        // checked id.
        rbWechat.isSelected = true
        initConfigList()
        // Keeps both isSelected flags in step with the radio group, so exactly one payment flag is
        // true after any change.
        rgPayWay.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbWechat -> {
                    rbWechat.isSelected = true
                    rbAlipay.isSelected = false
                }
                R.id.rbAlipay -> {
                    rbWechat.isSelected = false
                    rbAlipay.isSelected = true
                }
            }
        }

        initAgreementText()
    }

    private fun initConfigList() {
        mVipConfigAdapter = VipConfigAdapter()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvVipConfig.layoutManager = layoutManager
        rvVipConfig.adapter = mVipConfigAdapter
        // A plan tap replaces the shared selectedGoods, rewrites the total from its productPrice
        // (null becomes an empty span), refreshes discount and original price, and then lets the
        // base class react through onVipGoodsBound.
        mVipConfigAdapter.setOnItemClickListener { _, _, position ->
            mVipConfigAdapter.setCheckPosition(position)
            selectedGoods = mVipConfigAdapter.getItem(position)
            tvTotalPrice.text = buildPriceSpan(selectedGoods?.productPrice ?: "")
            refreshDiscountText()
            showOriginPrice(selectedGoods?.productOriginalPrice ?: "")
            // Stops the coupon countdown so its onFinish cannot later overwrite the new plan's
            // price.
            downTimeCoupon.cancelDownTimer()
            onVipGoodsBound()
        }
    }

    /**
     * 原价显示
     */
    @SuppressLint("SetTextI18n")
    private fun showOriginPrice(originPrice: String?) {
        // TextUtils.isEmpty treats null and "" alike, so a missing original price hides the view;
        // "68" would show as 原价¥68 with a strike-through.
        if (!TextUtils.isEmpty(originPrice)) {
            tvOriginPrice.text = "原价¥$originPrice"
            tvOriginPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_c1c2c8))
            // OR adds the strike flag while keeping existing flags, so repeated calls change
            // nothing.
            tvOriginPrice.paintFlags = tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginPrice.visibility = View.VISIBLE
        } else {
            tvOriginPrice.visibility = View.GONE
        }
    }

    /**
     * 显示全局的倒计时
     */
    private fun setCountDownVisible(visible: Boolean) {
        // The banner shares the countdown's visibility; hiding also hides the coupon, but showing
        // leaves the coupon to updateCouponUi.
        viewCountDown.visibility = if (visible) View.VISIBLE else View.GONE
        ivVipBanner.visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) {
            viewCoupon.visibility = View.GONE
        }
    }

    /**
     * 刷新当前套餐对应的总价
     */
    private fun refreshTotalPrice() {
        // Restores the undiscounted price from selectedProductPrice and stops the coupon timer;
        // used whenever no coupon discount applies.
        val price = selectedProductPrice
        tvTotalPrice.text = buildPriceSpan(price ?: "")
        downTimeCoupon.cancelDownTimer()
    }

    /**
     * 刷新折扣文案
     */
    private fun refreshDiscountText() {
        if (TextUtils.isEmpty(selectedGoods?.lsPaperWork)) {
            // INVISIBLE keeps the row's space, so the layout does not shift between plans with and
            // without a discount text.
            tvDiscountDesc.visibility = View.INVISIBLE
        } else {
            tvDiscountDesc.visibility = View.VISIBLE
            tvDiscountDesc.text = selectedGoods?.lsPaperWork
        }
    }

    /**
     * 协议部分（已读同意以及跳转协议页面）
     */
    private fun initAgreementText() {
        // buyNow works as the agreement checkbox: tapping the first span flips its selected flag,
        // which buyVip reads; the second span opens the purchase notice.
        val spanUtils = SpanUtils().append("请阅读并同意")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    buyNow.isSelected = !buyNow.isSelected
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#969696")
                }
            })
            .append("《购买须知》")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.theme_main_color))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    PrivacyActivity.launch(mContext, 2) // 2为购买须知
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#33B6FF")
                    ds.isUnderlineText = false //去掉下划线
                }
            })
        buyNow.text = spanUtils.create()
        // LinkMovementMethod is needed for the ClickableSpans to get clicks; the transparent
        // highlight hides the press tint.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT
    }

    /**
     * 活动倒计时，结束后按活动类型处理
     */
    private fun startMainCountDown(downTime: Long, timerView: CountDownTimerView) {
        // Cancels downTimeView, the view the only caller passes, so a reload restarts the activity
        // timer instead of running two.
        downTimeView.cancelDownTimer()
        timerView.setDownTime(downTime)
        timerView.setDownTimerListener(object : OnCountDownTimerListener {
            override fun onFinish() {
                onActivityCountDownFinish()
                // activeType 1 or 3 keeps the page and calls refreshActivityState; any other type
                // hides the countdown, banner and coupon.
                if (activityConfig.activeType != 1 && activityConfig.activeType != 3) {
                    setCountDownVisible(false)
                } else {
                    refreshActivityState()
                }
            }
        })
        timerView.startDownTimer()
    }

    /**
     * 优惠券倒计时，结束后恢复原总价
     */
    private fun startCouponCountDown(downTimeMills: Long, timerView: CountDownTimerView) {
        // A timer runs only with time left, the coupon enabled and a positive couponStartTime;
        // otherwise the price set by the caller stays.
        if (downTimeMills > 0 && isCouponEnabled()) {
            if ((coupon?.couponStartTime ?: 0L) > 0) {
                downTimeCoupon.cancelDownTimer()
                val couponDownTime = coupon?.downTimeMills ?: 0L
                // Remaining time comes from calculateRemainderTime, given the coupon's
                // downTimeMills, 2 and couponStartTime.
                timerView.setDownTime(
                    calculateRemainderTime(couponDownTime, 2, coupon?.couponStartTime ?: 0L)
                )
                timerView.setDownTimerListener(object : OnCountDownTimerListener {
                    // On expiry the coupon is switched off and the full price restored, which also
                    // cancels this timer; then the base class is told through onCouponExpired.
                    override fun onFinish() {
                        updateCouponState(false)
                        refreshTotalPrice()
                        onCouponExpired()
                    }
                })
                timerView.startDownTimer()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onVipConfigLoaded(source: Int) {
        // Per the existing notes, 10001 carries activity data and 10002 the pricing model.
        when (source) {
            10001 -> { // 活动相关数据
                // A non-positive downTimeMills means no activity: countdown, banner and coupon are
                // hidden and no images load.
                if (activityConfig.downTimeMills <= 0) { // 没有倒计时说明没有活动
                    setCountDownVisible(false)
                    return
                }
                setCountDownVisible(true)
                val remainderTime =
                    calculateRemainderTime(activityConfig.downTimeMills, 1)
                startMainCountDown(remainderTime, downTimeView)
                //活动图片
                Glide.with(this).load(activityConfig.saleBanner).into(ivVipBanner)
                //背景图片
                Glide.with(this).load(activityConfig.backgroundUrl).into(ivBackground)
                //倒计时左边图片
                Glide.with(mContext).asBitmap().placeholder(R.mipmap.placeholder)
                    .load(activityConfig.imageUrl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            val drawable: Drawable = BitmapDrawable(resources, resource)
                            // The decoded bitmap becomes the countdown strip's background once
                            // ready; the placeholder applies only while loading.
                            viewCountDown.background = drawable
                        }
                    })
                tvActivityTitle.text = "${activityConfig.activeName}："
                // Shown again because this load may finish after a plan is already selected.
                showOriginPrice(selectedGoods?.productOriginalPrice ?: "")

            }
            10002 -> { //定价模型
                // The checked index ends on the last item whose isSelect is 1, since later matches
                // overwrite earlier ones: flags [0,1,1] check index 2. With no match no position
                // is set here.
                mVipConfigAdapter.setList(mVipConfigList)
                mVipConfigList.forEachIndexed { index, vipGoodsModel ->
                    if (vipGoodsModel.isSelect == 1) mVipConfigAdapter.setCheckPosition(index)
                }
                // Uses selectedGoods as the base class left it; this branch does not assign it.
                refreshDiscountText()
                showOriginPrice(selectedGoods?.productOriginalPrice ?: "")
            }
        }
    }

    override fun onVipPriceLoadFailed(source: Int) {
        // Only an activity load failure changes the UI; a failed pricing load leaves the views as
        // they are.
        if (source == 10001) {
            setCountDownVisible(false)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateCouponUi(couponModel: CouponModel?) {
        // Returns early once the activity is gone, so no view or Glide work targets a finishing
        // page.
        if (mActivity == null || mActivity!!.isDestroyed || mActivity!!.isFinishing) return
        // Branch order matters: a status-2 coupon for an ad-free user, or one with couponStartTime
        // above 1000, skips the grey branch and reaches else, which shows the claim button.
        when {
            couponModel == null -> {
                viewCoupon.visibility = View.GONE
                viewCouponTime.visibility = View.GONE
                ivReceiverCoupon.visibility = View.GONE
                tvCouponStatus.visibility = View.GONE

                refreshTotalPrice()
            }
            (!App.getInstance().isAdFree()) && couponModel.couponStartTime <= 1000 && couponModel.couponStatus == 2 -> {
                // Both image branches load from the shared coupon's retUrl, not from couponModel,
                // and set visibility only after the bitmap arrives.
                ivCoupon.post {
                    Glide.with(this) // 过期优惠券背景为灰色
                        .asBitmap()
                        .load(coupon?.retUrl)
                        .skipMemoryCache(true)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                //优惠券状态
                                viewCoupon.visibility = View.VISIBLE
                                viewCouponTime.visibility = View.GONE
                                ivReceiverCoupon.visibility = View.GONE
                                tvCouponStatus.visibility = View.VISIBLE

                                refreshTotalPrice()
                                // Canvas needs a mutable bitmap, so a mutable ARGB_8888 copy is
                                // greyed rather than the bitmap Glide supplied.
                                val compute = resource.copy(Bitmap.Config.ARGB_8888, true) //灰色优惠券
                                setGrayCouponImage(compute)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                // A failed load hides every coupon view, leaving just the restored
                                // price.
                                viewCoupon.visibility = View.GONE
                                viewCouponTime.visibility = View.GONE
                                ivReceiverCoupon.visibility = View.GONE
                                tvCouponStatus.visibility = View.GONE
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                }
            }
            // Status 1 shows the coupon with its timer, prices the plan with formatProductPrice
            // and starts the coupon countdown.
            couponModel.couponStatus == 1 -> {//领带优惠券并且在倒计时中
                viewCoupon.visibility = View.VISIBLE
                viewCouponTime.visibility = View.VISIBLE
                ivReceiverCoupon.visibility = View.GONE
                tvCouponStatus.visibility = View.GONE
                downTimeCoupon.visibility = View.VISIBLE

                // skipMemoryCache makes Glide skip its memory cache for this image.
                Glide.with(this).load(coupon?.retUrl).skipMemoryCache(true).into(ivCoupon)
                val formatProductPrice = formatProductPrice(selectedProductPrice ?: "")
                tvTotalPrice.text = buildPriceSpan(formatProductPrice)
                val downTimeMills = coupon?.downTimeMills ?: 0L
                startCouponCountDown(downTimeMills, downTimeCoupon)
            }
            else -> {
                ivCoupon.post {
                    refreshTotalPrice()
                    Glide.with(this) // 未领取优惠券背景为彩色
                        .asBitmap()
                        .load(coupon?.retUrl)
                        .skipMemoryCache(true)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                //优惠券状态
                                viewCoupon.visibility = View.VISIBLE
                                viewCouponTime.visibility = View.GONE
                                ivReceiverCoupon.visibility = View.VISIBLE
                                tvCouponStatus.visibility = View.GONE

                                //优惠券背景值
                                ivCoupon.setImageBitmap(resource)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                // Only the outer container is hidden; the inner views keep
                                // whatever state they had.
                                viewCoupon.visibility = View.GONE
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                }
            }
        }
        // Runs after every branch, before any posted image load finishes, so the original price
        // shows right away.
        val price = selectedGoods?.productOriginalPrice ?: ""
        showOriginPrice(price)
    }

    /**
     * 设置灰色优惠券背景
     */
    private fun setGrayCouponImage(resource: Bitmap) {
        // Draws the bitmap onto itself through a zero-saturation colour matrix, turning it grey in
        // place; any exception is printed and leaves ivCoupon unchanged.
        try {
            val saturation = 0f
            val cm = ColorMatrix()
            cm.setSaturation(saturation)
            val filter = ColorMatrixColorFilter(cm)
            val paint = Paint()
            paint.colorFilter = filter
            val canvas = Canvas(resource)
            canvas.drawBitmap(resource, 0f, 0f, paint)
            ivCoupon.setImageBitmap(resource)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Both timers are stopped before super so their onFinish handlers never touch views of a
        // destroyed page.
        downTimeView?.cancelDownTimer()
        downTimeCoupon?.cancelDownTimer()
        super.onDestroy()
    }

    /**
     * 页面关闭时拦截
     */
    override fun onCloseRequested() {
        // VIP users close normally with no retention step.
        if (UserManager.getInstance().isVip()) {
            super.onCloseRequested()
        } else {
            // 判断用户的优惠券
            val coupon = queryCoupon()
            // 获取选中的套餐
            val selectedGoods = querySelectedGoods()
            // The local coupon and selectedGoods come from queryCoupon and querySelectedGoods and
            // hide the fields. The retention page opens only when vipConfig, a plan and a coupon
            // all exist and the app is ad-free or the coupon status is not 2; the activity timer's
            // current millis is passed to it.
            if (vipConfig != null && selectedGoods != null && coupon != null && (App.getInstance()
                    .isAdFree() || coupon.couponStatus != 2)
            ) {
                // 直接跳转到挽留页面
                val mills = downTimeView.currentMills
                VipRetentionDialogActivity.go2VipRetentionDialogActivity(mContext, vipConfig!!, activityModel, mills)
            } else {
                PurchaseGuideDialog.launch(mContext, object : PurchaseGuideDialog.PurchaseGuideListener {
                    override fun onCancel() {
                        // super@VipCenterActivity calls the base close from inside the anonymous
                        // listener instead of re-entering this override, which would show the
                        // dialog again.
                        super@VipCenterActivity.onCloseRequested()
                    }
                })
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun vipBtnClick(view: View) {
        when (view) {
            rbWechat -> {
                rbWechat.isSelected = true
                rbAlipay.isSelected = false
            }
            rbAlipay -> {
                rbWechat.isSelected = false
                rbAlipay.isSelected = true
            }
            openVip -> {
                val price = selectedProductPrice
                buyVip(price, selectedGoods)
            }
            ivVipBanner -> {
                // The banner buys only for activeType 3, and it always buys the first plan in the
                // list, whatever plan is selected.
                if (activityConfig.activeType != 3) {
                    return
                }
                if (mVipConfigList.isEmpty() || mVipConfigList.size <= 0) {
                    showToast("会员数据加载失败")
                    return
                }
                val price = mVipConfigList[0].productPrice
                buyVip(price, mVipConfigList[0])
            }
            ivReceiverCoupon -> {
                if (ClickUtils.isFastClick()) return
                // Claims only while the claim button is shown; the success toast appears before
                // receiveCoupon runs, whatever its result.
                if (ivReceiverCoupon.visibility != View.VISIBLE) return
                showSuccessToast("优惠券已领取")
                receiveCoupon()
            }
        }
    }

    /**
     * 开始购买会员
     * @param price 会员价格
     * @param model 选中的套餐
     */
    private fun buyVip(price: String?, model: VipGoodsModel?) {
        if (ClickUtils.isFastClick()) return
        // The VIP check reads productKey from selectedGoods, not from model, so a banner purchase
        // is judged by the selected plan; a VIP may buy again only when that key is "7".
        val productKey = selectedGoods?.productKey
        if (UserManager.getInstance().isVip() && !TextUtils.equals(productKey, "7")) {
            showToast("您已经是会员了")
            return
        }
        // A null or empty price stops the purchase with an error; otherwise the agreement flag
        // decides between paying directly and asking first.
        if (rbAlipay.isSelected || rbWechat.isSelected) {
            if (price.isNullOrEmpty()) {
                showErrorToast("会员数据加载失败")
            } else {
                if (buyNow.isSelected) {
                    // The Boolean tells startPay which method was chosen: true means WeChat, false
                    // Alipay.
                    startPay(price, rbWechat.isSelected, model)
                } else {
                    //客户端流程弹窗
                    BuyTipDialog.showDialog(
                        mContext,
                        isAdFreeVip,
                        object : BuyTipDialog.TipListener {
                            override fun doBuy() {
                                // Confirming in the dialog marks the agreement as accepted, so
                                // later purchases on this page skip the dialog.
                                buyNow.isSelected = true
                                startPay(price, rbWechat.isSelected, model)
                            }
                        })
                }
            }
        } else {
            showToast("请选择支付方式")
        }
    }

    /**
     * 返回按钮的防抖点击
     */
    class DebounceClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: VipCenterActivity
    ) : View.OnClickListener {

        /**
         * Timestamps are kept per view in ClickTimeUtils; with a 200 ms interval and the last
         * click at 1000, a click at 1150 is dropped and one at 1250 passes. Checkable targets skip
         * the interval check.
         */
        override fun onClick(v: View) {
            val clickTime = System.currentTimeMillis()
            if (clickTime - ClickTimeUtils.getLastClickTime(target) > interval || target is Checkable) {
                // The time is recorded before the global isFastClick check, so a click that check
                // rejects still starts a new interval.
                ClickTimeUtils.setLastClickTime(target, clickTime)
                val btn = target as QMUIAlphaImageButton
                if (ClickUtils.isFastClick()) return
                activity.onCloseRequested()
            }
        }
    }

    companion object {
        @JvmStatic
        fun startVipCenter(context: Context) {
            // Starts the page through Anko's startActivity with no extras; everything it shows is
            // loaded by the base class.
            context.startActivity<VipCenterActivity>()
        }
    }
}
