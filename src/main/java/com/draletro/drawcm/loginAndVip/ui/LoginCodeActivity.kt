/*
 * Implements login by SMS code. The user agrees to the policy, enters an 11-character number and
 * requests a code. The activity then posts a signed form request and keeps the returned code, the
 * number and the send time, both in fields and in PrefsHelper storage. A main-looper handler
 * redraws the resend button once a second from sendTime until 60 seconds have passed. init reads
 * the stored values back, so a running countdown and a sent code outlive the activity being closed
 * and reopened, and submitLogin compares the typed code and number with the kept ones before
 * handing over to registerAccount.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

import com.draletro.drawcm.activity.PrivacyActivity
import com.draletro.drawcm.loginAndVip.HashUtils
import com.draletro.drawcm.loginAndVip.model.CodeLoginModel
import com.draletro.drawcm.util.PrefsHelper
import com.draletro.drawcm.util.click.ClickThrottle
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife

import draw.dkqoir.qiao.R

import kotlinx.android.synthetic.main.login_activity_login_code.*

import rxhttp.wrapper.param.RxHttp

import kotlin.random.Random

@SuppressLint("SetTextI18n")
class LoginCodeActivity : BaseLoginActivity() {

    /**
     * Millisecond time of the last successful code request; 0 means no countdown is running. Both
     * the handler and init derive the remaining seconds from it.
     */
    private var sendTime = 0L
    private lateinit var mSpUtils: PrefsHelper
    /**
     * Code returned by the send request; submitLogin accepts login only when the typed code equals
     * it and the typed number equals the mobile field below.
     */
    private var sentCode = ""
    private var mobile = ""

    // Ticks once per second to update the resend countdown on the button
    private inner class CountdownHandler(looper: Looper) : Handler(looper) {

        /**
         * Posts one delayed message. Each handled message posts the next, so the ticks form a
         * chain that stops only when 60 seconds have passed or cancelTick removes the pending one.
         */
        fun scheduleTick() {
            sendEmptyMessageDelayed(257, 1000L)
        }

        fun cancelTick() {
            removeMessages(257)
        }

        override fun handleMessage(msg: Message) {
            // Elapsed whole seconds, truncated: 2500 ms after sending gives 2, so the button reads
            // 58s. Deriving it from sendTime instead of counting ticks keeps the text right after
            // init restores a countdown.
            val time = (System.currentTimeMillis() - sendTime) / 1000
            val timeText = "time=$time"
            println(timeText)
            // At 60 s or more the countdown ends: sendTime is zeroed, the button is enabled again
            // and no further tick is scheduled.
            if (time >= 60L) {
                sendTime = 0L
                login_code_get.isEnabled = true
                login_code_get.text = "获取验证码"
                return
            }

            login_code_get.text = "${60 - time}s后重新获取"
            scheduleTick()
        }
    }

    /**
     * Bound to the main looper so handleMessage may update the button views.
     */
    private val countdownHandler = CountdownHandler(Looper.getMainLooper())

    private fun requestCode() {
        showLoading("正在获取验证码")
        // Six-digit nonce: 100000 + [0,1)*900000 truncates to a value from 100000 to 999999.
        val nonce = (100000 + Random.nextDouble() * 900000).toInt().toString()
        val curTime = (System.currentTimeMillis() / 1000).toString()

        val url = "https://api.netease.im/sms/sendcode.action"
        // CheckSum value computed by HashUtils.sha1 from the app secret, the nonce and curTime.
        // The same nonce and curTime strings go out as headers alongside it.
        val signature = HashUtils.sha1(getString(R.string.CodeAppSecret), nonce, curTime)
        RxHttp.postForm(url)
            .addHeader("AppKey", getString(R.string.CodeAppKey))
            .addHeader("Nonce", nonce)
            .addHeader("CurTime", curTime)
            .addHeader("CheckSum", signature)
            .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
            .add("templateid", getString(R.string.CodeTemplateId))
            .add("mobile", mobile)
            .add("codeLen", 6)
            .asClass(CodeLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { model ->
                    hideLoading()
                    // Only code 200 counts as sent. Any other code shows desc, or msg when desc is
                    // empty, and leaves the button and stored state unchanged.
                    when (model.code) {
                        200 -> {
                            showTip(topBar, "验证码已发送")
                            sentCode = model.obj
                            sendTime = System.currentTimeMillis()
                            login_code_get.text = "60s后重新获取"
                            login_code_get.isEnabled = false

                            countdownHandler.scheduleTick()
                            // Persisting time, code and number lets init resume the countdown and
                            // still accept the code after the activity is recreated.
                            mSpUtils.putLong("time", sendTime)
                            mSpUtils.putString2("code", sentCode)
                            mSpUtils.putString2("mobile", mobile)
                        }

                        else -> showTip(topBar, model.desc.ifEmpty { model.msg })
                    }
                },
                {
                    // Network or parse failure: loading is dismissed and nothing else changes, so
                    // the user can retry at once.
                    hideLoading()
                    showTip(topBar, "网络异常，请重试！")
                }
            )
    }

    /**
     * Checks, in order, policy consent, a non-empty 11-character number and a non-empty code,
     * stopping with a tip at the first failure.
     */
    private fun submitLogin() {
        if (!login_policy_agree.isSelected) {
            showTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        val mobile = login_mobile.text.toString()
        if (mobile.isEmpty()) {
            showTip(topBar, "请输入手机号码")
            return
        }

        if (mobile.length != 11) {
            showTip(topBar, "手机号码有误")
            return
        }


        val code = login_code.text.toString()
        if (code.isEmpty()) {
            showTip(topBar, "请输入短信验证码")
            return
        }

        // The local mobile shadows the field. this.mobile is the number the code was requested
        // for, so editing the number after requesting makes this check fail.
        if (sentCode != code || this.mobile != mobile) {
            showTip(topBar, "验证码错误")
            return
        } else {
            showLoading("正在登录")
            registerAccount(mobile, mobile, mobile, "6")
        }
    }

    /**
     * Zeroing the stored time makes the next init skip the countdown. The stored empty code can
     * never pass, since submitLogin rejects an empty input first.
     */
    override fun onLoginSucceeded() {
        mSpUtils.putLong("time", 0L)
        mSpUtils.putString2("code", "")
    }

    override fun getLayoutId(): Int = R.layout.login_activity_login_code

    override fun init() {
        setupLoginViews()

        tvWelcome.text = "欢迎登录${getString(R.string.app_name)}"

        // Reads the state saved by requestCode's success branch. With nothing stored, mobile and
        // code default to empty and sendTime to 0.
        mSpUtils = PrefsHelper(this, "LoginCodeW")
        mobile = mSpUtils.getString2("mobile", "")
        sendTime = mSpUtils.getLong2("time", 0L)
        sentCode = mSpUtils.getString2("code", "")
        login_mobile.setText(mobile)
        val currentTimeMillis = System.currentTimeMillis()
        val expiredTime = (currentTimeMillis - sendTime) / 1000
        // Example: sent 25 s ago gives expiredTime 25, so the button shows 35s, is disabled and
        // the tick chain resumes. At 0, or at 60 s and over, the button keeps its layout state.
        if (sendTime == 0L || expiredTime >= 60L) {
            return
        }
        login_code_get.text = "${60 - expiredTime}s后重新获取"
        login_code_get.isEnabled = false
        countdownHandler.scheduleTick()
    }

    /**
     * Shared click handler for the layout's views; when isRapidClick returns true the tap is
     * dropped before any branch runs.
     */
    fun loginCodeBtnClick(v: View) {
        if (ClickThrottle.isRapidClick()) {
            return
        }
        when (v) {
            login_code_get -> {
                if (!login_policy_agree.isSelected) {
                    showTip(topBar, "请阅读并同意隐私政策和用户协议")
                    return
                }
                // The field is overwritten before validation; requestCode sends this value and
                // stores it on success.
                mobile = login_mobile.text.toString()
                if (mobile.isEmpty()) {
                    showTip(topBar, "请输入手机号码")
                    return
                }
                if (mobile.length != 11) {
                    showTip(topBar, "手机号码有误")
                    return
                }
                requestCode()
            }

            login_huawei -> {
                startHuaweiLogin()
            }

            login_wechat -> {
                startWechatLogin()
            }

            // Opens password login through mOtherLogin, forwarding buyRequested as the isBuy
            // extra.
            login_password -> {
                val intent = Intent(mActivity, LoginPasswordActivity::class.java)
                intent.putExtra("isBuy", buyRequested)
                mOtherLogin.launch(intent)
            }

            login -> {
                submitLogin()
            }

            login_privacy_policy -> {
                PrivacyActivity.start(mActivity, 0)
            }

            login_user_agreement -> {
                PrivacyActivity.start(mActivity, 1)
            }

            // isSelected is the consent flag checked before requesting a code and before login;
            // the image only mirrors it.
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

    /**
     * Removes the pending tick so the handler stops updating this activity's views once it is
     * destroyed.
     */
    override fun onDestroy() {
        countdownHandler.cancelTick()
        super.onDestroy()
    }

    override val topBar: QMUITopBarLayout
        get() = findViewById(R.id.topBar)
}
