/*
 * Shared base for login screens that turns a Huawei account sign-in, a WeChat OAuth sign-in, or a
 * username and password supplied by a subclass into one server account session. init wires the
 * Huawei and WeChat buttons, the agreement checkbox and the two result launchers, so it has to run
 * before either lateinit launcher is used. Each third-party button first passes through
 * showPolicyAgreeDialog, and each provider flow ends in registerAccount with its own loginType.
 * registerAccount falls back to loginWithPassword when the server answers code 1, and success in
 * either saves the user, opens MainActivity and finishes with RESULT_OK.
 */
package draw.dkqoir.qiao.loginAndVip.ui.base

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.d_2
import com.rxjava.rxlife.f_2
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.activity.MainActivity
import draw.dkqoir.qiao.activity.PrivacyActivity
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.dialog.PolicyDialog
import draw.dkqoir.qiao.loginAndVip.CustomerServiceConfig
import draw.dkqoir.qiao.loginAndVip.NeteaseSigner
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.dkqoir.qiao.loginAndVip.WechatAuth
import draw.dkqoir.qiao.loginAndVip.model.UserConfigModel
import draw.dkqoir.qiao.loginAndVip.model.WechatLoginModel
import draw.dkqoir.qiao.loginAndVip.model.WechatUserInfo
import draw.app.util.singleClick

import rxhttp.wrapper.param.RxHttp

abstract class BaseLoginActivity : BaseActivity() {

    /**
     * Protected so subclasses can launch other login screens with it; when such a screen returns
     * RESULT_OK, the handler set in init passes RESULT_OK on and finishes this activity too.
     */
    protected lateinit var mOtherLogin: ActivityResultLauncher<Intent>

    /**
     * Interactive Huawei sign-in launcher, assigned in inistHuaweiLogin and used only after silent
     * sign-in fails with an ApiException.
     */
    private lateinit var mHuaweiLogin: ActivityResultLauncher<Intent>

    /**
     * Runs event only once the agreement is accepted: with no agreement view the PolicyDialog
     * always shows; with a checked view event runs at once; with an unchecked view the dialog's
     * runnable first checks the box and swaps in the check image, then runs event.
     */
    protected fun showPolicyAgreeDialog(agreement: ImageView?, event: () -> Unit = {}) {
        if (agreement == null) {
            PolicyDialog(mContext, runnable = { event.invoke() }).show()
        } else {
            if (agreement.isSelected) {
                event.invoke()
            } else {
                PolicyDialog(mContext, runnable = {
                    agreement.isSelected = true
                    agreement.setImageResource(R.mipmap.check)
                    event.invoke()
                }
                ).show()
            }
        }
    }

    /**
     * Tries the no-UI silent sign-in first; on success it goes straight to loginWithHuaweiAccount,
     * an ApiException falls back to the full-screen sign-in intent through mHuaweiLogin, and any
     * other failure only shows a toast.
     */
    private fun startHuaweiSilentSignIn() {
        val authParams = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
        val authService = AccountAuthManager.getService(this, authParams)
        val task = authService.silentSignIn()
        task.addOnSuccessListener {
            loginWithHuaweiAccount(it)
        }.addOnFailureListener {
            if (it is ApiException) {
                val signInIntent = authService.signInIntent
                signInIntent.putExtra("intent.extra.isfullscreen", true)
                mHuaweiLogin.launch(signInIntent)
            } else {
                showToast("华为账号登录失败")
            }
        }
    }

    /**
     * displayName becomes the nickname and openId is used as both username and password, with
     * loginType "4"; the loading dialog shown here is dismissed by registerAccount or
     * loginWithPassword.
     */
    private fun loginWithHuaweiAccount(authAccount: AuthAccount) {
        showLoadingMessage("正在登录")
        val nickName = authAccount.displayName
        val name = authAccount.openId
        val password = authAccount.openId
        registerAccount(nickName, name, password, "4")
    }

