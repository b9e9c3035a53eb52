/*
 * Shows a policy or agreement page in a web view and picks its title and content from the integer
 * "type" extra that start puts on the intent. Types 0 and 3 ask the server for a page path and
 * fall back to a bundled asset when the request fails or returns a non-200 code. Other types load
 * a bundled asset directly. When a page finishes loading, injectPageData pushes device and app
 * details into the page's script functions; for type 0 this only happens after the fallback was
 * used. The top-bar back button and the back key both step back through web history before the
 * screen closes.
 */
package draw.dkqoir.qiao.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.KeyEvent

import com.rxjava.rxlife.f_2

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ad.AdNoticeHelper
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.loginAndVip.model.ChannelIdConfig
import draw.dkqoir.qiao.loginAndVip.model.PolicyInfoModel

import kotlinx.android.synthetic.main.activity_privacy.*

import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class PrivacyActivity : BaseActivity() {

    /**
     * Set once in init from the "type" extra, defaulting to 0; it decides the title, where the
     * content comes from, the fallback asset and when page data is injected.
     */
    private var pageType = 0
    /**
     * Set only by loadPolicyInfo when the request fails or the response code is not 200, and never
     * reset.
     */
    private var loadFailed = false

    override fun getLayoutId() = R.layout.activity_privacy

    @SuppressLint("CheckResult")
    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        pageType = intent.getIntExtra("type", 0)
        webView.settings.defaultTextEncodingName = "UTF-8"
        // Type 0 injects only when loadFailed is already set, so a server page loaded with code
        // 200 gets no injection. Every other type injects on each finished load, including later
        // navigations inside the page.
        webView.setOnPageFinishedListener {
            when (pageType) {
                0 -> if (loadFailed) injectPageData()
                else -> injectPageData()
            }
        }
        // Consumes the back key-down only when the web view has history to go back to; returning
        // false lets the key reach the activity.
        webView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack()
                    return@setOnKeyListener true
                }
            }
            false
        }
        // Type 1 and any unlisted value fall through to else and show the user agreement.
        when (pageType) {
            0 -> {
                topBar.setTitle("隐私政策")
                loadPolicyInfo()
            }

            2 -> {
                topBar.setTitle("购买须知")
                webView.loadUrl("file:///android_asset/vip.html")
            }

            3 -> {
                topBar.setTitle("第三方信息共享清单")
                loadPolicyInfo()
            }

            4 -> {
                topBar.setTitle("用户资料信息")
                webView.loadUrl("file:///android_asset/policy_user_info.html")
            }

            5 -> {
                topBar.setTitle("用户身份信息")
                webView.loadUrl("file:///android_asset/policy_user_id_card_info.html")
            }

            6 -> {
                topBar.setTitle("用户服务内容信息")
                webView.loadUrl("file:///android_asset/policy_user_service_info.html")
            }

            7 -> {
                topBar.setTitle("设备信息")
                webView.loadUrl("file:///android_asset/policy_user_device_info.html")
            }

            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun loadPolicyInfo() {
        showLoadingMessage("加载中...")
        // For example, type 3 posts to "api/getPrivateSdkInfo" and type 0 posts to
        // "api/getPolicyInfo".
        val url =
            if (pageType == 3) {
                "api/getPrivateSdkInfo"
            } else {
                "api/getPolicyInfo"
            }
        // The response is parsed as PolicyInfoModel and passed through f_2.c(this) before
        // subscribing; both handlers dismiss the loading dialog first.
        RxHttp.postForm(url).add("umengid", "draw.dkqoir.qiao")
            .add("channelId", ChannelIdConfig.getValue())
            .asParser(object : SimpleParser<PolicyInfoModel>() {}).to(f_2.c(this))
            .subscribe({
                dismissLoadingDialog()
                println("onNext: $it")
                // Only code 200 uses the server page, whose pageUrl is appended to the fixed host
                // path.
                if (it.code == 200) {
                    webView.loadUrl("http://203.0.113.10/m/${it.obj.pageUrl}")
                    return@subscribe
                }
                // The flag is set before the fallback loads, so the page-finished listener sees it
                // when that page completes and injects the data for type 0.
                loadFailed = true
                loadFallbackPage()
            }, {
                dismissLoadingDialog()
                loadFailed = true
                println("onError: ${it.printStackTrace()}")
                loadFallbackPage()
            })
    }

    /**
     * Only called for types 0 and 3, so the else branch serves type 0.
     */
    private fun loadFallbackPage() {
        if (pageType == 3) {
            webView.loadUrl("file:///android_asset/policy_sdk_list.html")
        } else {
            webView.loadUrl("file:///android_asset/privacy_policy.html")
        }
    }

    override fun doOnBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.doOnBackPressed()
        }
    }

    // Passes device and app details to the page's script functions
    @SuppressLint("CheckResult")
    private fun injectPageData() {
        // Each value is placed inside a single-quoted script string, and the empty callbacks
        // discard the script results.
        webView.evaluateJavascript(
            "setOSVersion('${Build.VERSION.RELEASE}')"
        ) {}
        webView.evaluateJavascript(
            "setAppVersion('4.5.4')"
        ) {}
        webView.evaluateJavascript(
            "setPhoneModel('${Build.MODEL}')"
        ) {}
        webView.evaluateJavascript(
            "setPhoneBrand('${Build.BRAND}')"
        ) {}
        webView.evaluateJavascript(
            "setSDKVersion('${Build.VERSION.SDK_INT}')"
        ) {}
        webView.evaluateJavascript(
            "setCompany('${getString(R.string.company)}')"
        ) {}
        webView.evaluateJavascript(
            "textModify('${getString(R.string.app_name)}')"
        ) {}
        webView.evaluateJavascript(
            "setVipContent('函数绘图、单位换算、几何计算、公式手册、无广告打扰等')"
        ) {}

        // The ad-personalisation notice is sent only when AdNoticeHelper.opNoticeState() returns
        // true.
        if (AdNoticeHelper.opNoticeState()) {
            webView.evaluateJavascript(
                "setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')"
            ) {}
        }
        val channelId = getString(R.string.channelId)
        // The extra contact line is sent only when the channelId string resource equals "xiaomi".
        if ("xiaomi" == channelId) {
            webView.evaluateJavascript(
                "setQQ('或者添加QQ：123456789与我们取得联系。')"
            ) {}
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, type: Int) {
            // A null context is ignored and nothing is started.
            if (context == null) {
                return
            }
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }
}
