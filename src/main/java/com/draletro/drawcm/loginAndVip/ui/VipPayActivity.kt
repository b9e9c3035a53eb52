/*
 * Shows the VIP purchase page: a goods list, a privilege list, WeChat/Alipay choice and a
 * purchase-agreement line, and hands the chosen goods to the inherited startPay. The chosen pay
 * method and the agreement tick are not kept in fields but in the isSelected flags of the
 * ivWechat, ivAlipay and buyNow views, which doOpenVip reads when the user buys. vipBtnClick takes
 * the clicked view and either flips the pay method, starts the order or leaves for the VIP center.
 * Privilege detail pages open through turnPrivilegeDetails, and an OK result from them closes this
 * page with OK. For non-VIP users, going back first shows an exit dialog.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.draletro.drawcm.R
import com.draletro.drawcm.activity.PrivacyActivity
import com.draletro.drawcm.adapter.VipGoodsAdapter
import com.draletro.drawcm.adapter.VipPrivilegeAdapter
import com.draletro.drawcm.dialog.BuyExitTipsDialog
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.model.VipGoodsModel
import com.draletro.drawcm.util.FuncSwitchUtils
import com.draletro.drawcm.util.NumberUtils
import com.draletro.drawcm.util.DeviceUtils
import com.blankj.utilcode.util.SpanUtils
import com.draletro.drawcm.util.click.ClickThrottle
import com.draletro.drawcm.util.click.SingleClickUtils
import com.draletro.drawcm.view.MaxLimitRecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

import org.jetbrains.anko.startActivity

/**
 * vip支付
 */
class VipPayActivity:BasePayActivity() {
    /**
     * Created empty in initVipConfigList and filled by refreshVipDesc.
     */
    private lateinit var vipConfigAdapter:VipGoodsAdapter
    private lateinit var vipContentAdapter:VipPrivilegeAdapter
    /**
     * Registered in initView; both the privilege item taps and DebouncedClickListener launch
     * through it.
     */
    private lateinit var turnPrivilegeDetails: ActivityResultLauncher<Intent>

    //创建订单
    private fun doOpenVip( payType: String?,model: VipGoodsModel? = getSelectedGoods()){
        // model falls back to the current selection. The checks run in this order: rapid click,
        // already VIP, no pay method, empty payType. Each failed check shows a tip and stops
        // before any order is made.
        if (ClickThrottle.isRapidClick()) return
        if(UserManager.getInstance().isVip()){
            showInfoTip("您已经是会员了")
            return
        }
        // These flags are set only by vipBtnClick, and initPayMethods preselects one row, so both
        // are false only if neither row was clicked.
        if (!findViewById<ImageView>(R.id.ivAlipay).isSelected
            && !findViewById<ImageView>(R.id.ivWechat).isSelected){
            showWarningTip("请选择支付方式")
            return
        }
        // payType is only tested for presence. vipBtnClick passes the selected goods'
        // productPrice, so a missing selection or an empty price stops here.
        if (payType.isNullOrEmpty()){
            showWarningTip("会员数据加载失败")
            return
        }
        // buyNow's selected flag is the agreement tick, toggled by the first span in
        // initAgreementText. When it is ticked, payment starts at once, with true meaning WeChat
        // and false meaning Alipay.
        if (findViewById<TextView>(R.id.buyNow).isSelected){
            startPay(findViewById<ImageView>(R.id.ivWechat).isSelected,model)

        }else{

            // If the agreement is not ticked, the dialog's callback ticks it and then pays,
            // reading the WeChat flag at the moment of confirmation.
            val dialog=BuyKnowDialog(mContext) {
                findViewById<TextView>(R.id.buyNow).isSelected=true
                startPay(findViewById<ImageView>(R.id.ivWechat).isSelected,model)

            }
            dialog.show()

        }


    }