    private fun inistHuaweiLogin() {
        val agreement = findViewById<View>(R.id.agreement) as? ImageView

        val huawei = findViewById<View>(R.id.huaweiLogin) as? QMUIAlphaImageButton ?: return
        // Shown only when the vendor string resource equals "huawei" and d_2.g() returns true;
        // otherwise the button is gone but its click handler and the launcher are still set up.
        huawei.visibility = if (getString(R.string.vendor) == "huawei" && d_2.g()) View.VISIBLE else View.GONE
        huawei.singleClick {
            showPolicyAgreeDialog(agreement) {
                startHuaweiSilentSignIn()
            }
        }

        // A result without data is ignored with no toast; otherwise the intent is parsed, and a
        // failed task has its status code mapped to a message by CustomerServiceConfig.
        mHuaweiLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.data == null) {
                return@registerForActivityResult
            }
            val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(it.data)
            if (authAccountTask.isSuccessful) {
                val authAccount = authAccountTask.result
                loginWithHuaweiAccount(authAccount)
            } else {
                val errorCode = (authAccountTask.exception as ApiException).statusCode
                val msg = CustomerServiceConfig.getErrorMessage(errorCode)
                showToast("华为账号登录失败\n$msg")
            }
        }

    }

    /**
     * Gates the WeChat button behind the policy check, then registers the app id with a WXAPI
     * instance.
     */
    private fun initWechatLogin() {
        val agreement = findViewById<View>(R.id.agreement) as? ImageView

        val wechat = findViewById<View>(R.id.wechatLogin) as? QMUIAlphaImageButton ?: return
        wechat.singleClick {
            showPolicyAgreeDialog(agreement) {
                startWechatLogin()
            }
        }
        val appId = "YOUR_WECHAT_APP_ID"
        if (appId.isEmpty()) {
            wechat.visibility = View.GONE
        } else {
            val wxapi = WXAPIFactory.createWXAPI(this, appId, false)
            wxapi.registerApp(appId)
        }
    }

    /**
     * Returns early when there is no agreement view, so in that case the protocol links and the
     * row toggle are not wired either.
     */
    private fun initAgreementViews() {
        val agreement = findViewById<View>(R.id.agreement) as? ImageView ?: return


        val userProtocol = findViewById<View>(R.id.userProtocol) as? TextView
        userProtocol?.singleClick {
            // PrivacyActivity is opened with 0 for the user protocol and 1 for the privacy policy.
            PrivacyActivity.open(mContext, 0)
        }
        val privacyProtocol = findViewById<View>(R.id.privacyProtocol) as? TextView
        privacyProtocol?.singleClick {
            PrivacyActivity.open(mContext, 1)
        }
        val agreementLayout = findViewById<View>(R.id.agreementLayout) as? LinearLayout
        agreementLayout?.singleClick {
            // isSelected is the state that showPolicyAgreeDialog reads, so the image is kept in
            // step with it on every toggle.
            agreement.isSelected = !agreement.isSelected
            if (agreement.isSelected) {
                agreement.setImageResource(R.mipmap.check)
            } else {
                agreement.setImageResource(R.mipmap.uncheck)
            }
        }
    }

    /**
     * Sends the name and the NeteaseSigner-signed password as a form; the caller is expected to
     * have shown the loading dialog, which both callbacks dismiss first.
     */
    protected fun loginWithPassword(name: String, password: String, loginType: String) {
        val encodePassword = NeteaseSigner.sign(password)
        RxHttp.postForm("api/doLoginOnNew")
                .add("appid", "YOUR_SERVER_APP_ID")
                .add("username", name)
                .add("pwd", encodePassword)
                .add("loginType", loginType)
                .add("appname", getString(R.string.app_name))
                .add("packageName", App.getInstance().packageName)
                .asClass(UserConfigModel::class.java)
                .to(f_2.c<UserConfigModel>(this))
                .subscribe(
                        {
                            dismissLoadingDialog()
                            // Any code other than 200 counts as failure and shows the server's
                            // msg, or a generic network toast when msg is empty.
                            if (it.code == 200) {
                                val msg = "登录成功"
                                val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
                                toast.show()

                                val obj = it.obj
                                // The signed value, not the raw password, is stored on the user
                                // object that saveUser persists.
                                obj.password = encodePassword
                                UserManager.getInstance().saveUser(obj)

                                MainActivity.start(mContext)

                                // RESULT_OK before finish tells a caller that launched this screen
                                // for a result that login succeeded.
                                setResult(Activity.RESULT_OK)
                                finish()
                            } else {
                                if (TextUtils.isEmpty(it.msg)) {
                                    showToast("网络异常，请重试！")
                                } else {
                                    showToast(it.msg)
                                }
                            }
                        },
                        {
                            dismissLoadingDialog()
                            showToast("登录失败")
                        }
                )
    }

    /**
     * Same form as loginWithPassword plus nickName; for a Huawei account with openId X it sends
     * username X, pwd sign(X) and loginType "4".
     */
    protected fun registerAccount(nickName: String, username: String, password: String, loginType: String) {
        val encodePassword = NeteaseSigner.sign(password)

        RxHttp.postForm("api/doRegisterOnNew")
                .add("appid", "YOUR_SERVER_APP_ID")
                .add("username", username)
                .add("pwd", encodePassword)
                .add("loginType", loginType)
                .add("nickName", nickName)
                .add("appname", getString(R.string.app_name))
                .add("packageName", App.getInstance().packageName)
                .asClass(UserConfigModel::class.java)
                .to(f_2.c<UserConfigModel>(this))
                .subscribe(
                        {
                            // Dismissal happens inside the branches so the loading dialog stays up
                            // across the code-1 fallback to loginWithPassword.
                            if (it.code == 200) {
                                dismissLoadingDialog()
                                val toast = Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT)
                                toast.show()

                                val obj = it.obj
                                obj.password = encodePassword
                                UserManager.getInstance().saveUser(obj)

                                MainActivity.start(mContext)

                                setResult(Activity.RESULT_OK)
                                finish()
                            } else if (it.code == 1) {
                                // code 1: fall back to logging in with the same credentials
                                loginWithPassword(username, password, loginType)
                            } else {
                                dismissLoadingDialog()
                                if (TextUtils.isEmpty(it.msg)) {
                                    showToast("网络异常，请重试！")
                                } else {
                                    showToast(it.msg)
                                }
                            }
                        },
                        {
                            dismissLoadingDialog()
                            showToast("网络异常，请重试！")
                        }
                )
    }

    /**
     * Registers the app id with WechatAuth before each login; errors and cancels only toast
     * because no loading dialog is shown yet at this point.
     */
    private fun startWechatLogin() {
        WechatAuth.register(this, "YOUR_WECHAT_APP_ID")
        WechatAuth.getInstance().login(object : WechatAuth.Callback {
            override fun onError() {
                showToast("登录失败")
            }

            override fun onCancel() {
                showToast("用户取消")
            }

            // The authorization code from WeChat is exchanged for an access token next.
            override fun onSuccess(code: String) {
                requestWechatAccessToken(code)
            }

        })
    }

    /**
     * Shows the loading dialog and exchanges the code at WeChat's oauth2 endpoint; on success the
     * dialog stays up for the user-info request.
     */
    private fun requestWechatAccessToken(code: String) {
        showLoadingMessage("正在登录")
        val appId = "YOUR_WECHAT_APP_ID"
        val appSecret = "YOUR_WECHAT_APP_SECRET"
        val url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code"
        // Placeholders are filled in order: app id, secret, then code.
        val format = String.format(url, appId, appSecret, code)
        RxHttp.get(format)
                .asClass(WechatLoginModel::class.java)
                .to(f_2.c<WechatLoginModel>(this))
                .subscribe(
                        {
                            val openId = it.openid
                            val accessToken = it.access_token
                            requestWechatUserInfo(openId, accessToken)
                        },
                        {
                            dismissLoadingDialog()
                            showToast("登录失败，请重试")
                        })
    }

    private fun requestWechatUserInfo(openId: String, accessToken: String) {
        val url = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN"
        // Arguments follow the placeholder order: access token first, then openid.
        val format = String.format(url, accessToken, openId)
        RxHttp.get(format)
                .asClass(WechatUserInfo::class.java)
                .to(f_2.c<WechatUserInfo>(this))
                .subscribe(
                        {
                            val code = it.errcode
                            // A null or empty errcode is treated as success; openid then serves as
                            // both username and password with loginType "2".
                            if (code == null || code.isEmpty()) {
                                val nickName = it.nickname
                                val name = it.openid
                                val password = it.openid
                                registerAccount(nickName, name, password, "2")
                            } else {
                                dismissLoadingDialog()
                                showToast("登录失败，请重试")
                            }
                        },
                        {
                            dismissLoadingDialog()
                            showToast("登录失败，请重试")
                        })
    }

    /**
     * Sets up Huawei, WeChat and agreement views in that order, then registers mOtherLogin, so
     * both launchers are assigned before any click can launch them.
     */
    override fun init() {
        inistHuaweiLogin()
        initWechatLogin()
        initAgreementViews()
        mOtherLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only RESULT_OK is passed on; a cancelled secondary screen leaves this activity open.
            if (it.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
