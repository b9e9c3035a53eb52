/*
 * Second step of SMS login: checks typed digits against the code passed in by the launching intent
 * and runs a 60-second resend countdown. The handler re-posts message 257 every second and derives
 * the remaining time from lastSendTimeMillis. It re-enables the resend view once 60 seconds have
 * passed. Each successful requestCode stores the new code, resets lastSendTimeMillis, disables the
 * view and starts the ticking again. A complete, matching entry calls registerAccount, and
 * onDestroy drops pending ticks so none fire after the activity is gone.
 */
package draw.dkqoir.qiao.loginAndVip.ui

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewTreeObserver
import android.widget.Checkable
import android.widget.TextView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import draw.dkqoir.qiao.R
import com.draletro.drawcm.loginAndVip.HashUtils
import com.draletro.drawcm.loginAndVip.model.CodeLoginModel
import com.draletro.drawcm.loginAndVip.ui.BaseLoginActivity
import com.draletro.drawcm.util.click.lastClickTime
import draw.dkqoir.qiao.view.CodeInputView
import kotlin.random.Random
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.RxHttpFormParam

@SuppressLint("SetTextI18n")
class LoginCodeVActivity : BaseLoginActivity() {
    /**
     * Time of the last successful send; zero once the countdown has finished.
     */
    private var lastSendTimeMillis: Long = 0
    private val handler = object : Handler(Looper.getMainLooper()) {
        fun postDelayedRequestCode() {
            sendEmptyMessageDelayed(257, 1000)
        }

        fun removeRequestCode() {
            removeMessages(257)
        }

        override fun handleMessage(msg: Message) {
            // Whole seconds elapsed; for example, 42,500 ms ago gives 42, and the view reads
            // "18s后重新获取".
            val interval = (System.currentTimeMillis() - lastSendTimeMillis) / 1000
            if (interval >= 60) {
                // Ticking stops here because no new message is posted on this branch.
                lastSendTimeMillis = 0L
                val textView = findViewById<QMUIAlphaTextView>(R.id.login_code_get)
                textView.isEnabled = true
                textView.text = "重发短信验证码"
            } else {
                findViewById<QMUIAlphaTextView>(R.id.login_code_get).text =
                    "${60 - interval}s后重新获取"
                postDelayedRequestCode()
            }
        }
    }

    /**
     * Same signed send-code request as the first screen, but it reuses the stored mobile and reads
     * its key, secret and template from this screen's string resources.
     */
    private fun requestCode() {
        showLoadingMessage("正在获取验证码")
        val nonce = (100000 + Random.nextDouble() * 900000).toInt().toString()//随机数
        val curTime = (System.currentTimeMillis() / 1000L).toString()//系统时间
        val checkSum = HashUtils.sha1(getString(R.string.CodeAppSecret), nonce, curTime)//校验和

        val post: RxHttpFormParam = RxHttp.postForm("https://api.netease.im/sms/sendcode.action")
            .addHeader("AppKey", getString(R.string.CodeAppKey))
            .addHeader("Nonce", nonce)
            .addHeader("CurTime", curTime)
            .addHeader("CheckSum", checkSum)
            .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
            .add("templateid", getString(R.string.CodeTemplateId))
            .add("mobile", mobile)
            .add("codeLen", 6)

        post.asClass(CodeLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                dismissLoadingDialog()
                if (it.code == 200) {
                    // Replaces the stored code, so only the most recently sent code is accepted
                    // from then on.
                    code = it.obj
                    lastSendTimeMillis = System.currentTimeMillis()
                    findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled = false
                    handler.postDelayedRequestCode()
                } else {
                    showWarningTip(it.desc.ifEmpty { it.msg })
                }
            }, {
                dismissLoadingDialog()
                showWarningTip("网络异常，请重试！")
            })
    }

    private var mobile: String = ""
    private var code: String = ""
    override fun getLayoutId(): Int = R.layout.activity_login_code_v

    override val topBar: QMUITopBarLayout
        get() = findViewById(R.id.topBar)

    override fun onLoginSucceeded() {
    }

    override fun init() {
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 忽略 200ms 内的重复点击
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        // Missing extras become empty strings, and either being empty closes the screen
        // immediately.
        this.mobile = intent.getStringExtra("mobile") ?: ""
        this.code = intent.getStringExtra("code") ?: ""
        if (mobile.isEmpty() || code.isEmpty()) {
            finish()
        } else {
            // The first screen has just sent a code, so the countdown starts at once.
            lastSendTimeMillis = System.currentTimeMillis()
            findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled = false
            handler.postDelayedRequestCode()
            // The three substrings need at least 7 characters; for example, 13812345678 shows as
            // "+86 138 1234 5678".
            findViewById<TextView>(R.id.tv_mobile).text =
                "验证码已发送至+86 ${mobile.substring(0, 3)} ${mobile.substring(3, 7)} ${mobile.substring(7)}"
            val codeInput: CodeInputView = findViewById(R.id.code_input)
            // The listener receives the current text, but it acts only once every cell is filled.
            codeInput.setListener { _, s ->
                if (codeInput.isComplete) {
                    if (code != s) {
                        showWarningTip("验证码错误")
                    } else {
                        showLoadingMessage("正在登录")
                        // The mobile is passed as the first three arguments.
                        registerAccount(mobile, mobile, mobile, "6")
                    }
                }
            }
            // 页面打开 1 秒内布局变化时自动弹出键盘
            var showKeyboard = false
            // Layout passes within the first second request the keyboard while it is hidden; after
            // the delayed flag is set, no further requests are made.
            val onGlobalLayoutListener =
                ViewTreeObserver.OnGlobalLayoutListener {
                    if (!QMUIKeyboardHelper.isKeyboardVisible(this) && !showKeyboard)
                        codeInput.showKeyboard()
                }
            codeInput.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
            codeInput.postDelayed(
                {
                    showKeyboard = true
                },
                1000
            )
            val codeGetView = findViewById<QMUIAlphaTextView>(R.id.login_code_get)
            codeGetView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // The same 200 ms repeat-click guard as the back button, here applied to
                // resending.
                if (currentTimeMillis - codeGetView.lastClickTime > 200L || codeGetView is Checkable) {
                    codeGetView.lastClickTime = currentTimeMillis
                    requestCode()
                }
            }
        }
    }

    override fun onDestroy() {
        // Pending tick messages are removed before the activity is torn down, so handleMessage
        // never looks up views of a destroyed activity.
        handler.removeRequestCode()
        super.onDestroy()
    }
}
