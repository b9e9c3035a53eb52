/*
 * Lists personal-information entries that each open PrivacyActivity through its launcher with
 * their own integer code, under a top bar whose back button finishes the screen. The companion
 * start() gates entry on login, init() sets the top bar and then wires the four rows, and every
 * view is fetched through findCachedView. Each listener holds its target view, a 200 ms interval
 * and the activity, and debounces against the last click time SingleClickUtils keeps for that
 * view.
 */
package com.draletro.drawcm.activity

import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.draletro.drawcm.R.id
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.ui.LoginIndexActivity
import com.draletro.drawcm.util.click.SingleClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import org.jetbrains.anko.startActivity

class UserInfoCollectActivity : BaseActivity() {
    private val viewCache = mutableMapOf<Int, View>()
    
    /**
     * Returns the cached view or looks it up and caches it; a null lookup is not stored, so a
     * missing id is searched on every call and the caller's cast then fails.
     */
    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
    
    companion object {
        /**
         * Users who are not logged in go to LoginIndexActivity with false instead, so this method
         * opens the screen only for a logged-in user.
         */
        fun start(context: Context) {
            if (!UserManager.getInstance().isLogin()) {
                LoginIndexActivity.start(context, false)
            } else {
                context.startActivity<UserInfoCollectActivity>()
            }
        }
    }

    override fun init() {
        (findCachedView(id.topBar) as QMUITopBarLayout).setTitle("个人信息收集清单")
        val backButton = (findCachedView(id.topBar) as QMUITopBarLayout).addLeftBackImageButton()
        backButton.setOnClickListener(BackClickListener(backButton, 200, this))

        // 设置点击事件
        bindClickListeners()
    }

    /**
     * 绑定所有点击事件
     */
    private fun bindClickListeners() {
        // Each row gets its own listener class with the same 200 ms interval; the casts require
        // these ids to be TextViews in the layout.
        val tvUserInfo = findCachedView(id.tvUserInfo) as TextView
        tvUserInfo.setOnClickListener(UserInfoClickListener(tvUserInfo, 200, this))
        val tvUserIdCardInfo = findCachedView(id.tvUserIdCardInfo) as TextView
        tvUserIdCardInfo.setOnClickListener(IdCardClickListener(tvUserIdCardInfo, 200, this))
        val tvUserServiceInfo = findCachedView(id.tvUserServiceInfo) as TextView
        tvUserServiceInfo.setOnClickListener(ServiceClickListener(tvUserServiceInfo, 200, this))
        val tvUserDevice = findCachedView(id.tvUserDevice) as TextView
        tvUserDevice.setOnClickListener(DeviceClickListener(tvUserDevice, 200, this))
    }

    /**
     * 返回按钮点击监听器
     */
    class BackClickListener(
        private val target: View, 
        private val interval: Long, 
        private val activity: UserInfoCollectActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // Acts only when more than interval ms have passed since the last recorded click on
            // target, or whenever target is Checkable; with 200, a last click at 1000 and a tap at
            // 1150 gives 150 and is ignored, while a tap at 1250 gives 250 and proceeds.
            if (currentTime - SingleClickUtils.getLastClickTime(target) > interval 
                || target is Checkable) {
                // Storing the time before acting makes the next tap measure from this one.
                SingleClickUtils.setLastClickTime(target, currentTime)
                (target as QMUIAlphaImageButton).run {
                    activity.finish()
                }
            }
        }
    }

    /**
     * 用户信息点击监听器
     */
    class UserInfoClickListener(
        private val target: View, 
        private val interval: Long, 
        private val activity: UserInfoCollectActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // Same rule as BackClickListener; only the code passed to the launcher, 4 here, tells
            // the rows apart.
            if (currentTime - SingleClickUtils.getLastClickTime(target) > interval 
                || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                (target as TextView).run {
                    PrivacyActivity.launcher.start(activity, 4)
                }
            }
        }
    }

    /**
     * 身份证信息点击监听器
     */
    class IdCardClickListener(
        private val target: View, 
        private val interval: Long, 
        private val activity: UserInfoCollectActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // As UserInfoClickListener, but passes code 5.
            if (currentTime - SingleClickUtils.getLastClickTime(target) > interval 
                || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                (target as TextView).run {
                    PrivacyActivity.launcher.start(activity, 5)
                }
            }
        }
    }

    /**
     * 服务使用数据点击监听器
     */
    class ServiceClickListener(
        private val target: View, 
        private val interval: Long, 
        private val activity: UserInfoCollectActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // As UserInfoClickListener, but passes code 6.
            if (currentTime - SingleClickUtils.getLastClickTime(target) > interval 
                || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                (target as TextView).run {
                    PrivacyActivity.launcher.start(activity, 6)
                }
            }
        }
    }

    /**
     * 设备信息点击监听器
     */
    class DeviceClickListener(
        private val target: View, 
        private val interval: Long, 
        private val activity: UserInfoCollectActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // As UserInfoClickListener, but passes code 7.
            if (currentTime - SingleClickUtils.getLastClickTime(target) > interval 
                || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, currentTime)
                (target as TextView).run {
                    PrivacyActivity.launcher.start(activity, 7)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info_collect
    }
}
