/*
 * Lets a user sign in with an account and a password. init sets up the shared login views and
 * keeps the login button enabled only while both fields hold non-blank text. loginPasswordBtnClick
 * handles taps by comparing the tapped view with each known control. A login tap goes ahead only
 * when the policy checkbox image is selected. It then runs checkLoginAccount, which hands the raw
 * field text to loginWithPassword with the literal type "1".
 */
package com.draletro.drawcm.loginAndVip.ui

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R

class LoginPasswordActivity : BaseLoginActivity() {
    /**
     * Looked up again on every access rather than stored in a field.
     */
    override val topBar: QMUITopBarLayout
        get() = findViewById(R.id.topBar)

    override fun onLoginSucceeded() {
    }

    override fun getLayoutId(): Int {
        return R.layout.login_password_activity
    }

    override fun init() {
        setupLoginViews()
        // The button starts disabled and changes only when the text in either field changes.
        findViewById<QMUIAlphaImageButton>(R.id.login).isEnabled = false
        findViewById<EditText>(R.id.login_account).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                // Each watcher re-checks both fields, so editing either one updates the button.
                // Trimming means input of only spaces, such as "   " with password "abc", still
                // leaves the button disabled.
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

                // This repeats the rule in the account watcher, so any change to the enabling rule
                // has to be made in both places.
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
        // The raw text is tested without trimming. Each early return shows a toast and skips both
        // the loading message and the login call.
        if (account.isEmpty()) {
            showToast("请输入账号")
            return
        }
        val password = findViewById<EditText>(R.id.login_password).text.toString()
        if (password.isEmpty()) {
            showToast("请输入密码")
            return
        }
        // The loading message appears before loginWithPassword is called; this method never
        // dismisses it.
        showLoadingMessage("正在登录")
        loginWithPassword(account, password, "1")

    }

    fun loginPasswordBtnClick(view: View) {
        // The selected flag of login_password_op holds the visibility state, and both the eye icon
        // and the password masking follow it.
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
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text.
            findViewById<EditText>(R.id.login_password).setSelection(
                findViewById<EditText>(R.id.login_password).length()
            )
        } else if (view == findViewById<QMUIAlphaImageButton>(R.id.login_turn_code)) {
            finish()
        } else if (view == findViewById<QMUIAlphaImageButton>(R.id.login)) {
            // The consent state is the selected flag of login_policy_agree, which only the
            // login_policy branch below toggles.
            if (findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
                checkLoginAccount()
            } else {
                showTip(topBar, "请阅读并同意隐私政策和用户协议")
            }
        } else if (view == findViewById<View>(R.id.login_policy)) {
            val agree = findViewById<ImageView>(R.id.login_policy_agree)
            // Each tap on login_policy flips the flag and swaps the checkbox icon to match.
            agree.isSelected = !agree.isSelected
            agree.setImageResource(if (agree.isSelected) R.mipmap.login_checkbox_sel else R.mipmap.login_checkbox_nor)
        }
    }

}
