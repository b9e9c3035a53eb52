/*
 * Shows a PDF whose path comes from a FileModel passed as the "model" extra. init sets the title
 * and back button, then adds a PDFViewPager built from the file path to the content frame.
 * onDestroy closes the pager's adapter if one was created.
 */
package draw.dkqoir.qiao.activity.geogebra

import android.content.Context
import android.widget.FrameLayout

import com.qmuiteam.qmui.widget.QMUITopBarLayout

import draw.dkqoir.qiao.R
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.entity.FileModel
import draw.app.util.oncClick

import es.voghdev.pdfviewpager.library.PDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter

import org.jetbrains.anko.startActivity

class GeogebraPdfActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.geogebra_activity_pdf

    /**
     * Stays null when init exits early without a model, which is why onDestroy checks it.
     */
    private var pdfViewPager: PDFViewPager? = null
    override fun init() {
        val model = getParcelableArg<FileModel>("model")
        if (model == null) {
            finish()
            return
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(model.fileName)
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().oncClick {
            finish()
        }
        pdfViewPager = PDFViewPager(activityContext, model.filePath)
        val contentView = findViewById<FrameLayout>(R.id.fl_content)
        // -1 is MATCH_PARENT, so the pager fills the frame in both directions.
        contentView.addView(pdfViewPager, FrameLayout.LayoutParams(-1, -1))
    }

    override fun onDestroy() {
        super.onDestroy()
        val pp = pdfViewPager
        if (pp != null) {
            val adapter = pp.adapter
            // Only a PDFPagerAdapter is closed; any other adapter, or none, is left alone.
            if (adapter is PDFPagerAdapter) {
                adapter.close()
            }
        }
    }

    companion object {
        /**
         * The extra key must stay "model" to match what init reads.
         */
        fun start(context: Context, model: FileModel) {
            context.startActivity<GeogebraPdfActivity>("model" to model)
        }
    }
}
