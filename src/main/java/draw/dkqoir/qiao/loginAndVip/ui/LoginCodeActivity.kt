/*
 * Collects a mobile number on the code-login screen and requests an SMS verification code from a
 * remote endpoint. The request is signed with a checksum over the app secret, a random nonce and
 * the current time. The number must be non-empty and exactly 11 characters long, and the policy
 * toggle must be selected. On a 200 response it launches LoginCodeVActivity through
 * otherLoginLauncher, passing the number and the returned obj. Failures are shown as a tip.
 */
package draw.dkqoir.qiao.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.life
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.loginAndVip.NeteaseSigner
import draw.dkqoir.qiao.loginAndVip.model.CodeLoginModel
import draw.dkqoir.qiao.loginAndVip.ui.base.BaseLoginActivity
import draw.app.util.lastClickTime
import kotlin.random.Random
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.RxHttpFormParam

@SuppressLint("SetTextI18n")
class LoginCodeActivity : BaseLoginActivity() {
    private fun sendVerifyCode(mobile: String) {
        showLoadingMessage("正在获取验证码")
        // Six-digit nonce: nextDouble lies in [0,1), so the result runs from 100000 to 999999; for
        // example, 0.5 gives 550000.
        val nonce = (100000 + Random.nextDouble() * 900000).toInt().toString()//随机数
        // Whole seconds since the epoch; the same string is both signed and sent as CurTime, so
        // the two must not be computed separately.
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

        // The response is parsed into CodeLoginModel and bound to this activity's lifecycle; both
        // callbacks dismiss the loading dialog before anything else.
        post.asClass(CodeLoginModel::class.java)
            .life(this)
            .subscribe({
                dismissLoadingDialog()
                if (it.code == 200) {
                    val intent = Intent(activityContext, LoginCodeVActivity::class.java)
                    intent.putExtra("mobile", mobile)
                    // obj becomes the code that LoginCodeVActivity compares against the digits the
                    // user types.
                    intent.putExtra("code", it.obj)
                    otherLoginLauncher.launch(intent)
                } else {
                    // desc is preferred, and msg is shown only when desc is empty.
                    showErrorTip(it.desc.ifEmpty { it.msg })
                }
            }, {
                dismissLoadingDialog()
                showErrorTip("网络异常，请重试！")
            })
    }

    override val layoutId: Int
        get() = R.layout.activity_login_code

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
    }

    /**
     * Click handler shared by the layout's buttons, dispatched on view identity; any other view
     * does nothing.
     */
    fun loginCodeBtnClick(v: View) {
        if (v == findViewById<QMUIAlphaImageButton>(R.id.login_code_get)) {
            val mobile = findViewById<EditText>(R.id.login_mobile).text.toString()
            if (mobile.isEmpty()) {
                showErrorTip("请输入手机号码")
                return
            }
            // Only the length is checked, so any 11 characters pass to the request.
            if (mobile.length != 11) {
                showErrorTip("手机号码有误")
                return
            }
            if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
                showPolicyTip(findViewById<ImageView>(R.id.login_policy_agree))
                return
            }
            sendVerifyCode(mobile)
        } else {
            if (v == findViewById<QMUIAlphaImageButton>(R.id.login_turn_password)) {
                otherLoginLauncher.launch(
                    Intent(
                        activityContext,
                        LoginPasswordActivity::class.java
                    )
                )
            }
        }
    }
}
