/*
 * Loads a payment order page in a WebView and sends alipay links to an installed app through
 * ACTION_VIEW. Callers pass the order URL through createIntent, and init finishes at once if that
 * URL is absent or empty. A successful app launch sets payStarted. The next onResume clears the
 * flag and shows a dialog that cannot be cancelled, whose two buttons both set RESULT_OK and
 * finish. The loading indicator hides when page progress reaches 100, and any SSL error cancels
 * the load.
 */
package draw.dkqoir.qiao.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.base.WebActivity

@SuppressLint("all")
class AliPayActivity : WebActivity() {

    companion object AliPayLauncher {
        /**
         * This one key is shared by createIntent and init.
         */
        private const val ORDER_URL = "OrderUrl"

        fun createIntent(context: Context?, orderUrl: String): Intent {
            return Intent(context, AliPayActivity::class.java).apply {
                putExtra(ORDER_URL, orderUrl)
            }
        }
    }

    /**
     * Set only after startActivity succeeds, then cleared in onResume, so the result dialog
     * appears once per app launch.
     */
    private var payStarted = false

    override fun init() {
        val orderUrl = intent.getStringExtra(ORDER_URL)
        if (orderUrl.isNullOrEmpty()) {
            finish()
            return
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("确认订单")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        findViewById<WebView>(R.id.webView).settings.apply {
            javaScriptEnabled = true
            defaultTextEncodingName = "UTF-8"
            javaScriptCanOpenWindowsAutomatically = true
        }
        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    hideLoading()
                }
            }
        }
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // On any certificate error the load is cancelled instead of continuing.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                // Alipay scheme links are handed to the Alipay app, web links stay in the page
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    launchPaymentIntent(url)
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    findViewById<WebView>(R.id.webView).loadUrl(url)
                }
                // Returns true for every URL, so URLs matching neither branch are neither loaded
                // nor launched.
                return true
            }
        }
        loadAd()

        System.out.println("orderUrl=$orderUrl")
        findViewById<WebView>(R.id.webView).loadUrl(orderUrl)
    }

    override fun onResume() {
        super.onResume()
        // Back from the payment app: ask the user about the payment result
        if (payStarted) {
            payStarted = false
            showPaymentConfirm()
        }
    }

    private fun launchPaymentIntent(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // startActivity throws when no app handles the URL. In that case payStarted stays
            // false and a tip asks the user to install the app.
            context.startActivity(intent)
            payStarted = true
        } catch (e: Exception) {
            e.printStackTrace()
            showTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请先安装支付宝，再发起支付")
        }
    }

    private fun showPaymentConfirm() {
        val dialog = Dialog(context, 2131820792)
        // Back presses and outside taps cannot close the dialog, so the user must press one of its
        // buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        dialog.setContentView(2131427472)
        // Both buttons share this listener, so either choice ends the screen with RESULT_OK.
        val confirmListener = View.OnClickListener {
            dialog.dismiss()
            setResult(RESULT_OK)
            finish()
        }

        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_unpaid)
            .setOnClickListener(confirmListener)
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_paid)
            .setOnClickListener(confirmListener)
        dialog.show()
    }

    override fun getLayoutId(): Int {
        return 2131427467
    }
}
