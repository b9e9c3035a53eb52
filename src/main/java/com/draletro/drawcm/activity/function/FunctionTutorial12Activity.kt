/*
 * Tutorial screen for function plotting, which hands its layout id and setup to BaseActivity
 * through getLayoutId and init. The setup gives the top bar a back button that finishes the
 * activity and makes the video text open the tutorial video.
 */
package com.draletro.drawcm.activity.function

import android.content.Context
import android.graphics.Color
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_function_tutorial.*

class FunctionTutorial12Activity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_function_tutorial
    }

    override fun init() {
        topBar.setTitle("函数绘图使用教程")
        val backButton = topBar.addLeftBackImageButton()
        // Both listeners get the activity itself so they can finish it or reach its context.
        backButton.setOnClickListener(DebouncedFinishClickListener(backButton, 200L, this))
        topBar.updateBottomSeparatorColor(Color.parseColor("#BCBCBC"))
        // tv_video is the view bound from activity_function_tutorial through the synthetic import.
        val videoView = tv_video
        // A 200 ms window means a tap 100 ms after an accepted one is ignored.
        videoView.setOnClickListener(DebouncedVideoClickListener(videoView, 200L, this))
    }

    companion object {
        // Gives the click listeners access to the inherited mContext
        @JvmStatic
        fun contextOf(activity: FunctionTutorial12Activity): Context =
            activity.mContext
    }
}
