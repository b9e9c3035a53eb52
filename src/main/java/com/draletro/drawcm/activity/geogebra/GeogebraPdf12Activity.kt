/*
 * Displays a PDF from the injected FileModel's filePath in a PDFViewPager that is built in code
 * and added to a content frame. The top bar shows the file name, and its back button finishes the
 * screen behind a 200 ms click guard. onDestroy closes the pager's adapter when it is a
 * PDFPagerAdapter.
 */
package com.draletro.drawcm.activity.geogebra

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.entity.FileModel
import com.draletro.drawcm.util.click.SingleClickUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.therouter.TheRouter
import draw.dkqoir.qiao.R
import es.voghdev.pdfviewpager.library.PDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter

class GeogebraPdf12Activity : BaseActivity(){

    override fun getLayoutId(): Int = R.layout.activity_geogebra_pdf

    @JvmField
    var fileModel: FileModel? = null

    private var pdfViewPager: PDFViewPager? = null

    override fun init() {

        TheRouter.inject(this)

        // With no model there is nothing to show, so the screen closes before any views are set
        // up.
        if (fileModel == null){
            finish()
            return
        }
        val topbar = findViewById<QMUITopBarLayout>(R.id.topBar)!!
        topbar.setTitle(fileModel!!.fileName)
        val leftImageButton = topbar.addLeftBackImageButton()
        leftImageButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                /**
                 * 防抖
                 */
                val currentClickTime = System.currentTimeMillis()
                val elapsedTime = currentClickTime - SingleClickUtils.getLastClickTime(leftImageButton)
                if (elapsedTime > 200 || leftImageButton is Checkable){
                    SingleClickUtils.setLastClickTime(leftImageButton,currentClickTime)
                    finish()
                }
            }
        })

        // The pager takes the file path in its constructor, so it is built here and added to the
        // frame with -1 (MATCH_PARENT) for both sides.
        pdfViewPager = PDFViewPager(mContext, fileModel!!.filePath)
        findViewById<FrameLayout>(R.id.fl_content)!!.addView(pdfViewPager, FrameLayout.LayoutParams(-1,-1))

    }

    override fun onDestroy() {
        super.onDestroy()
        // pdfViewPager is still null when init returned early, so the safe call skips cleanup.
        // close runs only when the adapter is a PDFPagerAdapter.
        val adapter = pdfViewPager?.adapter
        if (adapter is PDFPagerAdapter) {
            adapter.close()
        }
    }
}
