package draw.dkqoir.qiao.activity.function

import android.widget.ImageView
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ad.BaseActivity

class FunctionActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return 2131427377
    }

    override fun init() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

}
