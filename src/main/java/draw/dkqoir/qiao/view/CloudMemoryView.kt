/*
 * Shows a cloud storage quota as text and a progress bar, colored by how full it is. refresh asks
 * getMemory for the totals. getMemory posts a form request for the user's counts, stores them in
 * companion fields, then runs the callback that writes the text, sets the progress and picks the
 * red, orange or default look. The totals live in the companion object, so every instance shares
 * them. Construction reads the type attribute before inflating, so the child views exist before
 * refresh or any show method runs.
 */
package draw.dkqoir.qiao.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.activity.CloudMemoryActivity
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.dkqoir.qiao.loginAndVip.model.UserCountConfigModel
import draw.dkqoir.qiao.loginAndVip.ui.VipActivity
import draw.app.util.FileUtils
import draw.app.util.singleClick

import f.a.a.a.b.b

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

@SuppressLint("SetTextI18n")
class CloudMemoryView : FrameLayout {

    private lateinit var mTitleView: TextView
    private lateinit var mMemoryView: TextView
    private lateinit var mMemoryProgress: ProgressBar
    private lateinit var mMemoryMoreBtn: QMUIAlphaTextView
    private lateinit var mLookBtn: QMUIAlphaTextView

    /**
     * Layout selector read from the type attribute: 0 picks the settings layout, any other value
     * the tool layout.
     */
    private var mType: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * initAttrs runs before init because init picks the layout from mType; the one-argument
     * constructor leaves mType at 0.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initAttrs(attributeSet)
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
        initAttrs(attributeSet)
        init()
    }

    /**
     * With cache false and a nonzero stored total, event runs at once with the stored values;
     * otherwise the counts are fetched again, so refresh's default of true always queries the
     * server.
     */
    private fun getMemory(cache: Boolean,event: () -> Unit) {
        if (mMemory != 0L && !cache) {
            event.invoke()
            return
        }
        val param = RxHttp.postForm("featureUse/getUserCount")
        param.add("appid", "YOUR_APP_ID")
        param.add("type", "3")
        param.add("userId", UserManager.getInstance().userId)
        param.asParser(object : SimpleParser<UserCountConfigModel>() {})
            .d(b.b())
            .h({
                // Any other code uses the default total, as on failure, and still calls event.
                if (it.code == 200) {
                    val data = it.`object`
                    if (data == null) {
                        // TODO 数据 为 null;
                        mMemory = mDefaultMemory
                    } else {
                        // haveNumber becomes the total and useNumber the used amount; remainCount
                        // is only published through remainMemory.
                        remainMemory = (data.remainCount)
                        mUseMemory = (data.useNumber)
                        mMemory = (data.haveNumber)
                    }
                    event()
                } else {
                    mMemory = mDefaultMemory
                    event()
                }

            }, {
                // The second handler also falls back to the 300M default without touching the used
                // amount, and still runs event.
                mMemory = mDefaultMemory
                event()
            })
    }

    private fun init() {
        if (mType == 0) {
            LayoutInflater.from(context).inflate(R.layout.layout_cloud_memory_for_setting, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_cloud_memory_for_tool, this, true)
        }

        mTitleView = findViewById(R.id.title)
        mMemoryView = findViewById(R.id.memory)
        mMemoryProgress = findViewById(R.id.memoryProgress)

        mLookBtn = findViewById(R.id.btn_look)
        mLookBtn.paint.isUnderlineText = true
        mLookBtn.singleClick {
            CloudMemoryActivity.launch(context)
        }

        mMemoryMoreBtn = findViewById(R.id.btn_more)
        mMemoryMoreBtn.paint.isUnderlineText = true
        mMemoryMoreBtn.singleClick {
            VipActivity.launch(context)
        }

    }

    private fun initAttrs(attributeSet: AttributeSet?) {
        if (attributeSet == null) {
            return
        }
        // The attribute array is recycled right after the single read, so it must not be used past
        // this point.
        val typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.CloudMemoryView)
        this.mType = typeArray.getInt(R.styleable.CloudMemoryView_type, this.mType)
        typeArray.recycle()
    }

    private fun showDefault() {
        mLookBtn.setTextColor(mLookColor)
        mTitleView.setTextColor(Color.BLACK)
        mMemoryView.setTextColor(mMemoryColor)
        mMemoryMoreBtn.setTextColor(mOrangeColor)
        mMemoryProgress.progressDrawable =
            ContextCompat.getDrawable(context, R.drawable.drawable_progress_memory)
    }

    private fun showOrange() {
        val color = mOrangeColor
        mLookBtn.setTextColor(color)
        mTitleView.setTextColor(color)
        mMemoryView.setTextColor(color)
        mMemoryMoreBtn.setTextColor(color)
        mMemoryProgress.progressDrawable =
            ContextCompat.getDrawable(context, R.drawable.drawable_progress_memory_yellow)
    }

    private fun showRed() {
        val color = Color.RED
        mLookBtn.setTextColor(color)
        mTitleView.setTextColor(color)
        mMemoryView.setTextColor(color)
        mMemoryMoreBtn.setTextColor(color)
        // Red is the only state that sets progress itself; the other branches of refresh set it
        // before calling their show method.
        mMemoryProgress.progress = 100
        mMemoryProgress.progressDrawable =
            ContextCompat.getDrawable(context, R.drawable.drawable_progress_memory_red)
    }

    fun hideLookBtn() {
        mLookBtn.visibility = View.INVISIBLE
    }

    fun refresh(cache: Boolean = true) {
        getMemory(cache) {
            mMemoryView.text =
                "共" + FileUtils.formatFileSize(mMemory, false) + "/已用" + FileUtils.formatFileSize(
                    mUseMemory,
                    false
                )
            // Comparing used against total first also covers a total of 0, which would otherwise
            // be divided by; with both at 0 the view shows red.
            if (mUseMemory >= mMemory) {
                // 红
                showRed()
            } else {
                val usePercent: Double = mUseMemory.toDouble() / mMemory
                if (usePercent >= 1) {
                    // 红
                    showRed()
                } else {
                    // Example: 280M used of 300M gives 0.933, progress 93 and the orange look;
                    // 150M gives 0.5, progress 50 and the default look.
                    mMemoryProgress.progress = (usePercent * 100).toInt()
                    if (usePercent >= 0.9) {
                        // 橙
                        showOrange()
                    } else {
                        showDefault()
                    }
                }
            }
        }
    }

    companion object {
        private const val mDefaultMemory = 300L * 1024 * 1024 // 默认 300M
        /**
         * Shared by all instances; 0 means no total is stored yet, which getMemory treats as
         * needing a fetch.
         */
        private var mMemory:Long = 0L
        private var mUseMemory:Long = 0L
        /**
         * Static field visible to Java callers; written here only from a response's remainCount.
         */
        @JvmField
        var remainMemory: Long = 0L
        // #FF9531
        private val mOrangeColor = Color.parseColor("#FF9531")
        // #686868
        private val mMemoryColor = Color.parseColor("#686868")
        // #6D6D6D
        private val mLookColor = Color.parseColor("#6D6D6D")
    }
}
