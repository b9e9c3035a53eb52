/*
 * Shows one of several policy documents in a WebView, chosen by the "type" extra passed to
 * launcher.start. Types 0 and 3 first ask the server for a page URL and fall back to a bundled
 * asset on failure; other types load an asset directly. Each time a page finishes loading,
 * injectPageInfo may fill the page with device and app details; for type 0 this happens only on
 * the fallback. Back navigation steps through web history before leaving the screen.
 */
package com.draletro.drawcm.activity

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import com.draletro.drawcm.ad.AdSdkUtils
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.loginAndVip.ApiUrls
import com.draletro.drawcm.loginAndVip.model.ChannelIdConfig
import com.draletro.drawcm.loginAndVip.model.PolicyInfoModel
import com.rxjava.rxlife.RxLife
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class PrivacyActivity: BaseActivity() {
    /**
     * Set from the intent in init and defaults to 0; it selects both the title and the source of
     * the page.
     */
    private var pageType = 0
    /**
     * Set when the server page cannot be used; for type 0 it decides whether the finished page
     * receives the injected details.
     */
    private var loadFailed = false

    class PolicyInfoParser : SimpleParser<PolicyInfoModel>()

    override fun getLayoutId() = R.layout.activity_privacy

    private fun loadDefaultPage() {
        if (pageType == 3) {
            webView.loadUrl("file:///android_asset/policy_sdk_list.html")
        } else {
            webView.loadUrl("file:///android_asset/privacy_policy.html")
        }
    }

    /**
     * Calls JavaScript setters in the loaded page with the OS, app, device, company and app-name
     * values and ignores their results. The calls need a finished page, which is why the
     * page-finished listener triggers this method.
     */
    private fun injectPageInfo() {
        webView.evaluateJavascript("setOSVersion('${Build.VERSION.RELEASE}')") {
        }
        webView.evaluateJavascript("setAppVersion('4.8.5')") {
        }
        webView.evaluateJavascript("setPhoneModel('${Build.MODEL}')") {
        }
        webView.evaluateJavascript("setPhoneBrand('${Build.BRAND}')") {
        }
        webView.evaluateJavascript("setSDKVersion('${Build.VERSION.SDK_INT}')") {
        }
        webView.evaluateJavascript("setCompany('${getString(R.string.companyname)}')") {
        }
        webView.evaluateJavascript("textModify('${getString(R.string.app_name)}')") {

        }
        webView.evaluateJavascript("setVipContent('保存文件、上传文件、高清保存、无水印保存、公式手册、几何计算、单位换算、函数计算、去广告')") {
        }

        // The personalized-ad notice is added only while AdSdkUtils.opNoticeState() returns true.
        if (AdSdkUtils.opNoticeState()) {
            webView.evaluateJavascript("setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')") {
            }
        }

        // The contact line is added only when the channel resource equals "xiaomi".
        if ("xiaomi" == getString(R.string.channel)) {
            webView.evaluateJavascript("setQQ('或者添加QQ：1234567890与我们取得联系。')") {
            }
        }
    }

    private fun requestPolicy() {
        showLoading("加载中...")
        // Type 3 requests the third-party SDK list and every other type requests the privacy
        // policy. RxLife delivers the result on the main thread, tied to this activity's
        // lifecycle.
        RxHttp.postForm((if (pageType == 3) "api/getPrivateSdkInfo" else "api/getPolicyInfo"))
            .add("umengid", "draw.dkqoir.qiao")
            .add("channelId", ChannelIdConfig.getValue())
            .asParser(PolicyInfoParser())
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                println("onNext: $it")
                // Only code 200 uses the server page, built as baseUrl plus the returned relative
                // pageUrl. Any other code, like a network error, falls back to the bundled asset
                // for the same type.
                if (it.code == 200) {
                    webView.loadUrl(ApiUrls.baseUrl + it.obj.pageUrl)
                } else {
                    loadFailed = true
                    loadDefaultPage()
                }
            }, {
                hideLoading()
                loadFailed = true
                println("onError: ${it.printStackTrace()}")
                loadDefaultPage()
            })
    }


    override fun doOnBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.doOnBackPressed()
        }
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }

        pageType = intent.getIntExtra("type", 0)
        webView.settings.defaultTextEncodingName = "UTF-8"


        // For type 0 the server page is shown as it is, so injection happens only on the asset
        // fallback; every other type is injected after each load finishes.
        webView.setOnPageFinishedListener {
            if (pageType == 0) {
                if (loadFailed) {
                    injectPageInfo()
                }
            } else {
                injectPageInfo()
            }
        }

        // The back key-down is consumed only while web history exists. Otherwise the listener
        // returns false so the activity handles back and closes.
        webView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack()
                    } else {
                        return@setOnKeyListener false
                    }
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        when (pageType) {
            0 -> {
                topBar.setTitle("隐私政策")
                requestPolicy()
            }
            1 -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
            2 -> {
                topBar.setTitle("购买须知")
                webView.loadUrl("file:///android_asset/vip.html")
            }
            3 -> {
                topBar.setTitle("第三方信息共享清单")
                requestPolicy()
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


    companion object launcher {
        @JvmStatic
        fun start(context: Context?, type:Int){
            // A null context makes the call do nothing.
            context ?: return
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }
}
