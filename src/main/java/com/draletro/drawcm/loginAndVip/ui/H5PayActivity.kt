/*
 * Shows the order page in a WebView and turns its outcome into this activity's result. The back
 * button, the top bar's back arrow and a resume after h5Loading was set each post the order code
 * to api/order/queryStatus and then finish. The code is read back from the url extra's "code"
 * query parameter, so that url must carry one. h5Loading lives in the companion, so every instance
 * shares one flag.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.entity.WebAppInterface
import com.draletro.drawcm.loginAndVip.model.OrderStatusModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import draw.dkqoir.qiao.R
import rxhttp.wrapper.param.RxHttp

/**
 * The H5 order page of a VIP purchase. Leaving it, or coming back to it after the page started paying, asks the
 * server about the order: RESULT_OK only when the server says it is paid.
 */
class H5PayActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_h5_pay

    @SuppressLint("SetJavaScriptEnabled")
    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        // Any payType other than "wxpay" gets the Alipay title.
        topBar.setTitle(if (intent.getStringExtra("payType") == "wxpay") "微信支付" else "支付宝支付")
        topBar.addLeftBackImageButton().setOnClickListener { queryOrderStatus() }
        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            // The page's script reaches WebAppInterface under the name "android".
            addJavascriptInterface(WebAppInterface(mContext), "android")
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("url") ?: "")
        }
    }

    override fun onResume() {
        super.onResume()
        if (h5Loading) {
            // Cleared before the query, so later resumes do not ask again until the flag is set
            // anew.
            h5Loading = false
            queryOrderStatus()
        }
    }

    override fun doOnBackPressed() {
        queryOrderStatus()
    }

    private fun queryOrderStatus() {
        RxHttp.postForm("api/order/queryStatus")
            .add("code", Uri.parse(intent.getStringExtra("url") ?: "").getQueryParameter("code"))
            .asClass(OrderStatusModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // Any other answer or a network error finishes without a result, which the caller
                // reads as RESULT_CANCELED and treats as unpaid.
                if (it.code == 200 && it.data == 1) setResult(RESULT_OK)
                finish()
            }, { finish() })
    }

    companion object {
        /** Set by the order page's script when it starts paying. */
        private var h5Loading = false

        @JvmStatic
        fun setH5Loading(loading: Boolean) {
            h5Loading = loading
        }

        @JvmStatic
        fun createIntent(context: Context, url: String, payType: String): Intent =
            Intent(context, H5PayActivity::class.java).putExtra("url", url).putExtra("payType", payType)
    }
}
