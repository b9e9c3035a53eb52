/*
 * Offers one-tap login with the device's own number, alongside third-party and password login.
 * QuickLoginManager prefetches the number and publishes a model through LiveData, and the observer
 * in init turns it into loginType, which decides what a tap on the mobile button does. In the
 * ready state a tap gets a token from the quick-login SDK. verifyOneClickToken posts that token
 * with a signed parameter set to a check service and passes the confirmed phone number to
 * registerAccount. Failure paths call resetState, which returns the screen to waiting and starts a
 * new prefetch.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.view.View

import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.draletro.drawcm.App
import com.draletro.drawcm.activity.PrivacyActivity
import com.draletro.drawcm.loginAndVip.HashUtils
import com.draletro.drawcm.loginAndVip.QuickLoginManager
import com.draletro.drawcm.loginAndVip.model.MobileLoginCheckModel
import com.draletro.drawcm.loginAndVip.model.MobileLoginModel
import com.draletro.drawcm.util.click.ClickThrottle
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.sdk.Unicorn.base.module.manager.SDKManager

import draw.dkqoir.qiao.R

import java.util.UUID

import kotlinx.android.synthetic.main.login_activity_login_index.*

import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp

class LoginIndexActivity : BaseLoginActivity() {

    /**
     * 0 while waiting, 1 when the observed model is a prefetch result, 2 when it is not; set only
     * by the init observer and resetState.
     */
    private var loginType = 0

    companion object {
        /**
         * Starts this activity with the isBuy extra; a null context starts nothing.
         */
        @JvmStatic
        fun start(context: Context?, isBuy: Boolean = false) {
            context?.startActivity<LoginIndexActivity>("isBuy" to isBuy)
        }
    }

    /**
     * Returns to loginType 0 and restarts the prefetch, whose result reaches the observer in init
     * and sets loginType again.
     */
    private fun resetState() {
        loginType = 0
        SDKManager.releaseConnect(App.getInstance())
        QuickLoginManager.instance.clear()
        QuickLoginManager.instance.prefetchMobileNumber()
    }

    private fun verifyOneClickToken(token: String, accessToken: String) {
        val params: MutableMap<String, String> = HashMap()
        params["token"] = token
        params["accessToken"] = accessToken
        params["secretId"] = "YOUR_SECRET_ID"
        params["businessId"] = "YOUR_BUSINESS_ID"
        params["version"] = "v1"
        // Millisecond timestamp; the nonce is a UUID with its hyphens removed, leaving 32 hex
        // characters.
        params["timestamp"] = System.currentTimeMillis().toString()
        params["nonce"] = UUID.randomUUID()
            .toString()
            .replace("-", "")

        val url = "https://ye.dun.163.com/v1/oneclick/check"
        val secKey = "YOUR_SECRET_KEY"
        // Signs every params entry; signature is added after addAll, so it is not part of the
        // signed set.
        val sign = HashUtils.signParams(secKey, params)
        RxHttp.postForm(url)
            .addAll(params)
            .add("signature", sign)
            .asClass(MobileLoginCheckModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { model: MobileLoginCheckModel ->
                    if (model.code == 200) {
                        // Only code 200 confirms the token; the phone number from the response is
                        // passed as all three account values.
                        val mobile = model.data.phone
                        registerAccount(mobile, mobile, mobile, "5")
                    } else {
                        // Any other code dismisses loading, resets state for a fresh prefetch and
                        // shows a generic tip; code and msg are only printed.
                        hideLoading()
                        resetState()
                        println("${model.code}, ${model.msg}")
                        showTip(topBar, "登录失败，请重试")
                    }
                },
                {
                    hideLoading()
                    resetState()
                    showTip(topBar, "网络异常，请重试！")
                }
            )
    }

    private fun requestOneClickToken() {
        // Cancel only hides loading and shows a tip without resetState, so loginType stays 1 and
        // another tap retries. Error and success both call quitLogin first.
        QuickLoginManager.instance.startOnePassLogin(object : QuickLoginTokenListener {
            override fun onCancelGetToken() {
                hideLoading()
                showTip(topBar, "取消本机号码一键登录")
            }

            override fun onGetTokenError(YDToken: String, msg: String) {

                println("MobileLogin: onGetTokenError: $msg")
                hideLoading()
                QuickLoginManager.instance.quitLogin()
                showTip(topBar, msg.ifEmpty { "登陆失败" })
                resetState()
            }

            override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                println("MobileLogin: onGetTokenSuccess")
                QuickLoginManager.instance.quitLogin()
                // The SDK connection is released before the network check, so it is not held while
                // waiting for the response.
                SDKManager.releaseConnect(App.getInstance())
                verifyOneClickToken(YDToken, accessCode)
            }
        })
    }

    /**
     * Requires consent, then acts on loginType: 0 asks the user to wait, 1 shows loading and
     * requests a token, 2 shows the manager's message or a fallback and restarts the prefetch.
     */
    private fun onMobileLoginClick() {
        if (!login_policy_agree.isSelected) {
            showTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }

        when (loginType) {
            0 -> showTip(topBar, "正在获取本机号码, 请稍后")

            1 -> {
                showLoading("正在登录")
                requestOneClickToken()
            }

            2 -> {
                showTip(
                    topBar,
                    QuickLoginManager.instance.loginModel.msg.ifEmpty { "获取本机号码失败\n请检查移动数据是否开启" }
                )
                resetState()
            }
        }
    }

    /**
     * Clears the quick-login manager's state after login succeeds.
     */
    override fun onLoginSucceeded() {
        QuickLoginManager.instance.clear()
    }

    override fun getLayoutId(): Int = R.layout.login_activity_login_index

    override fun init() {
        setupLoginViews()

        tvWelcome.text = "欢迎登录${getString(R.string.app_name)}"

        // A non-null model sets loginType from isPrefetchResult. The displayed number is read from
        // the manager's loginModel rather than from the emitted model.
        QuickLoginManager.instance.loginModelLiveData.observe(this) { model: MobileLoginModel? ->
            if (model == null) return@observe
            loginType = if (model.isPrefetchResult) {
                1
            } else {
                2
            }
            tvMobile.text = QuickLoginManager.instance.loginModel.mobile
        }
        // A prefetch starts every time init runs; until the manager has a model, the number field
        // shows a waiting text.
        QuickLoginManager.instance.prefetchMobileNumber()
        if (QuickLoginManager.instance.loginModel == null) {
            tvMobile.text = "一键登录准备中..."
        } else {
            tvMobile.text = QuickLoginManager.instance.loginModel.mobile
        }

    }

    /**
     * Click handler for this layout's views; ClickThrottle drops rapid repeat taps before any
     * branch runs.
     */
    fun loginIndexBtnClick(v: View) {
        if (ClickThrottle.isRapidClick()) {
            return
        }
        when (v) {
            login_huawei -> {
                startHuaweiLogin()
            }

            login_wechat -> {
                startWechatLogin()
            }

            login_mobile -> {
                onMobileLoginClick()
            }

            // Opens password login through mOtherLogin, forwarding buyRequested as the isBuy
            // extra.
            login_password -> {
                val intent = Intent(mActivity, LoginPasswordActivity::class.java)
                intent.putExtra("isBuy", buyRequested)
                mOtherLogin.launch(intent)
            }

            login_privacy_policy -> {
                PrivacyActivity.start(mActivity, 0)
            }

            login_user_agreement -> {
                PrivacyActivity.start(mActivity, 1)
            }

            // isSelected is the consent flag that onMobileLoginClick checks; the image only
            // mirrors it.
            login_policy -> {
                login_policy_agree.isSelected = !login_policy_agree.isSelected
                if (login_policy_agree.isSelected) {
                    login_policy_agree.setImageResource(R.mipmap.login_checkbox_sel)
                } else {
                    login_policy_agree.setImageResource(R.mipmap.login_checkbox_nor)
                }
            }
        }
    }

    override val topBar: QMUITopBarLayout
        get() = findViewById(R.id.topBar)
}
