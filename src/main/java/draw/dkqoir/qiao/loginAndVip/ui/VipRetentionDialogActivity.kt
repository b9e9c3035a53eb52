/*
 * A full-screen retention dialog for buying VIP. It reads a VIP config, an activity model and a
 * remaining activity time from intent extras, then fills in the goods, coupon, price label and
 * agreement views. Two countdown views run here: one for the activity and one for the coupon. The
 * activity countdown closes the screen when it ends unless isBuyPending is set, which the payment
 * flow and the WeChat radio button turn on. Purchases go through vipBtnClick. It may request the
 * coupon first, then checks VIP status, payment method, price and agreement before calling
 * startPay.
 */
package draw.dkqoir.qiao.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.Checkable
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.manager.UserManager
import draw.dkqoir.qiao.activity.PrivacyActivity
import com.draletro.drawcm.entity.event.EventBusBean
import draw.dkqoir.qiao.loginAndVip.model.CouponModel
import com.draletro.drawcm.loginAndVip.model.VipActivityModel
import com.draletro.drawcm.loginAndVip.model.VipConfigModel
import com.draletro.drawcm.loginAndVip.model.VipGoodsModel
import draw.dkqoir.qiao.loginAndVip.ui.base.BasePayActivity
import draw.dkqoir.qiao.loginAndVip.ui.base.BaseVipActivity
import draw.dkqoir.qiao.util.AnalyticsUtils
import draw.dkqoir.qiao.util.ClickTimeUtils
import draw.dkqoir.qiao.util.ClickUtils
import draw.dkqoir.qiao.util.SpanUtils
import draw.dkqoir.qiao.view.BuyTipDialog
import draw.dkqoir.qiao.view.countdowntime.CountDownTimerView
import draw.dkqoir.qiao.view.countdowntime.OnCountDownTimerListener

import kotlinx.android.synthetic.main.activity_retention_dialog.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * BaseVipActivity gets the layout, page type and top bar for this screen through the three
 * overrides below.
 */
