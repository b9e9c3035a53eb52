/*
 * Runs the VIP purchase page: a horizontal goods list picks the product and sets the shown price,
 * a vertical list shows benefit images, and two radio buttons pick WeChat or Alipay. Prices,
 * coupons, countdowns and payment state live in CouponPayActivity, and this class reacts to its
 * callbacks (onCouponSelected, onPayEvent, onEventCode) by rewriting tvTotalPrice and the goods
 * list. The selected state of the buyNow text view records agreement acceptance, which buyVip
 * reads before paying. vipConfigAdapter is lateinit and set only from initData, so initData must
 * run before onPayEvent(10002) or a goods click.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draletro.drawcm.R
import com.draletro.drawcm.activity.PrivacyActivity
import com.draletro.drawcm.adapter.VipContentAdapter
import com.draletro.drawcm.adapter.VipGoodsAdapter2
import com.draletro.drawcm.dialog.BuyExitTipsDialog
import com.draletro.drawcm.dialog.BuyProtocolTipDialog
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.model.CouponModel
import com.draletro.drawcm.loginAndVip.model.VipGoodsModel
import com.draletro.drawcm.util.click.ClickThrottle
import com.blankj.utilcode.util.SpanUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

class VipCenterActivity : CouponPayActivity() {
    private lateinit var vipConfigAdapter: VipGoodsAdapter2
    private lateinit var vipContentAdapter: VipContentAdapter

    /**
     * start only delegates to launch; a logged-out user is sent to LoginIndexActivity instead of
     * this page.
     */
    companion object launcher {
        @JvmStatic
        fun start(context: Context) = launch(context)

        @JvmStatic
        fun launch(context: Context) {
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<VipCenterActivity>()
            } else {
                LoginIndexActivity.start(context, true)
            }
        }
    }


    /**
     * The default vipGoodsModel is read from getSelectedGoods() at call time, and number is only
     * checked for being empty, never parsed.
     */
    private fun buyVip(number: String?, vipGoodsModel: VipGoodsModel? = getSelectedGoods()) {
        // The throttle check runs first, so fast repeated taps return silently instead of stacking
        // tips or dialogs.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        if (UserManager.getInstance().isVip() && UserManager.getInstance().getVipType() == "0") {
            showInfoTip("您已经是永久会员了")
            return
        }

        // A payment method must be chosen; startPay later gets only whether rbWechat is checked,
        // so false means Alipay.
        if (!findViewById<RadioButton>(R.id.rbAlipay).isChecked && !findViewById<RadioButton>(R.id.rbWechat).isChecked) {
            showInfoTip("请选择支付方式")
            return
        }

        if (number.isNullOrEmpty()) {
            showWarningTip("会员数据加载失败")
            return
        }
        // buyNow.isSelected is the agreement flag: the first span in initAgreementText toggles it,
        // and accepting the dialog sets it true, so later purchases skip the dialog.
        if (findViewById<TextView>(R.id.buyNow).isSelected) {
            startPay(findViewById<RadioButton>(R.id.rbWechat).isChecked, vipGoodsModel)
        } else {
            BuyProtocolTipDialog.showDialog(mContext, object : BuyProtocolTipDialog.TipListener {
                override fun doBuy() {
                    findViewById<TextView>(R.id.buyNow).isSelected = true
                    startPay(findViewById<RadioButton>(R.id.rbWechat).isChecked, vipGoodsModel)
                }
            })
        }
    }

    private fun initVipConfigList() {
        vipConfigAdapter = VipGoodsAdapter2()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvVipConfig).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvVipConfig).adapter = vipConfigAdapter
        // On a tap the parent's selected goods is stored before tvTotalPrice is set from its
        // productPrice (empty text if missing), and the coupon refresh runs last so it sees the
        // new product.
        vipConfigAdapter.setOnItemClickListener { _, _, position ->
            vipConfigAdapter.setSelectedPosition(position)
            setSelectedGoods(vipConfigAdapter.getItem(position) as VipGoodsModel)
            findViewById<TextView>(R.id.tvTotalPrice).text = formatPrice(getSelectedGoods()?.productPrice ?: "")
            updateOriginalPrice(getSelectedGoods()?.productOriginalPrice ?: "")

            // 刷新优惠券选择
            refreshSelectedCoupon()
        }

    }

    private fun initVipContentList() {
        vipContentAdapter = VipContentAdapter()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rvVipContent).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvVipContent).adapter = vipContentAdapter
        // The ten image ids come from another package's R class, and their order here is the
        // display order.
        vipContentAdapter.setList(listOf(draw.dkqoir.qiao.R.mipmap.icon_vip_content1, draw.dkqoir.qiao.R.mipmap.icon_vip_content3, draw.dkqoir.qiao.R.mipmap.icon_vip_content5, draw.dkqoir.qiao.R.mipmap.icon_vip_content8, draw.dkqoir.qiao.R.mipmap.icon_vip_content9, draw.dkqoir.qiao.R.mipmap.icon_vip_content10, draw.dkqoir.qiao.R.mipmap.icon_vip_content11, draw.dkqoir.qiao.R.mipmap.icon_vip_content12, draw.dkqoir.qiao.R.mipmap.icon_vip_content13, draw.dkqoir.qiao.R.mipmap.icon_vip_content14))
    }

    private fun setCountdownActive(active: Boolean = false) {
    }

    /**
     * 刷新总价
     */
    private fun refreshTotalPrice() {
        // Shows the undiscounted price; onCouponSelected uses it when no coupon applies.
        val price = getCurrentPrice()
        findViewById<TextView>(R.id.tvTotalPrice).text = formatPrice(price.toString())
    }

    @SuppressLint("SetTextI18n")
    private fun updateOriginalPrice(originalPriceText: String) {
        if (getSelectedCoupon() == null || !isCouponEnabled()) {
            TextUtils.isEmpty(originalPriceText)
        }
    }

    private fun initAgreementText() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        // SpanUtils applies each setter to the segment appended just before it, so this span
        // covers only the leading sentence and toggles acceptance.
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, draw.dkqoir.qiao.R.color.gray_95)  // 使用上下文获取颜色
            }

            override fun onClick(widget: View) {
                findViewById<TextView>(R.id.buyNow).isSelected = !findViewById<TextView>(R.id.buyNow).isSelected
            }
        })
        spanUtils.append("《购买协议》")
        spanUtils.setForegroundColor(ContextCompat.getColor(mContext, draw.dkqoir.qiao.R.color.orange_ECAB5E))
        // This span covers only the bracketed agreement title and opens PrivacyActivity with 2
        // instead of toggling acceptance.
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, draw.dkqoir.qiao.R.color.orange_ECAB5E)  // 使用上下文获取颜色
                ds.isUnderlineText = false  // 去掉下划线
            }

            override fun onClick(widget: View) {
                PrivacyActivity.start(mContext, 2)
            }
        })
        findViewById<TextView>(R.id.buyNow).text = spanUtils.create()
        // ClickableSpan clicks reach the spans only with LinkMovementMethod set, and the
        // transparent highlight hides the tap background.
        findViewById<TextView>(R.id.buyNow).movementMethod = LinkMovementMethod.getInstance()  // 使 TextView 可以点击
        findViewById<TextView>(R.id.buyNow).highlightColor = Color.TRANSPARENT  //去点击背景灰色
    }

    /**
     * 显示退出提示对话框
     */
    override fun showExitTips() {
        // A non-VIP user who holds any coupon gets no dialog and leaves the page as the parent does.
        if (!(UserManager.getInstance().isVip())) {
            if (!(vipActivityModel.couponList.isNullOrEmpty())) {
                super.showExitTips()
            } else {
                // doClose uses the qualified super to run the activity's inherited exit behaviour,
                // while doBuy's plain super calls the VipTipListener interface's own doBuy.
                BuyExitTipsDialog.showVipDialog(mContext, object : BuyExitTipsDialog.VipTipListener {
                    override fun doClose() {
                        super@VipCenterActivity.showExitTips()
                    }
                    override fun doBuy() {
                        super.doBuy()
                    }
                })
            }
        } else {
            // VIP users never see the dialog and leave through the parent's behaviour.
            super.showExitTips()

        }
    }
    override fun getPageType(): Int {
        // Tells the base pay class that this page is the VIP page type.
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_VIP.type
    }

    @SuppressLint("SetTextI18n")
    override fun onCouponSelected(coupon: CouponModel?) {
        // A null coupon or one whose couponStartTime is zero or negative shows the full current
        // price; otherwise the parent's getDiscountPrice result is shown.
        if (coupon == null) {
            refreshTotalPrice()
        } else {
            if (coupon.couponStartTime <= 0) {
                refreshTotalPrice()
            } else {
                // 更新最终价格
                val finalPrice = getDiscountPrice(getCurrentPrice() ?: "")
                findViewById<TextView>(R.id.tvTotalPrice).text = formatPrice(finalPrice)
                getSelectedCoupon()?.getDownTimeMills()
            }
        }
        updateOriginalPrice(getSelectedGoods()?.productOriginalPrice ?: "")
    }

    override fun getTopBarView(): View {
        return findViewById<QMUITopBarLayout>(R.id.topBar)
    }

    override fun initData() {
        super.initData()
        // The back button goes through showExitTips instead of finishing directly, so non-VIP
        // users may see the exit dialog first.
        findViewById<QMUITopBarLayout>(R.id.topBar).apply {
            setTitle("会员中心").setTextColor(Color.BLACK)
            this.addLeftBackImageButton().setOnClickListener {
                showExitTips()
            }
            // A colour of 0 is fully transparent in ARGB, which hides the bottom separator.
            this.updateBottomSeparatorColor(0)
        }

        findViewById<TextView>(R.id.user_nickname_tv).text = UserManager.getInstance().getUser().nickName
        initVipConfigList()
        initVipContentList()
        val wechatView = findViewById<RadioButton>(R.id.rbWechat)
        val alipayView = findViewById<RadioButton>(R.id.rbAlipay)
        // The parent's initPayTypeButtons gets both radio buttons so it can manage them as one
        // payment choice.
        initPayTypeButtons(wechatView, alipayView)
        initAgreementText()
    }

    @SuppressLint("SetTextI18n")
    override fun onPayEvent(code: Int) {
        // Event 10001 checks the remaining milliseconds of the countdown coupon: zero or less
        // deactivates the countdown UI, a positive value starts the parent's countdown with it.
        when (code) {
            10001 -> {
                if (getCountdownCoupon().getDownTimeMills() <= 0) {
                    // 无有效倒计时，停用倒计时UI
                    setCountdownActive()
                } else {
                    //有效，激活倒计时UI
                    setCountdownActive(true)
                    startCountdown(getCountdownCoupon().getDownTimeMills(), 1)
                    getSelectedCoupon()?.getDownTimeMills()
                    updateOriginalPrice(getSelectedGoods()?.productOriginalPrice ?: "")
                }
            }

            10002 -> {
                //商品列表已更新
                vipConfigAdapter.setList(getGoodsList())
                // setSelectedPosition is called for every goods with isSelect "1", in list order,
                // so with flags "0","1","1" the last call is for position 2.
                getGoodsList().forEachIndexed { index, goods ->
                    if (goods.isSelect == "1") {
                        vipConfigAdapter.setSelectedPosition(index)
                    }
                }
                updateOriginalPrice(getSelectedGoods()?.productOriginalPrice ?: "")
            }
        }
    }

    override fun onEventCode(code: Int) {
        // Event 10001 here turns the countdown UI off.
        when (code) {
            10001 -> {
                setCountdownActive()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    fun vipBtnClick(view: View) {
        // Views are matched by identity: openVip buys using the current price as the number
        // checked in buyVip, and buyNow opens the agreement page.
        if (view == findViewById<TextView>(R.id.openVip)) {
            buyVip(getCurrentPrice())
        } else if (view == findViewById<TextView>(R.id.buyNow)) {
            PrivacyActivity.start(this, 2)
        }
    }

    override fun getLayoutId(): Int {
        // The layout id comes from the same other package's R class as the images and colours.
        return draw.dkqoir.qiao.R.layout.activity_vip_center2
    }
}