    /**
     * 初始化vip商品列表
     */
    private fun initVipConfigList(){
        vipConfigAdapter=VipGoodsAdapter()
        findViewById<MaxLimitRecyclerView>(R.id.rvVipConfig).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvVipConfig).adapter=vipConfigAdapter

    }

    /**
     * 初始化会员描述内容列表
     */
    private fun initPrivilegeList(){
        // The item click uses the tapped entry's third value as the detail page type.
        vipContentAdapter= VipPrivilegeAdapter()

        // turnPrivilegeDetails is assigned later in initView, which is fine because this lambda
        // reads it only when an item is tapped.
        vipContentAdapter.setOnItemClickListener { _, _, position ->
            val type = vipContentAdapter.getItem(position).third

            turnPrivilegeDetails.launch(VipPrivilegeActivity.createIntent(mContext,type))


        }
        // A one-column grid. Turning off change animations stops the cross-fade when an item is
        // rebound.
        findViewById<RecyclerView>(R.id.vipPrivilege).layoutManager=GridLayoutManager(mContext,1)
        (findViewById<RecyclerView>(R.id.vipPrivilege).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        findViewById<RecyclerView>(R.id.vipPrivilege).adapter=vipContentAdapter
    }
    private fun initPayMethods() {
        // A payMethod of 2 shows only WeChat and 3 shows only Alipay. Any other value shows both
        // with Alipay preselected. performClick makes the one visible or default row selected
        // without a user tap.
        when (FuncSwitchUtils.payMethod) {
            2 -> { // 微信支付
                findViewById<LinearLayout>(R.id.viewWechat).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.viewAlipay).visibility = View.GONE

                findViewById<LinearLayout>(R.id.viewWechat).performClick()
            }
            3 -> { // 支付宝
                findViewById<LinearLayout>(R.id.viewWechat).visibility = View.GONE
                findViewById<LinearLayout>(R.id.viewAlipay).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.viewAlipay).performClick()

            }
            else -> { // 两个都显示
                findViewById<LinearLayout>(R.id.viewWechat).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.viewAlipay).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.viewAlipay).performClick()
            }
        }
    }

    /**
     * 初始化购买协议勾选文字
     */
    private fun initAgreementText() {
        // Each setClickSpan styles the segment appended just before it. Tapping the lead-in text
        // toggles the agreement tick, and tapping the bracketed title opens PrivacyActivity with
        // 2.
        val agreement = SpanUtils()
        agreement.append("我已阅读并同意")
        agreement.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                findViewById<TextView>(R.id.buyNow).isSelected =
                        !findViewById<TextView>(R.id.buyNow).isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, draw.dkqoir.qiao.R.color.gray_95)
            }
        })
        agreement.append("《购买协议》")
        agreement.setForegroundColor(ContextCompat.getColor(mContext, draw.dkqoir.qiao.R.color.black))
        agreement.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(mContext,2)

            }

            override fun updateDrawState(ds: TextPaint) {
                // Clears the default link underline so the agreement title shows as plain black
                // text.
                ds.color = ContextCompat.getColor(mContext, draw.dkqoir.qiao.R.color.black)
                ds.isUnderlineText = false
            }
        })
        findViewById<TextView>(R.id.buyNow).text = agreement.create()
        // Without LinkMovementMethod the ClickableSpans never get taps. The transparent highlight
        // hides the colored flash on press.
        findViewById<TextView>(R.id.buyNow).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.buyNow).highlightColor = Color.TRANSPARENT
    }

    override fun getPageType(): Int {
        return PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
    }

    override fun getTopBarView(): View {
        return findViewById(R.id.topBar)
    }

    override fun initView() {
        // Forces the window to match the parent's width and height.
        val window=window
        val params=window.attributes
        params.width=ViewGroup.LayoutParams.MATCH_PARENT
        params.height=ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes=params
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onBackRequested()
        }
        initAgreementText()
        initVipConfigList()
        initPrivilegeList()

        initPayMethods()
        // An OK result from a privilege detail page passes OK back to this page's caller and
        // closes this page.
        turnPrivilegeDetails=registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
            if (result.resultCode== RESULT_OK){
                setResult(RESULT_OK)

                finish()
            }
        }
        findViewById<QMUIAlphaTextView>(R.id.btn_vip_detail).run {
            // ORs in underline and anti-aliasing and keeps the flags already set. Clicks are
            // debounced at 200 ms and open the privilege page with no type.
            paintFlags = paintFlags or (Paint.ANTI_ALIAS_FLAG or Paint.UNDERLINE_TEXT_FLAG)
            setOnClickListener(DebouncedClickListener(this, 200, this@VipPayActivity))
        }
    }
    /**
     * Only status 10002 updates the page, and other values are ignored. The !! throws if no goods
     * is selected at this point.
     */
    override fun refreshVipDesc(status: Int) {
        if (status==10002){
            val model = getSelectedGoods()!!
            val list= arrayListOf<VipGoodsModel>(model)
            if (list.isNullOrEmpty()){
                for (e in getGoodsList()) {
                    if (TextUtils.equals(e.productKey,"0")) {
                        setSelectedGoods(e)
                        list.add(e)
                    }
                }
            }
            vipConfigAdapter.setList(list)


            // A positive subPrice appends the formatted amount, for example 30 gives
            // "<productName>直降：" followed by the formatted 30 and "元". A null or non-positive
            // value shows only the name and "直降".
            val subPrice = getSelectedGoods()?.subPrice
            if (subPrice != null && subPrice > 0){
                findViewById<TextView>(R.id.tvVipDesc).text="${getSelectedGoods()?.productName}直降："+"${NumberUtils.formatNumber(subPrice.toDouble())}元"

            }else{
                findViewById<TextView>(R.id.tvVipDesc).text="${getSelectedGoods()?.productName}直降"
            }
        }
    }




    /**
     * Branches by comparing the clicked view with each view looked up by id. A view that matches
     * none does nothing.
     */
    fun vipBtnClick(view: View) {
        when {
            view == findViewById<LinearLayout>(R.id.viewWechat) -> {
                findViewById<ImageView>(R.id.ivWechat).isSelected = true
                findViewById<ImageView>(R.id.ivAlipay).isSelected = false
            }
            view == findViewById<LinearLayout>(R.id.viewAlipay) -> {
                findViewById<ImageView>(R.id.ivWechat).isSelected = false
                findViewById<ImageView>(R.id.ivAlipay).isSelected = true
            }
            view == findViewById<QMUIAlphaTextView>(R.id.openVip) -> {
                val model = getSelectedGoods()

                doOpenVip(model?.productPrice)

            }
            // Goes to the VIP center and closes this page.
            view == findViewById<QMUIAlphaTextView>(R.id.tvGoVip) -> {
                VipCenterActivity.start(mContext)
                this.finish()
            }
        }
    }

    // 距上次点击超过 interval 才响应，Checkable 控件不受限制
    private class DebouncedClickListener(private val target:View,private val interval: Long,private val activity: VipPayActivity) : View.OnClickListener {
        /**
         * The last click time is stored per target through SingleClickUtils. With interval 200 and
         * a last click at 1000 ms, a tap at 1150 is ignored (150 is not more than 200), while a
         * tap at 1250 passes and records 1250. Checkable targets always pass.
         */
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - SingleClickUtils.getLastClickTime(target) > interval
                    || target is Checkable
            ) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                with(activity){
                    turnPrivilegeDetails.launch(VipPrivilegeActivity.createIntent(mContext))

                }


            }
        }

    }

    companion object Launcher{
        @JvmStatic
        fun start(context: Context){
            // Users who are not logged in are sent to the login page instead of this one.
            if (UserManager.getInstance().isLogin()){
                context.startActivity<VipPayActivity>()

            }else{
                LoginIndexActivity.start(context)
            }

        }
    }


    /**
     * 跳过退出挽留弹窗，直接执行父类的返回处理
     */
    private fun superClose(){
        // Calls the base back handling directly, skipping the override below, so closing from the
        // exit dialog does not reopen it.
        super.onBackRequested()

    }
    /**
     * Non-VIP users see the exit dialog, and the page closes only if the dialog calls doClose. VIP
     * users go straight back.
     */
    override fun onBackRequested() {
        if (!UserManager.getInstance().isVip()) {
            BuyExitTipsDialog.showVipDialog(mContext, object : BuyExitTipsDialog.VipTipListener {
                override fun doClose() {
                    superClose()
                }
            })
        } else {
            super.onBackRequested()
        }


    }
    override fun getLayoutId(): Int {
        return draw.dkqoir.qiao.R.layout.activity_vip_pay
    }

    /**
     * The exit animation is set after super.finish: a pop-out in landscape and a downward slide in
     * portrait.
     */
    override fun finish() {
        super.finish()
        if (com.draletro.drawcm.util.DeviceUtils.isLandscape(this)) {
            overridePendingTransition(draw.dkqoir.qiao.R.anim.popup_in, draw.dkqoir.qiao.R.anim.popup_out)
        } else {
            overridePendingTransition(draw.dkqoir.qiao.R.anim.down_silent, draw.dkqoir.qiao.R.anim.down_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter animation matches the exit animation in finish for each orientation.
        if (com.draletro.drawcm.util.DeviceUtils.isLandscape(this)) {
            overridePendingTransition(draw.dkqoir.qiao.R.anim.popup_in, draw.dkqoir.qiao.R.anim.popup_out)
        } else {
            overridePendingTransition(draw.dkqoir.qiao.R.anim.down_in, draw.dkqoir.qiao.R.anim.down_silent)
        }
    }
}
