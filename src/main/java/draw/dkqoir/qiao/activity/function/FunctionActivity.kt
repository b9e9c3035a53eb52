/*
 * A screen bound to activity_function whose only behaviour is a back arrow that closes it.
 */
package draw.dkqoir.qiao.activity.function

import android.widget.ImageView
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ad.BaseActivity

class FunctionActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_function
    }

    override fun init() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

}
