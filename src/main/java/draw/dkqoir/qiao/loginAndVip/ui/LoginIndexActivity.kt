/*
 * Offers a one-tap login based on a phone number prefetched by OneClickLoginManager, plus a route
 * to another login screen. init shows the prefetch state, observes the prefetch LiveData to set
 * loginState, and starts a prefetch. A tap on login_mobile passes through the policy dialog and
 * then acts on loginState. In state 1 a login token is requested, and its token and access code
 * are checked by a signed HTTP request. A code of 200 registers the account with the returned
 * phone number. Any failure dismisses the loading dialog, and resetAll starts a fresh prefetch.
 */
package draw.dkqoir.qiao.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.f_2
import com.sdk.Unicorn.base.module.manager.SDKManager
import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.loginAndVip.NeteaseSigner
import draw.dkqoir.qiao.loginAndVip.OneClickLoginManager
import draw.dkqoir.qiao.loginAndVip.model.MobileLoginCheckModel
import draw.dkqoir.qiao.loginAndVip.ui.base.BaseLoginActivity
import draw.app.util.ClickTimeUtil
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.s
import java.util.HashMap
import java.util.UUID

@SuppressLint("SetTextI18n")
class LoginIndexActivity : BaseLoginActivity() {

    override fun getLayoutId(): Int {
        return R.layout.login_index_activity
    }

    companion object Launcher {

        fun start(context: Context?) {
            // A null context is ignored without any message.
            if (context != null) {
                context.startActivity<LoginIndexActivity>()
            }
        }
    }


    /**
     * 0 means still waiting for a prefetch result, 1 means the result succeeded and 2 means it
     * failed. resetAll sets it back to 0.
     */
    private var loginState = 0

    /**
     * Runs at startup and again on each non-null prefetch value. The mobile button is enabled only
     * when a prefetch result exists with a non-empty mobile; otherwise a placeholder message is
     * shown.
     */
    private fun init2() {
        if (OneClickLoginManager.getInstance().getPrefetchResult() != null && OneClickLoginManager.getInstance().getPrefetchResult().mobile.isNotEmpty()) {
            findViewById<QMUIAlphaImageButton>(R.id.login_mobile).isEnabled = true
            findViewById<TextView>(R.id.tv_mobile).text = OneClickLoginManager.getInstance().getPrefetchResult().mobile
            findViewById<TextView>(R.id.tv_mobile_authentication).text =
                OneClickLoginManager.getInstance().getAuthenticationText()
        } else {
            findViewById<QMUIAlphaImageButton>(R.id.login_mobile).isEnabled = false
            findViewById<TextView>(R.id.tv_mobile).text = "正在获取本机号码…"
            findViewById<TextView>(R.id.tv_mobile_authentication).text = ""
        }
    }

    /**
     * The order matters: the connection is released and the manager reset before a new prefetch
     * starts. The new outcome reaches loginState later through the LiveData observer.
     */
    private fun resetAll() {
        loginState = 0
        SDKManager.releaseConnect(App.getContext())
        OneClickLoginManager.getInstance().reset()
        OneClickLoginManager.getInstance().prefetchMobileNumber()
    }

    //检验token有效性
    private fun checkMobileLogin(token: String, accessToken: String) {
        //执行网络请求
        val hashMap = HashMap<String, String>()
        // All seven fields are put in the map before NeteaseSigner.sign receives it. The timestamp
        // is in milliseconds, and the nonce is a UUID with its four dashes removed, leaving 32 hex
        // characters.
        hashMap["token"] = token
        hashMap["accessToken"] = accessToken
        hashMap["secretId"] = "YOUR_SECRET_ID"
        hashMap["businessId"] = "YOUR_BUSINESS_ID"
        hashMap["version"] = "v1"
        hashMap["timestamp"] = System.currentTimeMillis().toString()
        hashMap["nonce"] = UUID.randomUUID().toString().replace("-", "")
        val request = s.r("https://ye.dun.163.com/v1/oneclick/check")
        request.w(hashMap)
        request.v(
            "signature",
            NeteaseSigner.sign("YOUR_SECRET_KEY", hashMap)
        )//verifySecretKey
        request.c(MobileLoginCheckModel::class.java)
            .l(f_2.c(this))
            .a({ t ->
                if (t.code == 200) {
                    // The returned phone number fills all three first arguments of
                    // registerAccount, with type "5".
                    val msisdn = t.data.phone//登录手机
                    registerAccount(msisdn, msisdn, msisdn, "5")
                } else {
                    // A non-200 code and a network error, below, both end the same way: the dialog
                    // is dismissed, state is reset and a toast is shown.
                    dismissLoadingDialog()
                    resetAll()
                    println("${t.code}, ${t.msg}")
                    showToast("一键登录失败，请重试")
                }
            }, {
                dismissLoadingDialog()
                resetAll()
                showToast("一键登录失败，网络异常，请重试！")
            })
    }

