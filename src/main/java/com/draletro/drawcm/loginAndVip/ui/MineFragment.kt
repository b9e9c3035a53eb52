package com.draletro.drawcm.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draletro.drawcm.ad.AdSdkUtils
import com.draletro.drawcm.activity.AboutUsActivity
import com.draletro.drawcm.activity.FeedbackCenterActivity
import com.draletro.drawcm.activity.PrivacyActivity
import com.draletro.drawcm.activity.UserInfoCollectActivity
import com.draletro.drawcm.adapter.MineMenuAdapter
import com.draletro.drawcm.base.BaseFragment
import com.draletro.drawcm.cloud.CloudSync
import com.draletro.drawcm.loginAndVip.QuickLoginManager
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.model.UserEvent
import com.draletro.drawcm.loginAndVip.model.VipConfigModel
import com.draletro.drawcm.util.EventTracker
import com.draletro.drawcm.util.VipConfigHolder
import com.draletro.drawcm.util.click.ClickThrottle
import com.draletro.drawcm.util.click.SingleClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import draw.dkqoir.qiao.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class MineFragment  : BaseFragment() {
    private lateinit var adapter: MineMenuAdapter

    private lateinit var userLauncher: ActivityResultLauncher<Intent>

    private val handler = BadgeHandler(Looper.getMainLooper())

    companion object {
        // 打开过在线客服后置为 true，之后定时刷新未读消息数
        private var onlineServerSet = false

        fun isOnlineServerSet(): Boolean {
            return onlineServerSet
        }
    }

    override fun getLayoutId(): Int =
        R.layout.login_mine

    private inner class BadgeHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (mActivity.isFinishing) return
            if (isOnlineServerSet()) {
                CloudSync.getInstance().queryUnreadCount { count ->
                    updateBadge(this@MineFragment, count)
                }
            }
            scheduleRefresh()
        }

        fun scheduleRefresh(): Boolean {
            return sendEmptyMessageDelayed(258, 3000)
        }

        private fun updateBadge(fragment: MineFragment, count: Int) {
            fragment.view?.findViewById<TextView>(R.id.tv_msg)?.visibility =
                if (count > 0) View.VISIBLE else View.GONE
            fragment.view?.findViewById<TextView>(R.id.tv_msg)?.text =
                if (count > 99) "99+" else count.toString()
            fragment.adapter.setBadgeCount(count)
        }
    }

    private fun loadVipConfig() {
        if (UserManager.getInstance().isLogin()) {
            val paramVo =
                RxHttp.postForm("api/queryVipPriceByKey")
            paramVo.add(
                "key",
                "YOUR_VIP_PRICE_KEY"
            )
            paramVo.add(
                "userId", UserManager.getInstance()
                    .getUserId()
            )
            paramVo.add("isNewOld", 1)
            paramVo.add("bullet", "welcome_page")
            paramVo.asClass(VipConfigModel::class.java)
                .to(RxLife.toMain(this))
                .subscribe { result ->
                    cacheVipConfig(result)
                }
        }
    }
    private fun cacheVipConfig(model: VipConfigModel) {
        if (model.code == 200) {
            VipConfigHolder.vipConfig = model
        }
    }

    private class UserCardClickListener(
        private val target: View,
        private val interval: Long,
        private val fragment: MineFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = SingleClickUtils.getLastClickTime(target)
            if (currentTime - lastClickTime > interval || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                (target as ConstraintLayout)
                fragment.launchUserActivity()
            }
        }
    }

    private class PersonalClickListener(
        private val target: View,
        private val interval: Long,
        private val fragment: MineFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = SingleClickUtils.getLastClickTime(target)
            if (currentTime - lastClickTime > interval || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                (target as QMUIAlphaImageButton)
                fragment.launchUserActivity()
            }
        }
    }

    private class VipClickListener(
        private val target: View,
        private val interval: Long,
        private val fragment: MineFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = SingleClickUtils.getLastClickTime(target)
            if (currentTime - lastClickTime > interval || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                (target as ConstraintLayout)
                EventTracker.track("A00093", "A00094")
                VipCenterActivity.launcher.start(fragment.mContext)
            }
        }
    }

    private class OnlineServerClickListener(
        private val target: View,
        private val interval: Long
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = SingleClickUtils.getLastClickTime(target)
            if (currentTime - lastClickTime > interval || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                (target as QMUIAlphaImageButton)
                EventTracker.track("A00099", "A00100")
                CloudSync.getInstance().openService()
                onlineServerSet = true
            }
        }
    }

    private fun launchUserActivity() {
        EventTracker.track("A00097", "A00098")
        userLauncher.launch(Intent(mContext, UserActivity::class.java))
    }

    private fun onLoginResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            LoginIndexActivity.start(mContext)
            mActivity.finish()
        }
    }

    private fun onMenuItemClick(menuAdapter: BaseQuickAdapter<*, *>, itemView: View, position: Int) {
        if (ClickThrottle.isRapidClick()) return

        when (adapter.getItem(position)) {
            R.mipmap.login_mine_personal -> launchUserActivity()
            R.mipmap.icon_set_online_server -> {
                EventTracker.track("A00099", "A00100")
                CloudSync.getInstance().openService()
                onlineServerSet = true
            }
            R.mipmap.icon_set_about_us -> {
                EventTracker.track("A00101", "A00102")
                requireActivity().startActivity<AboutUsActivity>()
            }
            R.mipmap.icon_mine_feedback_center -> FeedbackCenterActivity.launcher.launch(mContext)
            R.mipmap.icon_set_privacy_policy -> PrivacyActivity.launcher.start(activity,0)
            R.mipmap.icon_set_user_agreement -> PrivacyActivity.launcher.start(activity,1)
            R.mipmap.icon_set_policy_sdk_list -> PrivacyActivity.launcher.start(mContext,3)
            R.mipmap.icon_set_policy_user_info -> UserInfoCollectActivity.start(mContext)
            R.mipmap.icon_set_notice_open, R.mipmap.icon_set_notice_close -> {
                if (AdSdkUtils.isAdNoticeOpen()) {
                    adapter.setData(position, R.mipmap.icon_set_notice_close)
                    AdSdkUtils.setAdNoticeOpen(false)
                    showInfoTip("个性化推荐已关闭")
                } else {
                    adapter.setData(position, R.mipmap.icon_set_notice_open)
                    AdSdkUtils.setAdNoticeOpen(true)
                    showInfoTip("个性化推荐已开启")
                }
            }
        }
    }

    private fun showDefaultVipTitle() {
        requireView().findViewById<TextView>(R.id.tv_vip_title).text = "开通会员"
        requireView().findViewById<TextView>(R.id.tv_vip_des).text = "尊享超多专项特权"
    }

    private fun refreshUserInfo() {
        if (UserManager.getInstance().isLogin()) {
            val user = UserManager.getInstance().getUser()
            requireView().findViewById<ImageView>(R.id.iv_head)
                .setImageResource(R.mipmap.login_mine_head)
            if ("1" == user.loginType) {
                requireView().findViewById<TextView>(R.id.tv_user).text = user.username
            } else {
                requireView().findViewById<TextView>(R.id.tv_user).text = user.nickName
            }
            if (UserManager.getInstance().isVip()) {
                requireView().findViewById<TextView>(R.id.tv_vip_title).text =
                    UserManager.getInstance().getVipTitle()
                requireView().findViewById<TextView>(R.id.tv_vip_des).text =
                    UserManager.getInstance().getVipDesc()
            } else {
                showDefaultVipTitle()
                requireView().findViewById<TextView>(R.id.tv_vip_title).text = "开通高级会员"
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_head)
                .setImageResource(R.mipmap.login_default_head)
            requireView().findViewById<TextView>(R.id.tv_user).text = "点我登录"
            requireView().findViewById<TextView>(R.id.tv_vip_des).text = "点击登录，享受更多服务"
            showDefaultVipTitle()
            requireView().findViewById<TextView>(R.id.tv_user)
                .postDelayed({ promptLogin() }, 500)
        }
        loadVipConfig()
    }

    private fun promptLogin() {
        val manager = QuickLoginManager.getInstance()
        manager.quickLogin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doUserEvent(event: UserEvent) {
        if (UserManager.getInstance().isLogin()) {
            refreshUserInfo()
        }
    }

    override fun initView() {
        registerEventBus()
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar)
            .setTitle("我的")
            .setTextSize(resources.getDimensionPixelSize(R.dimen.mine_title_size))
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar)
            .setTitleGravity(Gravity.START)
        refreshUserInfo()
        userLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onLoginResult(result)
            }
        requireView().findViewById<ConstraintLayout>(R.id.cl_mine_user)
            .setOnClickListener(
                UserCardClickListener(
                    requireView().findViewById(R.id.cl_mine_user),
                    200,
                    this
                )
            )
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_personal)
            .setOnClickListener(
                PersonalClickListener(
                    requireView().findViewById(R.id.qib_personal),
                    200,
                    this
                )
            )
        requireView().findViewById<ConstraintLayout>(R.id.cl_vip)
            .setOnClickListener(
                VipClickListener(
                    requireView().findViewById(R.id.cl_vip),
                    200,
                    this
                )
            )
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_online_server)
            .setOnClickListener(
                OnlineServerClickListener(
                    requireView().findViewById(R.id.qib_online_server),
                    200
                )
            )
        val itemList = ArrayList<Int>()
        itemList.add(R.mipmap.login_mine_personal)

        itemList.add(R.mipmap.icon_set_online_server)

        itemList.add(R.mipmap.icon_mine_feedback_center)
        itemList.add(R.mipmap.icon_set_about_us)

        adapter = MineMenuAdapter(itemList)
        adapter.setOnItemClickListener { menuAdapter, itemView, position ->
            onMenuItemClick(menuAdapter, itemView, position)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_mine).layoutManager =
            LinearLayoutManager(context)
        (requireView().findViewById<RecyclerView>(R.id.recycler_mine).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_mine).adapter = adapter
        handler.scheduleRefresh()
    }

}
