package draw.dkqoir.qiao.loginAndVip.ui

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.loginAndVip.ui.base.BaseLoginActivity
import draw.app.util.ClickTimeUtil

class LoginPasswordActivity : BaseLoginActivity() {
    override fun getLayoutId(): Int {
        return R.layout.login_password_activity
    }

    override fun init() {
        super.init()
        val back = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        back.setOnClickListener(ThrottledClickListener(back, 200, this))
        findViewById<QMUIAlphaImageButton>(R.id.login).isEnabled = false
        findViewById<EditText>(R.id.login_account).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    findViewById<QMUIAlphaImageButton>(
                        R.id.login
                    ).isEnabled = findViewById<EditText>(R.id.login_account).text.toString()
                        .trim().isNotEmpty() &&
                            findViewById<EditText>(R.id.login_password).text.toString().trim()
                                .isNotEmpty()
                }
            })
        findViewById<EditText>(R.id.login_password).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    findViewById<QMUIAlphaImageButton>(
                        R.id.login
                    ).isEnabled = findViewById<EditText>(R.id.login_account).text.toString()
                        .trim().isNotEmpty() &&
                            findViewById<EditText>(R.id.login_password).text.toString().trim()
                                .isNotEmpty()
                }
            })
    }

    private fun checkLoginAccount() {
        val account = findViewById<EditText>(R.id.login_account).text.toString()
        if (account.isEmpty()) {
            showToast("请输入账号")
            return
        }
        val password = findViewById<EditText>(R.id.login_password).text.toString()
        if (password.isEmpty()) {
            showToast("请输入密码")
            return
        }
        showLoadingMessage("正在登录")
        loginWithPassword(account, password, "1")

    }

    fun loginPasswordBtnClick(view: View) {
        if (view == findViewById<QMUIAlphaImageButton>(R.id.login_password_op)) {
            findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected =
                !findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected
            if (findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected) {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op).setImageResource(R.mipmap.ic_public_pws_show)
                findViewById<EditText>(R.id.login_password).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op).setImageResource(R.mipmap.ic_public_pws_hide)
                findViewById<EditText>(R.id.login_password).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            findViewById<EditText>(R.id.login_password).setSelection(
                findViewById<EditText>(R.id.login_password).length()
            )
        } else if (view == findViewById<QMUIAlphaImageButton>(R.id.login_turn_code)) {
            finish()
        } else if (view == findViewById<QMUIAlphaImageButton>(R.id.login)) {
            showPolicyAgreeDialog(findViewById<ImageView>(R.id.login_policy_agree)) {
                checkLoginAccount()
            }
        }
    }

    class ThrottledClickListener(
        private val view: View,
        private val interval: Long,
        private val activity: LoginPasswordActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val curTime = System.currentTimeMillis()
            if (curTime - ClickTimeUtil.getLastClickTime(view) > interval || view is Checkable) {
                ClickTimeUtil.setLastClickTime(view, curTime)
                view as QMUIAlphaImageButton
                activity.finish()
            }
        }

    }

}
