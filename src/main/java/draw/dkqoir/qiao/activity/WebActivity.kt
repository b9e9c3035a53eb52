/*
 * Shows a web page in a WebView. start() passes a title and a url as intent extras, and init()
 * reads them back under the same keys.
 */
package draw.dkqoir.qiao.activity

import draw.dkqoir.qiao.R
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.util.click.singleClick
import kotlinx.android.synthetic.main.activity_web.*
import org.jetbrains.anko.startActivity

class WebActivity : BaseActivity() {
    override fun init() {
        val url = intent.getStringExtra("url")
        // Without a url there is nothing to load, so the activity closes at once.
        if (url.isNullOrEmpty()) {
            finish()
        } else {
            topBar.setTitle(intent.getStringExtra("title"))
            val backButton = topBar.addLeftBackImageButton()
            backButton.singleClick { finish() }
            // This lets the page's viewport meta tag set the layout width.
            webView.settings.useWideViewPort = true
            webView.loadUrl(url)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    companion object {
        fun start(context: android.content.Context, title: String, url: String) {
            context.startActivity<WebActivity>("title" to title, "url" to url)
        }
    }
}