    /**  点击"直接免密码登录 按钮"，进行取号拉起授权页操作  */
    private fun loginMobileBtnClick() {
        OneClickLoginManager.getInstance().requestLoginToken(object : QuickLoginTokenListener() {
            override fun onCancelGetToken() {
                //一键登陆取消事件回调
                dismissLoadingDialog()
                showToast("取消本机号码一键登录")
            }

            // An empty msg falls back to the default failure text. The auth page is closed before
            // resetAll restarts the prefetch.
            override fun onGetTokenError(ydToken: String, msg: String) {
                //错误回调接口，异常信息及回调 token
                println("MobileLogin: onGetTokenError: $msg")
                dismissLoadingDialog()
                OneClickLoginManager.getInstance().closeAuthPage()
                showToast(if (msg.isEmpty()) "登陆失败" else msg)
                resetAll()
            }

            override fun onGetTokenSuccess(
                ydToken: String,
                accessCode: String
            ) {
                println("MobileLogin: onGetTokenSuccess")
                // The auth page is closed and the connection released before the token is checked
                // over the network.
                OneClickLoginManager.getInstance().closeAuthPage()
                SDKManager.releaseConnect(App.getContext())
                checkMobileLogin(ydToken, accessCode)
            }
        })
    }

    private fun loginState() {
        when (loginState) {
            // In state 0 a tap only shows a toast and no login is attempted.
            0 -> showToast("正在获取本机号码, 请稍后")
            1 -> {
                showLoadingMessage("正在登录")
                loginMobileBtnClick()
            }
            2 -> {
                val msg = OneClickLoginManager.getInstance().getPrefetchResult().msg
                // An empty prefetch msg is replaced with a hint to check mobile data, and a new
                // prefetch is then started.
                showToast(if (msg.isEmpty()) "获取本机号码失败\n请检查移动数据是否开启" else msg)
                resetAll()
            }

        }

    }

    override fun init() {
        // The transition is set before super.init runs.
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out)
        super.init()
        val exit = findViewById<QMUITopBarLayout>(R.id.topBar)
            .addRightTextButton("退出", R.id.topbar_right_close_button)
        // Exit taps within 200 ms of the last accepted tap are ignored.
        exit.setOnClickListener(ThrottledClickListener(exit, 200, this))

        findViewById<TextView>(R.id.tv_login_title).text =
            "欢迎登录" + getString(R.string.app_name)

        init2()

        OneClickLoginManager.getInstance().getPrefetchLiveData().observe(this, {
            // Null values are skipped, so loginState keeps its previous value.
            if (it != null) {


                loginState = if (it.isPrefetchResult) {
                    1
                } else {
                    2
                }
                init2()
            }
        })
        // The prefetch starts after the observer is attached, and its result arrives through that
        // observer.
        OneClickLoginManager.getInstance().prefetchMobileNumber()

    }

    class ThrottledClickListener(
        private val view: View,
        private val interval: Long,
        private val activity: LoginIndexActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val curTime = System.currentTimeMillis()
            // With interval 200, a tap 150 ms after the last accepted one is dropped, while one
            // 250 ms after it closes the activity. Checkable views skip the time check entirely.
            if (curTime - ClickTimeUtil.getLastClickTime(view) > interval || view is Checkable) {
                ClickTimeUtil.setLastClickTime(view, curTime)
                view as Button
                activity.finish()
            }
        }

    }


    fun loginIndexBtnClick(view: View) {
        if (view == findViewById<QMUIAlphaImageButton>(R.id.login_mobile)) {
            // The mobile login runs only through showPolicyAgreeDialog, which gets the checkbox
            // image and runs loginState as its callback.
            showPolicyAgreeDialog(findViewById<ImageView>(R.id.login_policy_agree)) {
                loginState()
            }
        } else if (view == findViewById<QMUIAlphaImageButton>(R.id.login_other)) {
            // The other route opens LoginCodeActivity through otherLoginLauncher instead of a
            // plain startActivity.
            otherLoginLauncher.launch(Intent(activityContext, LoginCodeActivity::class.java))
        }
    }

}
