/*
 * Shows the user's cloud storage as a "total/used" label and a progress bar, fetched from the
 * server and coloured by how full it is. The constructors read the style attribute first and then
 * inflate either the full or the half layout from it, binding the child views. refresh goes
 * through getMemory, which either reuses the cached total or posts a request and stores the
 * results in the companion object. It then formats the label and picks the default, orange or red
 * look. The totals are shared by every instance, so one view's fetch lets later views skip the
 * request.
 */
package com.draletro.drawcm.view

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
import com.draletro.drawcm.ad.AdManager
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.model.UserCountConfigModel
import com.draletro.drawcm.util.FileUtils3
import com.draletro.drawcm.util.click.singleClick
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import draw.dkqoir.qiao.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.asClass

/**
 * 关于云空间的一些操作
 */
@SuppressLint("SetTextI18n")
class CloudMemoryView : FrameLayout {

    /**
     * Must be set before init runs, because init picks the layout from it; only the constructors
     * that take attributes can change it from 0.
     */
    private var mType = 0 //样式（0全屏；1一半）

    private lateinit var mTitleView: TextView
    private lateinit var mMemoryView: TextView
    private lateinit var mMemoryProgress: ProgressBar

    private lateinit var mLookBtn: QMUIAlphaTextView
    private lateinit var mMemoryMoreBtn: QMUIAlphaTextView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(attrs)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initAttrs(attrs)
        init()
    }

    private fun init() {
        if (mType == 0) LayoutInflater.from(context)
            .inflate(R.layout.view_cloud_memory_match, this, true)
        else LayoutInflater.from(context).inflate(R.layout.view_cloud_memory_half, this, true)

        mTitleView = findViewById(R.id.tv_title)!!
        mMemoryView = findViewById(R.id.tv_memory)!!
        mMemoryProgress = findViewById(R.id.pb_memory)!!

        mLookBtn = findViewById(R.id.qtv_look)!!
        mLookBtn.paint.isUnderlineText = true
        mLookBtn.singleClick {
            //只做防重复点击，没有其他操作
        }

        mMemoryMoreBtn = findViewById(R.id.qtv_memory_more)!!
        mMemoryMoreBtn.paint.isUnderlineText = true
        // Hands the context to AdManager.checkVipAndShowAd; nothing in this view changes
        // afterwards.
        mMemoryMoreBtn.singleClick {
            AdManager.getInstance().checkVipAndShowAd(context)
        }
    }

    private fun initAttrs(attrs: AttributeSet?) {
        if (attrs == null) return
        val typedArray =
            context.obtainStyledAttributes(attrs, com.draletro.drawcm.R.styleable.CloudMemoryView)
        // Reads the first attribute of the CloudMemoryView styleable and keeps the current value
        // when the attribute is absent.
        mType = typedArray.getInt(0, mType)
        typedArray.recycle()
    }

    /**
     * 默认显示
     */
    private fun showDefault() {
        // Leaves the progress value alone; refresh sets it before calling this.
        mLookBtn.setTextColor(mLookColor)
        mTitleView.setTextColor(Color.BLACK)
        mMemoryView.setTextColor(mMemoryColor)
        mMemoryMoreBtn.setTextColor(mOrangeColor)
        mMemoryProgress.progressDrawable =
            ContextCompat.getDrawable(context, R.drawable.seek_bar_memory)
    }

    /**
     * 橙色显示
     */
    private fun showOrange() {
        val color = mOrangeColor
        mLookBtn.setTextColor(color)
        mTitleView.setTextColor(color)
        mMemoryView.setTextColor(color)
        mMemoryMoreBtn.setTextColor(color)
        mMemoryProgress.progressDrawable =
            ContextCompat.getDrawable(context, R.drawable.seek_bar_memory_orange)
    }

    /**
     * 红色显示
     */
    private fun showRed() {
        mLookBtn.setTextColor(Color.RED)
        mTitleView.setTextColor(Color.RED)
        mMemoryView.setTextColor(Color.RED)
        mMemoryMoreBtn.setTextColor(Color.RED)
        // Red always shows a full bar, whatever the real ratio, for example 350 used of a 300
        // total.
        mMemoryProgress.progress = 100
        mMemoryProgress.progressDrawable =
            ContextCompat.getDrawable(context, R.drawable.seek_bar_memory_red)
    }

    fun gerRemainMemory(): String {
        return FileUtils3.convertFileSize(remainMemory, false)
    }

    fun germUseMemory(): String {
        return FileUtils3.convertFileSize(mUseMemory, false)
    }

    fun getMemory(isRefresh: Boolean, event: () -> Unit) {
        // A non-zero cached total skips the request, and event then runs synchronously on the
        // calling thread. A zero total, as before the first fetch, always triggers the request.
        if (mMemory != 0L && !isRefresh) {
            event()
        } else {
            // On this path event runs on the main thread, after the stored values are updated, so
            // it can safely touch the views.
            RxHttp.postForm("featureUse/getUserCount")
                .add("appid", AppConfig.appKey)
                .add("type", "3")
                .add("userId", UserManager.getInstance().userId)
                .asClass<UserCountConfigModel>()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // When the code is not 200, the default total is used, as on failure, and event
                    // is still called.
                    if (it.code == 200) {
                        val userCount = it.`object`
                        // A 200 reply with no object only resets the total, as the non-200 and
                        // error branches do; mUseMemory and remainMemory keep their earlier
                        // values, which start at 0.
                        if (userCount == null) mMemory = mDefaultMemory
                        else {
                            remainMemory = userCount.remainCount
                            mUseMemory = userCount.useNumber
                            mMemory = userCount.haveNumber
                        }
                        event()
                    } else {
                        mMemory = mDefaultMemory
                        event()
                    }
                }, {
                    //失败时使用默认值
                    mMemory = mDefaultMemory
                    event()
                })
        }
    }

    fun hideLookBtn() {
        // INVISIBLE keeps the button's space in the layout, so the rest of the row does not shift.
        mLookBtn.visibility = View.INVISIBLE
    }

    /**
     * Defaults to forcing a new fetch; pass false to reuse the cached total.
     */
    fun refresh(isRefresh: Boolean = true) {
        getMemory(isRefresh) {
            mMemoryView.text =
                "共${FileUtils3.convertFileSize(mMemory, false)}/已用${FileUtils3.convertFileSize(mUseMemory, false)}"
            // Also catches a zero total, so the division below never runs with mMemory at 0.
            if (mUseMemory >= mMemory) showRed()
            else {
                // Example: 270 used of 300 gives 0.9, so progress 90 and the orange look; 150 of
                // 300 gives 0.5, so progress 50 and the default look.
                val percent = mUseMemory.toDouble() / mMemory
                when {
                    percent >= 1 -> showRed()
                    percent >= 0.9 -> {
                        mMemoryProgress.progress = (percent * 100).toInt()
                        showOrange()
                    }
                    else -> {
                        mMemoryProgress.progress = (percent * 100).toInt()
                        showDefault()
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Total used when the request fails, returns a non-200 code or returns no object.
         */
        private const val mDefaultMemory = 300L * 1024 * 1024
        /**
         * Zero means not yet fetched, and getMemory treats it as a cache miss. Like the other
         * fields here, it is shared by all instances for the life of the process.
         */
        private var mMemory = 0L
        var mUseMemory = 0L
        @JvmField
        var remainMemory = 0L

        private val mOrangeColor = Color.parseColor("#FF9531")
        private val mMemoryColor = Color.parseColor("#686868")
        private val mLookColor = Color.parseColor("#6D6D6D")
    }
}
