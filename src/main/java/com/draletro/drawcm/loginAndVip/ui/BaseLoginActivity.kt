/*
 * Runs the shared login flow for login screens. A subclass supplies the top bar, calls
 * setupLoginViews to register the result launchers, and then starts WeChat, Huawei or password
 * login from its own views. WeChat login trades an authorization code for a token, fetches the
 * profile and registers the openid as both username and password with login type "2". Huawei login
 * signs in silently or through the authorization page and registers the openId with type "4".
 * Registration falls back to password login on server code 1, and a successful login saves the
 * user, may open the VIP center, and replaces this screen with MainActivity.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.draletro.drawcm.App
import com.draletro.drawcm.ad.AdConfig
import com.draletro.drawcm.activity.MainActivity
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.loginAndVip.HashUtils
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.WechatAuthManager
import com.draletro.drawcm.loginAndVip.model.ApiModel
import com.draletro.drawcm.loginAndVip.wechatpay.WechatLoginModel
import com.draletro.drawcm.loginAndVip.wechatpay.WechatUserInfo
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.litepal.R
import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
abstract class BaseLoginActivity : BaseActivity() {

    /**
     * Subclasses supply the top bar; it holds the back button and receives the tips from every
     * failure path below.
     */
    protected abstract val topBar: QMUITopBarLayout

    /**
     * Set from the "isBuy" extra in initTopBar. When it is true and the saved user is not VIP
     * after login, the VIP center is opened before MainActivity.
     */
    protected var buyRequested = false
        private set
    /**
     * Assigned in setupLoginViews. registerForActivityResult must be called before the activity
     * reaches the started state, so setupLoginViews has to run during creation.
     */
    private lateinit var mHuaweiLogin: ActivityResultLauncher<Intent>
    /**
     * Protected so subclasses can launch other login screens with it; only a RESULT_OK from them
     * finishes this screen and opens MainActivity.
     */
    protected lateinit var mOtherLogin: ActivityResultLauncher<Intent>

    override fun onPreInit() = QMUIStatusBarHelper.translucent(this)

    protected abstract fun onLoginSucceeded()

    /**
     * Call once, after the layout is set, because the Huawei, WeChat and top-bar steps look up
     * views by id.
     */
    protected fun setupLoginViews() {
        initTopBar()
        initHuaweiLogin()
        initWechatLogin()
        initOtherLoginLauncher()
    }

    private fun initTopBar() {
        val backView = topBar.addLeftBackImageButton()
        // A 200 ms interval means a second tap within 200 ms of an accepted one is ignored.
        backView.setOnClickListener(ThrottledClickListener(backView, 200, this))
        topBar.updateBottomSeparatorColor(0)
        // The current value, false by default, is kept when the extra is absent.
        buyRequested = intent.getBooleanExtra("isBuy", buyRequested)
    }

    private fun initHuaweiLogin() {
        val loginHuaWei = findViewById<View>(draw.dkqoir.qiao.R.id.login_huawei)
        // The Huawei button is visible only on the Huawei channel and on a Huawei device.
        loginHuaWei.setVisibility(
            if (AdConfig.isHuaweiChannel() && QMUIDeviceHelper.isHuawei()) View.VISIBLE else View.GONE
        )
        mHuaweiLogin = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult(),
            { result -> handleHuaweiSignInResult(result) })
    }

    private fun initWechatLogin() {
        if ("YOUR_WECHAT_APP_ID".isEmpty()) {
            val loginWeChat = findViewById<View>(draw.dkqoir.qiao.R.id.login_wechat)
            loginWeChat.setVisibility(View.GONE)
        } else {
            // Registering the app id with the WeChat API lets later WeChat authorization requests
            // reach the WeChat client.
            val wxApi = WXAPIFactory.createWXAPI(
                this, "YOUR_WECHAT_APP_ID", false
            )
            wxApi.registerApp("YOUR_WECHAT_APP_ID")
        }
    }

    private fun initOtherLoginLauncher() {
        mOtherLogin = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult(),
            { result -> handleOtherLoginResult(result) })
    }

    protected fun startWechatLogin() {
        // 同意隐私协议
        val agree = findViewById<ImageView>(draw.dkqoir.qiao.R.id.login_policy_agree)
        // Login does not start until the privacy agreement checkbox is selected.
        if (!agree.isSelected) {
            showTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        WechatAuthManager.register(this, "YOUR_WECHAT_APP_ID")
        WechatAuthManager.getInstance().login(object : WechatAuthManager.WechatLoginCallback {
            // Success delivers a one-time authorization code, which starts the token exchange.
            override fun onSuccess(code: String) {
                fetchWechatAccessToken(code)
            }

            override fun onError() {
                showTip(topBar, "登录失败")
            }

            override fun onCancel() {
                showTip(topBar, "用户取消")
            }
        })
    }

    private fun fetchWechatAccessToken(code: String) {
        // The loading indicator shown here stays up across the token, profile and register
        // requests until a result or an error hides it.
        showLoading("正在登录")
        val url = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code
        )
        RxHttp.get(url)
            .asClass(WechatLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { this.onWechatTokenSuccess(it) },
                { this.onWechatTokenError(it) }
            )
    }

    private fun onWechatTokenSuccess(response: WechatLoginModel) {
        // Both the openid and the access token are needed to read the user profile.
        fetchWechatUserInfo(response.openid, response.access_token)
    }

    private fun onWechatTokenError(throwable: Throwable) {
        hideLoading()
        showTip(topBar, "登录失败，请重试")
    }

    private fun fetchWechatUserInfo(openid: String, accessToken: String) {
        val url = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            accessToken, openid
        )
        RxHttp.get(url)
            .asClass(WechatUserInfo::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { this.handleWechatUserInfo(it) },
                { this.onWechatUserInfoError(it) }
            )
    }

    private fun handleWechatUserInfo(response: WechatUserInfo) {
        // WeChat reports failures in the response body through errcode, so a response with a
        // non-empty errcode is treated as a failed login.
        if (response.errcode.isNullOrEmpty()) {
            // 注册接口
            registerAccount(response.nickname, response.openid, response.openid, "2")
        } else {
            hideLoading()
            showTip(topBar, "登录失败，请重试")
        }
    }

    private fun onWechatUserInfoError(throwable: Throwable) {
        hideLoading()
        showTip(topBar, "登录失败，请重试")
    }

    /**
     * 华为账号登录：先静默登录，失败时再拉起授权页
     */
    protected fun startHuaweiLogin() {
        // 同意隐私协议
        val agree = findViewById<ImageView>(draw.dkqoir.qiao.R.id.login_policy_agree)
        if (!agree.isSelected) {
            showTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        val authParams: AccountAuthParams =
            AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
        val authService = AccountAuthManager.getService(this, authParams)
        // Silent sign-in needs no UI when the account has already authorized the app; the
        // listeners below receive the outcome.
        val task = authService.silentSignIn()
        task.addOnSuccessListener { onHuaweiSilentSignInSuccess(it) }
        task.addOnFailureListener { exception -> onHuaweiSilentSignInError(authService, exception) }
    }

    private fun onHuaweiSilentSignInSuccess(authAccount: AuthAccount) {
        loginWithHuaweiAccount(authAccount)
    }

    private fun onHuaweiSilentSignInError(authService: AccountAuthService, exception: Exception) {
        // Only an ApiException opens the interactive authorization page. Its result returns
        // through mHuaweiLogin to handleHuaweiSignInResult.
        if (exception is ApiException) {
            // 静默登录失败
            val intent = authService.getSignInIntent()
            intent.putExtra("intent.extra.isfullscreen", true)
            mHuaweiLogin.launch(intent)
        } else {
            showTip(topBar, "华为账号登录失败")
        }
    }

    private fun loginWithHuaweiAccount(authAccount: AuthAccount) {
        // Loading is shown here rather than in startHuaweiLogin, so silent sign-in and the
        // authorization page share one entry into registration.
        showLoading("正在登录")
        registerAccount(
            authAccount.displayName,
            authAccount.openId,
            authAccount.openId,
            "4"
        )
    }

    private fun handleHuaweiSignInResult(result: ActivityResult) {
        // A result without data is ignored, with no tip.
        val data = result.getData() ?: return
        val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data)
        if (authAccountTask.isSuccessful) {
            // 使用华为帐号登录成功的处理逻辑
            loginWithHuaweiAccount(authAccountTask.result)
        } else {
            // 使用华为帐号登录失败的处理逻辑
            showTip(
                topBar,
                "华为账号登录失败\n" + AppConfig.getErrorMessage((authAccountTask.exception as ApiException).getStatusCode())
            )
        }
    }

    private fun handleOtherLoginResult(result: ActivityResult) {
        // Other result codes leave this screen open.
        if (result.getResultCode() == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            startActivity(Intent(mContext, MainActivity::class.java))
            finish()
        }
    }

    /**
     * The password is sent as its uppercase MD5 hash, and that same hash is stored on the saved
     * user.
     */
    protected fun loginWithPassword(name: String, password: String, loginType: String) {
        val md5Pwd = HashUtils.md5Upper(password)
        val param = RxHttp.postForm("api/doLoginOnNew")
        param.add("appid", "YOUR_APP_ID")
        param.add("username", name)
        param.add("pwd", md5Pwd)
        param.add("loginType", loginType)
        param.add("appname", getString(R.string.app_name))
        param.add("packageName", App.getInstance().packageName)
        param.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { model: ApiModel -> handleLoginResult(md5Pwd, model) },
                { throwable: Throwable -> handleLoginError(throwable) }
            )
    }

    private fun handleLoginResult(md5Pwd: String, model: ApiModel) {
        hideLoading()
        // Only code 200 counts as success.
        if (model.code == 200) {
            // onLoginSucceeded runs before saveUser, so the subclass hook cannot rely on
            // UserManager already holding the new user.
            onLoginSucceeded()
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            val user = model.obj
            user.password = md5Pwd
            UserManager.getInstance().saveUser(user)
            // isVip is checked after saveUser, so it reflects the user this response returned.
            if (buyRequested && !UserManager.getInstance().isVip()) {
                VipCenterActivity.start(mContext)
            }
            // RESULT_OK tells a caller that started this screen for a result that login succeeded.
            setResult(Activity.RESULT_OK)
            startActivity(Intent(mContext, MainActivity::class.java))
            finish()
        } else if (TextUtils.isEmpty(model.msg)) {
            showTip(topBar, "网络异常，请重试！")
        } else {
            showTip(topBar, model.msg)
        }
    }

    private fun handleLoginError(throwable: Throwable) {
        hideLoading()
        showTip(topBar, "登录失败")
    }

    /**
     * Creates the account on the server. For WeChat and Huawei logins, username and password are
     * both the platform's openid.
     */
    protected fun registerAccount(
        nickName: String,
        username: String,
        password: String,
        loginType: String,
    ) {
        val md5Pwd = HashUtils.md5Upper(password)
        val param = RxHttp.postForm("api/doRegisterOnNew")
        param.add("appid", "YOUR_APP_ID")
        param.add("username", username)
        param.add("pwd", md5Pwd)
        param.add("loginType", loginType)
        param.add("nickName", nickName)
        param.add("appname", getString(R.string.app_name))
        param.add("packageName", App.getInstance().packageName)
        param.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { model: ApiModel ->
                    this.handleRegisterResult(
                        md5Pwd,
                        username,
                        password,
                        loginType,
                        model
                    )
                },
                { throwable: Throwable -> handleRegisterError(throwable) }
            )
    }

    private fun handleRegisterResult(
        md5Pwd: String,
        username: String,
        password: String,
        loginType: String,
        model: ApiModel,
    ) {
        // Code 200 is handled exactly like a successful password login: hide loading, notify the
        // subclass, save the user with the hashed password, then open the VIP center or
        // MainActivity.
        if (model.code == 200) {
            hideLoading()
            onLoginSucceeded()
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            val user = model.obj
            user.password = md5Pwd
            UserManager.getInstance().saveUser(user)
            if (buyRequested && !UserManager.getInstance().isVip()) {
                VipCenterActivity.start(mContext)
            }
            setResult(Activity.RESULT_OK)
            startActivity(Intent(mContext, MainActivity::class.java))
            finish()
        } else if (model.code == 1) {
            // 账号已存在，改走登录
            loginWithPassword(username, password, loginType)
        } else {
            // Any code other than 200 and 1 ends here. With code 1, the loading indicator instead
            // stays visible through the follow-up login request.
            hideLoading()
            if (TextUtils.isEmpty(model.msg)) {
                showTip(topBar, "网络异常，请重试！")
            } else {
                showTip(topBar, model.msg)
            }
        }
    }

    private fun handleRegisterError(throwable: Throwable) {
        hideLoading()
        // Transport failures show the network tip, not the login-failed text.
        showTip(topBar, "网络异常，请重试！")
    }
}
