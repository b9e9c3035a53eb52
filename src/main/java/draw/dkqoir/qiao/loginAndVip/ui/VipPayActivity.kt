/*
 * Runs a full-screen VIP purchase page on top of BaseVipActivity, working with inherited state
 * such as selectedGoods, vipGoodsList, selectedProductPrice and the coupon helpers. initView sets
 * up the close button, the agreement text and a horizontal goods list, and handleEvent later fills
 * that list. Payment runs from vipBtnClick through startPayment to startPay, and buyNow's selected
 * state stands for acceptance of the purchase terms. updateCouponView switches the coupon area
 * between a claimed look with a countdown, an unclaimed look and a greyed look. Closing goes
 * through showPurchaseOrRetention, and both countdown views are stopped on destroy, on a goods
 * change and on every price reset.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.manager.UserManager
import draw.dkqoir.qiao.activity.PrivacyActivity
import draw.dkqoir.qiao.adapter.VipConfigAdapter
import draw.dkqoir.qiao.loginAndVip.model.CouponModel
import draw.dkqoir.qiao.loginAndVip.model.VipGoodsModel
import draw.dkqoir.qiao.loginAndVip.ui.base.BasePayActivity
import draw.dkqoir.qiao.loginAndVip.ui.base.BaseVipActivity
import draw.dkqoir.qiao.util.ClickUtils
import draw.dkqoir.qiao.util.SpanUtils
import draw.dkqoir.qiao.view.BuyTipDialog
import draw.dkqoir.qiao.view.countdowntime.CountDownTimerView
import draw.dkqoir.qiao.view.countdowntime.OnCountDownTimerListener

import org.jetbrains.anko.startActivity

class VipPayActivity : BaseVipActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity<VipPayActivity>()
        }
    }

    override fun getLayoutId(): Int = 2131427421

    /**
     * Created in initVipConfigList from initView; handleEvent uses it, so an event that arrives
     * before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var vipConfigAdapter: VipConfigAdapter

    override fun getTopBarView(): View = findViewById<ConstraintLayout>(R.id.topBar)

    override fun getPageType(): Int {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the enter animation pair; finish sets the matching exit pair.
        overridePendingTransition(2130772016, 2130772018)
    }

    override fun onDestroy() {
        // Stops both countdowns before the base teardown so neither keeps ticking after the page
        // is gone.
        cancelCountDownTimers()
        super.onDestroy()
    }

    /**
     * Stops the coupon-area countdown and the one beside the pay tips; called on destroy, on a
     * goods tap and before a new countdown starts.
     */
    private fun cancelCountDownTimers() {
        findViewById<CountDownTimerView>(R.id.downTimeCoupon).cancelDownTimer()
        findViewById<CountDownTimerView>(R.id.downTimeCouponTips).cancelDownTimer()
    }

    /**
     * Guards run in order, and each one shows a message and returns: a fast click, an existing VIP
     * unless selectedGoods' productKey is "7", no payment method checked, or an empty price. goods
     * defaults to selectedGoods as it is at call time.
     */
    private fun startPayment(price: String?, goods: VipGoodsModel? = selectedGoods) {
        if (ClickUtils.isFastClick()) {
            return
        }
        if (UserManager.getInstance().isVip() && !TextUtils.equals(selectedGoods?.productKey, "7")) {
            showErrorMsg("您已经是会员了")
            return
        }
        if (!findViewById<RadioButton>(R.id.rbAlipay).isChecked && !findViewById<RadioButton>(R.id.rbWechat).isChecked) {
            showErrorMsg("请选择支付方式")
            return
        }
        // A null or empty price only shows a warning; no payment is attempted.
        if (price.isNullOrEmpty()) {
            showWarningMsg("会员数据加载失败")
        } else {
            // A selected buyNow means the terms are accepted, so payment starts at once; otherwise
            // BuyTipDialog asks first.
            if (findViewById<TextView>(R.id.buyNow).isSelected) {
                // The wechat flag picks the channel; false means Alipay, because the check above
                // ensured one of the two is checked.
                startPay(price, findViewById<RadioButton>(R.id.rbWechat).isChecked, goods)
            } else {
                BuyTipDialog.showDialog(mContext, isAdFreeVip(), object : BuyTipDialog.TipListener {
                    override fun doBuy() {
                        // Marking buyNow selected keeps later taps from showing the dialog again.
                        findViewById<TextView>(R.id.buyNow).isSelected = true
                        startPay(price, findViewById<RadioButton>(R.id.rbWechat).isChecked, goods)
                    }
                })
            }
        }
    }

    /**
     * Sets up the horizontal goods list. A tap moves the check, replaces selectedGoods, stops
     * running countdowns, shows the item's full and original price, and then calls
     * onVipGoodsBound.
     */
    private fun initVipConfigList() {
        vipConfigAdapter = VipConfigAdapter()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvVipConfig).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvVipConfig).adapter = vipConfigAdapter
        vipConfigAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                vipConfigAdapter.setCheckPosition(position)
                selectedGoods = vipConfigAdapter.getItem(position)
                // A running countdown belongs to the previous goods' discounted price, so it is
                // stopped before the new full price is shown.
                cancelCountDownTimers()
                findViewById<TextView>(R.id.tvTotalPrice).text = buildPriceSpan(selectedGoods?.productPrice ?: "")
                showOriginalPrice(selectedGoods?.productOriginalPrice ?: "")
                onVipGoodsBound()
            }
        })

    }

    /**
     * Draws the bitmap onto itself through a saturation-0 color matrix. Canvas needs a mutable
     * bitmap, which is why the caller passes a mutable ARGB_8888 copy. Any exception is printed
     * and ivCoupon is left unchanged.
     */
    private fun setGrayCouponImage(loadedImage: Bitmap) {
        try {
            // 设置饱和度为0（完全去色）
            val saturation = 0f
            val colorMatrix = ColorMatrix().apply { setSaturation(saturation) }
            val colorFilter = ColorMatrixColorFilter(colorMatrix)

            val paint = Paint().apply { this.colorFilter = colorFilter }

            // 在原位图上绘制去色效果
            val canvas = Canvas(loadedImage)
            canvas.drawBitmap(loadedImage, 0f, 0f, paint)

            // 更新UI
            findViewById<ImageView>(R.id.ivCoupon).setImageBitmap(loadedImage)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * A non-empty price shows "原价¥" plus the price in struck-through text, so "99" gives 原价¥99.
     * Null or empty sets the view to GONE, so it takes no space.
     */
    @SuppressLint("SetTextI18n")
    private fun showOriginalPrice(price: String?) {
        //显示原价
        if (!TextUtils.isEmpty(price)) {
            findViewById<TextView>(R.id.tvOriginPrice).text = "原价¥$price"
            findViewById<TextView>(R.id.tvOriginPrice)
                .setTextColor(ContextCompat.getColor(mContext, 2131034393))
            // The OR keeps the existing paint flags and only adds strike-through, so calling this
            // again changes nothing.
            findViewById<TextView>(R.id.tvOriginPrice).paintFlags =
                findViewById<TextView>(R.id.tvOriginPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.tvOriginPrice).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvOriginPrice).visibility = View.GONE
        }
    }

    /**
     * Builds buyNow's text from two click spans. The lead-in toggles buyNow's selected state,
     * which startPayment reads as acceptance. The 《购买须知》 title opens PrivacyActivity with 2.
     * LinkMovementMethod is what lets the spans receive taps, and the transparent highlight hides
     * the tap flash.
     */
    private fun setupAgreementText() {
        val sb = SpanUtils()
        sb.append("开通前请阅读并同意")
        sb.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                findViewById<TextView>(R.id.buyNow).isSelected = !findViewById<TextView>(R.id.buyNow).isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, 2131034230)
            }
        })
        sb.append("《购买须知》")
        sb.setForegroundColor(ContextCompat.getColor(mContext, 2131034334))
        sb.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(mContext, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, 2131034334)
                ds.isUnderlineText = false
            }
        })
        findViewById<TextView>(R.id.buyNow).text = sb.create()
        findViewById<TextView>(R.id.buyNow).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.buyNow).highlightColor = Color.TRANSPARENT
    }

    override fun initView() {
        super.initView()
        with(window) {
            val lp = attributes
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            lp.width = -1
            lp.height = -1
            attributes = lp
        }
        // 关闭按钮
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        // The close button goes through ThrottledClickListener with a 200 ms interval, so it ends
        // in showPurchaseOrRetention rather than a direct finish.
        ivClose.setOnClickListener(
            ThrottledClickListener(
                ivClose, 200L,
                this@VipPayActivity
            )
        )

        setupAgreementText()

        initVipConfigList()
    }

    /**
     * Event 10002 hands vipGoodsList to the adapter and passes each index whose isSelect is 1 to
     * setCheckPosition, in list order. Event 10001 only refreshes the original price. Any other
     * event is ignored.
     */
    override fun handleEvent(eventType: Int) {
        if (eventType == 10002) {
            vipConfigAdapter.f0(vipGoodsList)
            vipGoodsList.forEachIndexed { index, model ->
                if (model.isSelect == 1) {
                    vipConfigAdapter.setCheckPosition(index)
                }
            }

        } else if (eventType == 10001) {
            showOriginalPrice(selectedGoods?.productOriginalPrice ?: "")
        }
    }

    /**
     * A non-VIP with vipConfig, selected goods and a coupon gets the retention page with the
     * coupon price and countdown, unless the coupon status is 2 outside audit mode. Any other
     * non-VIP gets VipExitDialog, whose onExit runs the base version. A VIP goes straight to the
     * base version.
     */
    public override fun showPurchaseOrRetention() {
        if (!UserManager.getInstance().isVip()) {
            val coupon = loadCoupon()
            val goods = loadSelectedGoods()
            if (vipConfig != null && goods != null && coupon != null
                && (App.getInstance().isAuditMode() || coupon.couponStatus != 2)
            ) {
                VipRetentionDialogActivity.start(mContext, vipConfig!!, getCouponPrice(), requireCoupon().downTimeMills)
            } else {
                VipExitDialog.show(mContext, object : VipExitDialog.ExitListener {
                    override fun onExit() {
                        super@VipPayActivity.showPurchaseOrRetention()
                    }
                })
            }
        } else {
            super.showPurchaseOrRetention()
        }
    }

    /**
     * Shared handler compared against three views. openVip pays at selectedProductPrice, tvGoVip
     * opens VipCenterActivity and closes this page, and ivReceiverCoupon claims the coupon. Any
     * other view does nothing.
     */
    fun vipBtnClick(view: View) {
        if (view == findViewById<LinearLayout>(R.id.openVip)) {
            startPayment(selectedProductPrice)
        } else if (view == findViewById<TextView>(R.id.tvGoVip)) {
            VipCenterActivity.start(mContext)
            finish()
        } else if (view == findViewById<ImageView>(R.id.ivReceiverCoupon)) {
            // 防快速双击，且按钮不可见时不处理
            if (ClickUtils.isFastClick() || findViewById<ImageView>(R.id.ivReceiverCoupon).visibility != View.VISIBLE) return
            showSuccessMsg("优惠券已领取")
            receiverCoupon()
        }
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so the exit pair replaces the default closing transition.
        overridePendingTransition(2130772018, 2130772017)
    }

    /**
     * Does nothing once the activity is destroyed or finishing, because every branch touches its
     * views or loads images into them. A null coupon hides the whole coupon area and restores the
     * full price. A coupon that fails the test below gets the greyed look. The original price is
     * refreshed for every non-null coupon.
     */
    @SuppressLint("SetTextI18n")
    override fun updateCouponView(couponModel: CouponModel?) {
        if (null != mActivity &&
            !mActivity.isDestroyed && !mActivity.isFinishing()
        ) {
            if (null == couponModel) {
                findViewById<ConstraintLayout>(R.id.viewCoupon).visibility = View.GONE
                findViewById<LinearLayout>(R.id.viewCouponTime).visibility = View.GONE
                findViewById<ImageView>(R.id.ivReceiverCoupon).visibility = View.GONE
                findViewById<TextView>(R.id.tvCouponStatus).visibility = View.GONE
                this.refreshPriceAndHideTips()
            } else {
                // Example: outside audit mode, status 2 with couponStartTime 500 fails all three
                // tests and takes the grey branch, while the same status with a start time of 1500
                // passes.
                if (App.getInstance().isAuditMode() || couponModel.couponStartTime > 1000 || couponModel.couponStatus != 2) {
                    if (couponModel.couponStatus == 1) {
                        // 优惠券已领取,倒计时优惠中
                        findViewById<ConstraintLayout>(R.id.viewCoupon).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.viewCouponTime).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.ivReceiverCoupon).visibility = View.GONE
                        findViewById<TextView>(R.id.tvCouponStatus).visibility = View.GONE
                        findViewById<CountDownTimerView>(R.id.downTimeCoupon).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tvPayTips).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.viewPayCountDown).visibility = View.VISIBLE

                        Glide.with(this).load(getCurrentCoupon()?.retUrl)
                            .g0(true).into(findViewById<ImageView>(R.id.ivCoupon))

                        // The discounted price is computed from the full selectedProductPrice,
                        // with "" when that is null.
                        val couponPriceStr = calculateCouponPrice(selectedProductPrice ?: "")
                        findViewById<TextView>(R.id.tvTotalPrice).text = buildPriceSpan(couponPriceStr)

                        // A missing coupon gives 0, which startCouponCountDown treats as no
                        // countdown.
                        val downTimeMills: Long = getCurrentCoupon()?.downTimeMills ?: 0
                        val downTimeView = findViewById<CountDownTimerView>(R.id.downTimeCoupon)

                        startCouponCountDown(downTimeMills, downTimeView)

                    } else {
                        // 优惠券未领取
                        findViewById<ImageView>(R.id.ivCoupon).post {
                            this.refreshPriceAndHideTips()
                            Glide.with(this).asBitmap()
                                .load(getCurrentCoupon()?.retUrl)
                                .g0(true)
                                .into(object : CustomTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        findViewById<ConstraintLayout>(R.id.viewCoupon).visibility = View.VISIBLE
                                        findViewById<LinearLayout>(R.id.viewCouponTime).visibility = View.GONE
                                        findViewById<ImageView>(R.id.ivReceiverCoupon).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tvCouponStatus).visibility = View.GONE

                                        findViewById<ImageView>(R.id.ivCoupon).setImageBitmap(resource)
                                        findViewById<TextView>(R.id.tvPayTips).visibility = View.VISIBLE
                                        findViewById<LinearLayout>(R.id.viewPayCountDown).visibility = View.GONE
                                    }

                                    // On failure only the container is hidden; its children keep
                                    // whatever visibility they had.
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        findViewById<ConstraintLayout>(R.id.viewCoupon).visibility = View.GONE
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {
                                    }
                                })
                        }
                    }
                } else {
                    // Greyed look: the coupon shows with status text and no receive button, and
                    // the price returns to full.
                    findViewById<ImageView>(R.id.ivCoupon).post {
                        Glide.with(this).asBitmap()
                            .load(getCurrentCoupon()?.retUrl)
                            .g0(true)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    findViewById<ConstraintLayout>(R.id.viewCoupon).visibility = View.VISIBLE
                                    findViewById<LinearLayout>(R.id.viewCouponTime).visibility = View.GONE
                                    findViewById<ImageView>(R.id.ivReceiverCoupon).visibility = View.GONE
                                    findViewById<TextView>(R.id.tvCouponStatus).visibility = View.VISIBLE

                                    this@VipPayActivity.refreshPriceAndHideTips()
                                    // Greying works on a mutable ARGB_8888 copy, so Glide's own
                                    // bitmap is never drawn on.
                                    val blurredBitmap = resource.copy(Bitmap.Config.ARGB_8888, true)
                                    setGrayCouponImage(blurredBitmap)
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                    findViewById<ConstraintLayout>(R.id.viewCoupon).visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.viewCouponTime).visibility = View.GONE
                                    findViewById<ImageView>(R.id.ivReceiverCoupon).visibility = View.GONE
                                    findViewById<TextView>(R.id.tvCouponStatus).visibility = View.GONE
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                    }
                }

                showOriginalPrice(selectedGoods?.productOriginalPrice ?: "")
            }
        }
    }

    /**
     * Returns to the no-discount state: the full selectedProductPrice (empty if null), both
     * countdowns stopped, and the pay tips and pay countdown row hidden. Used for a null coupon,
     * for unclaimed and greyed coupons, and when the countdown ends.
     */
    private fun refreshPriceAndHideTips() {
        val fullPriceStr = selectedProductPrice
        findViewById<TextView>(R.id.tvTotalPrice).text =
            buildPriceSpan(fullPriceStr ?: "")
        findViewById<CountDownTimerView>(R.id.downTimeCoupon).cancelDownTimer()
        findViewById<CountDownTimerView>(R.id.downTimeCouponTips).cancelDownTimer()
        findViewById<TextView>(R.id.tvPayTips).visibility = View.GONE
        findViewById<LinearLayout>(R.id.viewPayCountDown).visibility = View.GONE
    }

    // 开始优惠倒计时
    private fun startCouponCountDown(downTimeMills: Long, downTimeView: CountDownTimerView) {
        // Starts only when downTimeMills is positive, the coupon is marked applied and its start
        // time is positive. The remainder from calculateRemainderTime, with target downTimeMills,
        // field 2 and couponStartTime, drives both countdown views.
        if (downTimeMills > 0 && isCouponApplied()
            && (getCurrentCoupon()?.couponStartTime ?: 0L) > 0L
        ) {
            // Any existing timers are stopped before new ones are set.
            cancelCountDownTimers()

            val targetTime = getCurrentCoupon()?.downTimeMills ?: 0L
            val calendarField = 2
            val startTime = getCurrentCoupon()?.couponStartTime ?: 0L
            val remainderTime = calculateRemainderTime(targetTime, calendarField, startTime)

            downTimeView.setDownTime(remainderTime)
            downTimeView.setDownTimerListener(object : OnCountDownTimerListener {
                // On expiry the applied flag is cleared, the full price comes back, and
                // onCountdownExpired runs.
                override fun onFinish() {
                    setCouponApplied(false)
                    refreshPriceAndHideTips()
                    onCountdownExpired()
                }
            })
            downTimeView.startDownTimer()

            // The tips countdown gets the same remainder but no listener, so only downTimeCoupon's
            // finish resets the price.
            findViewById<CountDownTimerView>(R.id.downTimeCouponTips).setDownTime(remainderTime)
            findViewById<CountDownTimerView>(R.id.downTimeCouponTips).startDownTimer()
        }
    }

}
