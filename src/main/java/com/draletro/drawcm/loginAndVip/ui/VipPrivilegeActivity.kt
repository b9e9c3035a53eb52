/*
 * Shows the VIP privilege screen: a TabLayout of feature names kept in step with a paging view of
 * details, plus the price line and the buy flow. Two listeners mirror each other, so selecting a
 * tab moves the pager and selecting a page moves the tab. Each listener acts only when the
 * positions differ, so one change does not bounce back. Buying needs the purchase notice accepted,
 * either through the checkbox or through BuyKnowDialog, and then picks a payment route from
 * FuncSwitchUtils.payMethod.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable

import com.google.android.material.tabs.TabLayout
import com.draletro.drawcm.activity.PrivacyActivity
import com.draletro.drawcm.loginAndVip.FeatureNameConfig
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.util.FuncSwitchUtils
import com.draletro.drawcm.util.click.ClickThrottle
import com.draletro.drawcm.util.click.SingleClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.youth.banner.listener.OnPageChangeListener

import draw.dkqoir.qiao.R

import kotlinx.android.synthetic.main.login_activity_vip_privilege.*

import kotlin.math.max

@SuppressLint("SetTextI18n")
class VipPrivilegeActivity : BasePayActivity() {

    private var tabIndex: Int = 0

    override fun getLayoutId(): Int = R.layout.login_activity_vip_privilege

    override fun initView() {
        topBar.setTitle("会员权益详情")
        val backButton = topBar.addLeftBackImageButton()
        // The back button gets the same 200 ms per-view throttle that BuyKnowDialog uses for its
        // buttons.
        backButton.setOnClickListener(DebounceClickListener(backButton, 200L, this))

        tv_user.text = UserManager.getInstance().getUser().nickName
        FeatureNameConfig.featureNames.forEach {
            val tab = tl_privilege.newTab()
            tab.setText(it)
            tl_privilege.addTab(tab)
        }
        vip_privilege_details.initData()
        tl_privilege.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tl_privilege.selectedTabPosition
                // Both directions call refreshData with the new position after moving the other
                // control.
                if (vip_privilege_details.getCurrentItem() != position) {
                    vip_privilege_details.setCurrentItem(position)
                    vip_privilege_details.refreshData(position)
                }
            }
        })
        vip_privilege_details.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                if (tl_privilege.selectedTabPosition != position) {
                    tl_privilege.selectTab(tl_privilege.getTabAt(position))
                    vip_privilege_details.refreshData(position)
                }
            }
        })

        // The "index" extra is clamped: max turns negatives into 0, and values at or past the
        // number of feature names fall back to 0; e.g. with four names, 5 becomes 0 while 2 stays
        // 2.
        tabIndex = max(intent.getIntExtra("index", 0), 0)
        if (tabIndex >= FeatureNameConfig.featureNames.size) {
            tabIndex = 0
        }
        if (tabIndex != 0) {
            // Posting waits until the tab bar has been laid out; for index 0 no jump is made,
            // since the first tab is already selected.
            tl_privilege.post { syncTabAndPager() }
        }
    }

    private fun syncTabAndPager() {
        // The pager moves without animation, and the tab indicator is placed at the same index.
        vip_privilege_details.setCurrentItem(tabIndex, false)
        tl_privilege.setScrollPosition(tabIndex, 0f, true)
    }

    override fun updatePriceViews(activityType: Int) {
        // Only type 10002 updates the price and name; any other value leaves the views as they
        // are.
        if (10002 == activityType) {
            totalPrice.text = productModel?.productPrice
            vipName.text = "/${productModel?.productName}"
        }
    }

    override fun getTopBarView(): View {
        return topBar
    }

    override fun getPageType(): Int {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_VIP.type
    }

    fun vipPrivilegeBtnClick(view: View) {
        if (ClickThrottle.isRapidClick()){
            return
        }
        when (view) {
            buyKnow -> {
                PrivacyActivity.launcher.start(mContext,2)
            }

            // 开启会员在此
            openVip -> {
                // If the notice is not ticked, the confirm button of the dialog ticks it and then
                // starts the purchase.
                if (buyKnowCheck.isChecked) {
                    startVipPurchase()
                } else {
                    BuyKnowDialog(mContext, event = {
                        buyKnowCheck.isChecked = true
                        startVipPurchase()
                    }).show()
                }
            }
        }
    }

    private fun startVipPurchase() {
        // Only a VIP whose type is "0" is stopped here; any other user goes on to the price check.
        if (UserManager.getInstance().isVip()) {
            if (UserManager.getInstance().getVipType() == "0") {
                showInfoTip("您已经是永久会员了")
                return
            }
        }

        // A null or empty price stops the purchase with a warning before any payment starts.
        if (productModel?.productPrice.isNullOrEmpty()) {
            showWarningTip("会员数据加载失败")
            return
        }

        // Value 2 takes the same path as choosing "wxpay" in PayWayDialog, value 3 takes the other
        // path, and any other value lets the user choose.
        when (FuncSwitchUtils.payMethod) {
            2 -> startPay(true, productModel)
            3 -> startPay(false, productModel)
            else -> {
                PayWayDialog(mContext) { startPay(it == "wxpay", productModel) }.show()
            }
        }
    }

    class DebounceClickListener(
        targetView: View, intervalMillis: Long, activity: VipPrivilegeActivity
    ) : View.OnClickListener {
        private val interval: Long
        private val targetView: View
        private val activity: VipPrivilegeActivity

        init {
            interval = intervalMillis
            this.targetView = targetView
            this.activity = activity
        }

        override fun onClick(v: View?) {
            //获取当前系统时间戳
            val currentTime = System.currentTimeMillis()
            //拿到 targetView 上一次的点击时间
            if (currentTime - SingleClickUtils.getLastClickTime(targetView) > interval || targetView is Checkable) {
                SingleClickUtils.setLastClickTime(targetView, currentTime)
                //处理点击事件
                val qmuiAlphaImageButton: QMUIAlphaImageButton =
                    targetView as QMUIAlphaImageButton
                activity.doOnBackPressed()
            }
        }

    }

    companion object {

        /**
         * The index picks the starting tab and is clamped in initView, so a value out of range
         * opens the first tab.
         */
        fun createIntent(context: Context, index: Int = 0): Intent {
            return Intent(
                context,
                VipPrivilegeActivity::class.java
            ).apply {
                putExtra("index", index)
            }
        }
    }
}
