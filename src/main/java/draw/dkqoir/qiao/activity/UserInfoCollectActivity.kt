/*
 * Lists the categories of personal data the app collects. Each row opens PrivacyActivity with a
 * type from 4 to 7, which loads the matching bundled page. The back button and every row use the
 * same debounce: ClickTimeUtil keeps the last accepted click time for each view, and a new click
 * counts only if more than 200 ms have passed or the view is Checkable. start sends users who are
 * not logged in to the login screen.
 */
package draw.dkqoir.qiao.activity

import android.content.Context
import android.widget.Checkable

import draw.dkqoir.qiao.R
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.dkqoir.qiao.loginAndVip.ui.LoginIndexActivity
import draw.app.util.ClickTimeUtil

import kotlinx.android.synthetic.main.activity_user_info_collect.*

import org.jetbrains.anko.startActivity

class UserInfoCollectActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_user_info_collect

    override fun init() {
        topBar.setTitle("个人信息收集清单")
        val backButton = topBar.addLeftBackImageButton()
        // Clicks repeated within 200 ms are ignored
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Example: last accepted click at 900 ms, new click at 1000 ms gives a gap of 100 ms
            // and is ignored; a click at 1250 ms gives 350 ms and is accepted. Only accepted
            // clicks update the stored time, so the window counts from the last accepted click,
            // and Checkable views skip the check.
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(backButton) > 200L || backButton is Checkable) {
                ClickTimeUtil.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // Each row passes its own view to ClickTimeUtil, so rows are debounced separately.
        tvUserInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(tvUserInfo) > 200L || tvUserInfo is Checkable) {
                ClickTimeUtil.setLastClickTime(tvUserInfo, currentTimeMillis)
                // Types 4 to 7 map to the user-info, ID-card, service-info and device-info asset
                // pages in PrivacyActivity.
                PrivacyActivity.start(this, 4)
            }
        }
        tvUserIdCardInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(tvUserIdCardInfo) > 200L || tvUserIdCardInfo is Checkable) {
                ClickTimeUtil.setLastClickTime(tvUserIdCardInfo, currentTimeMillis)
                PrivacyActivity.start(this, 5)
            }
        }
        tvUserServiceInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(tvUserServiceInfo) > 200L || tvUserServiceInfo is Checkable) {
                ClickTimeUtil.setLastClickTime(tvUserServiceInfo, currentTimeMillis)
                PrivacyActivity.start(this, 6)
            }
        }
        tvUserDevice.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimeUtil.getLastClickTime(tvUserDevice) > 200L || tvUserDevice is Checkable) {
                ClickTimeUtil.setLastClickTime(tvUserDevice, currentTimeMillis)
                PrivacyActivity.start(this, 7)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            // Login is checked only when the screen is launched.
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<UserInfoCollectActivity>()
            } else {
                LoginIndexActivity.start(context)
            }
        }
    }
}