class VipRetentionDialogActivity : BaseVipActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_retention_dialog
    }

    override fun getPageType(): Int {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type
    }

    override fun getTopBar(): View {
        return topBar
    }

    /**
     * Set true by any change to the WeChat radio button, or by a purchase that passes its checks.
     * Nothing in this class sets it back to false. While it is true, the end of the activity
     * countdown restarts the countdown instead of closing the dialog.
     */
    private var isBuyPending = false
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Stretching the window attributes to MATCH_PARENT in both directions makes the
        // dialog-styled activity fill the screen. Assigning the attributes back applies the
        // change.
        val window = window
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
        // The coupon-applied flag comes from shared preferences and defaults to false.
        // startCouponCountdown runs a timer only when it is true.
        setCouponApplied(spUtils.getBoolean("key_is_has_coupon", false))
        val vipModel = getSerializable("param_vip_config_model")
        val activityModel = getSerializable("param_activity_model")
        val activityTime = intent.getLongExtra("param_activity_time", 0)
        // Each extra is used only if it has the expected type. Otherwise that setup step is
        // skipped silently.
        if (vipModel is VipConfigModel) {
            applyVipConfig(vipModel)
            setSelectedGoods(getDefaultVipGoods())
        }
        if (activityModel is VipActivityModel) {
            setActivityModel(activityModel)
            loadCoupon()
            setCouponModel(createCouponModel())
            tvCouponPrice.text = "立减${couponModel?.price}元"
        }
        onVipGoodsBound()
        updateOpenVipLabel()
        setupAgreementText()
        // The count is in milliseconds. Values of 1000 or less hide the title and the timer.
        showActivityCountdown(activityTime)

        // This listener fires on both checking and unchecking, so either change marks a purchase
        // as pending.
        rbWechat.setOnCheckedChangeListener { _, _ ->
            isBuyPending = true
        }

        // A second tap on the claim icon within 200 ms is ignored by the listener's own interval
        // check.
        ivReceiverCoupon.setOnClickListener(CouponClickListener(ivReceiverCoupon, 200, this))
        updateDiscountDesc()
    }

    /**
     * INVISIBLE is used instead of GONE, so the description keeps its layout space even when it is
     * empty.
     */
    private fun updateDiscountDesc() {
        if (TextUtils.isEmpty(getSelectedGoods()?.lsPaperWork)) {
            tvDiscountDesc.visibility = View.INVISIBLE
        } else {
            tvDiscountDesc.visibility = View.VISIBLE
            tvDiscountDesc.text = getSelectedGoods()?.lsPaperWork
        }
    }

    /**
     * The exit animation is replaced after finish. The entering side of the transition uses a raw
     * resource id.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.activity_close_translate_anim_1s,
            2130772017
        )
    }

    /**
     * The listener captures the original activityTime. For example, with 5000 passed in, a pending
     * purchase restarts a full 5 s countdown rather than the remaining time. With no purchase
     * pending, the dialog closes when the count ends.
     */
    private fun showActivityCountdown(activityTime: Long) {
        if (activityTime <= 1000) {
            tvActTimeTitle.visibility = View.GONE
            downTimeActivity.visibility = View.GONE
        } else {
            tvActTimeTitle.visibility = View.VISIBLE
            downTimeActivity.visibility = View.VISIBLE
            downTimeActivity.setDownTime(activityTime)
            downTimeActivity.setDownTimerListener(object : OnCountDownTimerListener {
                override fun onFinish() {
                    //支付过程中倒计时结束，重新开始倒计时
                    if (isBuyPending) {
                        showActivityCountdown(activityTime)
                    } else {
                        closeDialogWithEvent()
                    }
                }
            })
            downTimeActivity.startDownTimer()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateCouponView(model: CouponModel?) {
        // Coupon updates can arrive after the screen is closing. Touching views then is avoided by
        // this early return.
        val activity = mActivity ?: return
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        // With no coupon, every coupon view is hidden and the button falls back to the
        // claim-coupon label.
        if (model == null) {
            viewCoupon.visibility = View.GONE
            viewCouponTime.visibility = View.GONE
            ivReceiverCoupon.visibility = View.GONE
            tvCouponStatus.visibility = View.GONE
            updateCouponButtonText()
        } else if (App.getInstance().isVip || model.couponStartTime > 1000 || model.couponStatus != 2) {
            // Status 1 shows the coupon with its own timer. The image URL is read from the
            // couponModel property, not from the model argument.
            if (model.couponStatus == 1) {
                viewCoupon.visibility = View.VISIBLE
                viewCouponTime.visibility = View.VISIBLE
                ivReceiverCoupon.visibility = View.GONE
                tvCouponStatus.visibility = View.GONE
                downTimeCoupon.visibility = View.VISIBLE
                Glide.with(this)
                    .load(couponModel?.retUrl)
                    .skipMemoryCache(true)
                    .into(ivCoupon)
                updateOpenVipLabel()
                val downTimeMills = couponModel?.downTimeMills ?: 0L
                startCouponCountdown(downTimeMills, downTimeCoupon)
            } else {
                // The load is posted to the view's queue. The coupon views become visible only
                // when the bitmap arrives, and a failed load hides viewCoupon.
                ivCoupon.post {
                    updateCouponButtonText()
                    Glide.with(this).asBitmap()
                        .load(couponModel?.retUrl)
                        .skipMemoryCache(true)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onLoadCleared(placeholder: Drawable?) {

                            }

                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                viewCoupon.visibility = View.VISIBLE
                                viewCouponTime.visibility = View.GONE
                                ivReceiverCoupon.visibility = View.VISIBLE
                                tvCouponStatus.visibility = View.GONE
                                ivCoupon.setImageBitmap(resource)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                viewCoupon.visibility = View.GONE
                            }
                        })
                }
            }
        } else {
            //领优惠券之后变灰
            ivCoupon.post {
                // The gray branch shows the status text and hides the claim icon once the image is
                // ready. A failed load hides all four coupon views.
                Glide.with(this).asBitmap()
                    .load(couponModel?.retUrl)
                    .skipMemoryCache(true)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            viewCoupon.visibility = View.VISIBLE
                            viewCouponTime.visibility = View.GONE
                            ivReceiverCoupon.visibility = View.GONE
                            tvCouponStatus.visibility = View.VISIBLE
                            updateCouponButtonText()
                            // Canvas needs a mutable bitmap, so the Glide resource is copied as a
                            // mutable ARGB_8888 bitmap before drawing onto it.
                            applyGrayscaleCoupon(resource.copy(Bitmap.Config.ARGB_8888, true))
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            viewCoupon.visibility = View.GONE
                            viewCouponTime.visibility = View.GONE
                            ivReceiverCoupon.visibility = View.GONE
                            tvCouponStatus.visibility = View.GONE
                        }
                    })
            }
        }
    }

    /**
     * The price is computed with the extra true flag, unlike updateOpenVipLabel. This method also
     * cancels the coupon timer, so every caller stops any running coupon countdown.
     */
    private fun updateCouponButtonText() {
        val priceLeft = getSelectedProductPrice()
        val leftMoney = calculateCouponPrice(priceLeft ?: "", true)
        openVip.text = "领券${leftMoney}元购买${getSelectedGoods()?.productName ?: ""}"
        downTimeCoupon.cancelDownTimer()
    }

    /**
     * A saturation of 0 turns the colour matrix into grayscale. The bitmap is drawn onto itself
     * through that filter. Any exception is only printed, leaving the previous image in place.
     */
    private fun applyGrayscaleCoupon(alphaBitmap: Bitmap) {
        try {
            val saturationMatrix = ColorMatrix()
            saturationMatrix.setSaturation(0F)
            val saturationFilter = ColorMatrixColorFilter(saturationMatrix)
            val paint = Paint()
            paint.colorFilter = saturationFilter
            val canvas = Canvas(alphaBitmap)
            canvas.drawBitmap(alphaBitmap, 0f, 0f, paint)
            ivCoupon.setImageBitmap(alphaBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A timer runs only when downTimeMills is positive, the coupon-applied flag is set and
     * couponStartTime is positive. In all other cases nothing starts.
     */
    private fun startCouponCountdown(downTimeMills: Long, view: CountDownTimerView) {
        if (downTimeMills > 0) {
            if (isCouponApplied) {
                val couponStartTime = couponModel?.couponStartTime ?: 0L
                if (couponStartTime > 0) {
                    downTimeCoupon.cancelDownTimer()
                    // The remaining time comes from the coupon duration and its start time. On
                    // finish, loading is cleared, the label is reset (which also cancels the
                    // timer), and onCountdownExpired is called.
                    val time = calculateRemainderTime(
                        couponModel?.downTimeMills ?: 0L,
                        2,
                        couponModel?.couponStartTime ?: 0L
                    )
                    view.setDownTime(time)
                    view.setDownTimerListener(object : OnCountDownTimerListener {
                        override fun onFinish() {
                            setLoading(false)
                            updateCouponButtonText()
                            onCountdownExpired()
                        }
                    })
                    view.startDownTimer()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateOpenVipLabel() {
        val money = calculateCouponPrice(getSelectedProductPrice() ?: "")
        if (couponModel?.couponStatus == 1) {
            openVip.text = "${money}元购买${getSelectedGoods()?.productName ?: ""}"
        } else {
            openVip.text = "领券${money}元购买${getSelectedGoods()?.productName ?: ""}"
        }
    }

    /**
     * The activity timer is cancelled first so its onFinish cannot run again after finish.
     * EventBusBean(10000) is posted on the default bus before the screen closes.
     */
    private fun closeDialogWithEvent() {
        downTimeActivity.cancelDownTimer()
        EventBus.getDefault().post(EventBusBean(10000))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置进场和出场动画
        overridePendingTransition(
            R.anim.activity_open_translate_anim_1s,
            R.anim.activity_close_translate_anim_1s
        )
    }

    /**
     * Both timers are stopped before super.onDestroy so no callback touches views that are being
     * torn down.
     */
    override fun onDestroy() {
        downTimeActivity.cancelDownTimer()
        downTimeCoupon.cancelDownTimer()
        super.onDestroy()
    }

    /**
     * The first span toggles buyNow.isSelected, and purchaseVipGoods treats that flag as the
     * agreement being accepted. The second span opens PrivacyActivity with 2.
     */
    private fun setupAgreementText() {
        val utils = SpanUtils()
        utils.append("请阅读并同意")
        utils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                buyNow.isSelected = !buyNow.isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#969696")
            }
        })
        utils.append("《购买须知》")
        utils.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        utils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(mContext, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#33B6FF")
                ds.isUnderlineText = false
            }
        })
        buyNow.text = utils.create()
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight hides the pressed background on the text.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT
    }

    override fun onStateChanged(state: Int) {}

    /**
     * Closing always posts the close event first, then records the two analytics event ids.
     */
    override fun onClose() {
        closeDialogWithEvent()
        AnalyticsUtils.onEvent(
            "A00053",
            "A00054"
        )
    }

    override fun onPause() {
        super.onPause()
        // The same page name is used in onResume and onPause, so the analytics start and end calls
        // pair up.
        AnalyticsUtils.onPageEnd("会员支付挽留弹窗")
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtils.onPageStart("会员支付挽留弹窗")
    }

    /**
     * On the open button, if the claim icon is visible and the coupon is missing or not in status
     * 1, the coupon is requested first. The purchase is then attempted either way. With no
     * selected goods the price is empty, and purchaseVipGoods rejects it.
     */
    fun vipBtnClick(view: View) {
        if (view == openVip) {
            if (ivReceiverCoupon.isVisible) {
                if (couponModel == null || couponModel?.couponStatus != 1) {
                    requestCoupon()
                }
            }
            purchaseVipGoods(getSelectedGoods()?.productPrice ?: "", getSelectedGoods())
        } else if (view == ivClose) {
            onClose()
        }
    }

    /**
     * The checks run in this order: fast click, already VIP, no payment method, empty price. Each
     * failing check shows a message and stops.
     */
    private fun purchaseVipGoods(productPrice: String, selectedGoods: VipGoodsModel?) {
        if (ClickUtils.isFastClick()) {
            return
        }
        if (UserManager.getInstance().isVip) {
            showErrorMsg("您已经是会员了")
            return
        }
        if (!rbAlipay.isChecked && !rbWechat.isChecked) {
            showErrorMsg("请选择支付方式")
            return
        }
        if (productPrice.isEmpty()) {
            showWarningMsg("会员数据加载失败")
            return
        }
        // The flag is set before the agreement dialog is shown. So even if the user leaves that
        // dialog, an expiring activity countdown restarts instead of closing.
        isBuyPending = true
        if (buyNow.isSelected) {
            startPay(productPrice, rbWechat.isChecked, selectedGoods)
        } else {
            // When the agreement is not ticked, the tip dialog is shown. Its doBuy marks the
            // agreement selected and then pays with the same price and goods.
            BuyTipDialog.showDialog(mContext, isAdFreeVip(), object : BuyTipDialog.TipListener {
                override fun doBuy() {
                    buyNow.isSelected = true
                    startPay(productPrice, rbWechat.isChecked, selectedGoods)
                }
            })
        }
    }

    /**
     * The interval is in milliseconds and compared against a per-view last-click time stored by
     * ClickTimeUtils. Checkable views skip the interval check. ClickUtils.isFastClick is a second
     * guard. The success message is shown before requestCoupon is called, so it does not depend on
     * that call's result.
     */
    class CouponClickListener(
        private val view: View,
        private val double: Long,
        private val hostActivity: VipRetentionDialogActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val time = currentTime - ClickTimeUtils.getClickTime(view)
            if (time > double || view is Checkable) {
                ClickTimeUtils.setClickTime(view, currentTime)
                val imageView = view as ImageView
                if (!ClickUtils.isFastClick()) {
                    hostActivity.showSuccessMsg("优惠券已领取")
                    hostActivity.requestCoupon()
                }
            }
        }
    }

    companion object {
        /**
         * The extra keys match the ones read in initViews. activityTime is in milliseconds, and
         * values of 1000 or less hide the activity countdown.
         */
        fun start(
            context: Context,
            vipGoodsModel: VipConfigModel,
            activityConfig: VipActivityModel,
            activityTime: Long
        ) {
            context.startActivity<VipRetentionDialogActivity>(
                "param_vip_config_model" to vipGoodsModel,
                "param_activity_model" to activityConfig,
                "param_activity_time" to activityTime
            )
        }
    }
}
