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
import com.rxjava.rxlife.life
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.loginAndVip.NeteaseSigner
import draw.dkqoir.qiao.loginAndVip.model.CodeLoginModel
import draw.dkqoir.qiao.loginAndVip.ui.base.BaseLoginActivity
import draw.app.util.lastClickTime
import draw.dkqoir.qiao.view.CodeInputView
import kotlin.random.Random
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.RxHttpFormParam

@SuppressLint("SetTextI18n")
class LoginCodeVActivity : BaseLoginActivity() {
    private var lastSendTimeMillis: Long = 0
    private val handler = object : Handler(Looper.getMainLooper()) {
        fun postDelayedRequestCode() {
            sendEmptyMessageDelayed(257, 1000)
        }

        fun removeRequestCode() {
            removeMessages(257)
        }

        override fun handleMessage(msg: Message) {
            val interval = (System.currentTimeMillis() - lastSendTimeMillis) / 1000
            if (interval >= 60) {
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

    private fun requestCode() {
        showLoadingMessage("正在获取验证码")
        val nonce = (100000 + Random.nextDouble() * 900000).toInt().toString()//随机数
        val curTime = (System.currentTimeMillis() / 1000L).toString()//系统时间
        val checkSum = NeteaseSigner.sign(getString(R.string.netease_app_scr), nonce, curTime)//校验和

        val post: RxHttpFormParam = RxHttp.postForm("https://api.netease.im/sms/sendcode.action")
            .addHeader("AppKey", getString(R.string.netease_app_key))
            .addHeader("Nonce", nonce)
            .addHeader("CurTime", curTime)
            .addHeader("CheckSum", checkSum)
            .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
            .add("templateid", getString(R.string.template_id))
            .add("mobile", mobile)
            .add("codeLen", 6)

        post.asClass(CodeLoginModel::class.java)
            .life(this)
            .subscribe({
                dismissLoadingDialog()
                if (it.code == 200) {
                    code = it.obj
                    lastSendTimeMillis = System.currentTimeMillis()
                    findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled = false
                    handler.postDelayedRequestCode()
                } else {
                    showErrorTip(it.desc.ifEmpty { it.msg })
                }
            }, {
                dismissLoadingDialog()
                showErrorTip("网络异常，请重试！")
            })
    }

    private var mobile: String = ""
    private var code: String = ""
    override val layoutId: Int
        get() = R.layout.activity_login_code_v

    override fun init() {
        super.init()
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 忽略 200ms 内的重复点击
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        this.mobile = intent.getStringExtra("mobile") ?: ""
        this.code = intent.getStringExtra("code") ?: ""
        if (mobile.isEmpty() || code.isEmpty()) {
            finish()
        } else {
            lastSendTimeMillis = System.currentTimeMillis()
            findViewById<QMUIAlphaTextView>(R.id.login_code_get).isEnabled = false
            handler.postDelayedRequestCode()
            findViewById<TextView>(R.id.tv_mobile).text =
                "验证码已发送至+86 ${mobile.substring(0, 3)} ${mobile.substring(3, 7)} ${mobile.substring(7)}"
            val codeInput: CodeInputView = findViewById(R.id.code_input)
            codeInput.setListener { _, s ->
                if (codeInput.isComplete) {
                    if (code != s) {
                        showWarningTip("验证码错误")
                    } else {
                        showLoadingMessage("正在登录")
                        registerAccount(mobile, mobile, mobile, "6")
                    }
                }
            }
            // 页面打开 1 秒内布局变化时自动弹出键盘
            var showKeyboard = false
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
                if (currentTimeMillis - codeGetView.lastClickTime > 200L || codeGetView is Checkable) {
                    codeGetView.lastClickTime = currentTimeMillis
                    requestCode()
                }
            }
        }
    }

    override fun onDestroy() {
        handler.removeRequestCode()
        super.onDestroy()
    }
}
