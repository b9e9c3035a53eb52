/*
 * Shows one image full-screen in a zoomable PhotoView, loaded through Glide. The image comes
 * either from a FileModel whose fileId is resolved to a local path by CacheManager, or from a
 * plain URL string. The two companion starters put the matching extra ("model" or "url") that init
 * reads back.
 */
package draw.dkqoir.qiao.activity.geogebra

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import draw.dkqoir.qiao.R
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.entity.FileModel
import draw.dkqoir.qiao.util.cache.CacheManager
import draw.app.util.oncClick

import org.jetbrains.anko.startActivity

class GeogebraImageActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.geogebra_activity_image

    override fun init() {
        val model = getParcelableArg<FileModel>("model")
        val url = intent.getStringExtra("url")
        // With neither extra present there is nothing to show, so the screen closes at once.
        if (model == null && url.isNullOrEmpty()) {
            finish()
            return
        }
        // A model takes priority: when both extras exist, the URL is ignored.
        if (model != null) {
            val filePath = CacheManager.getInstance().getFilePath(model.fileId)
            // A fileId with no cached path counts as a broken image: a toast is shown and the
            // screen closes.
            if (filePath.isNullOrEmpty()) {
                Toast.makeText(this, "图片异常！", Toast.LENGTH_SHORT).show()
                finish()
                return
            }
            findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(model.fileName)
            Glide.with(activityContext)
                .load(filePath)
                .into(findViewById<PhotoView>(R.id.photo_view))
        } else {
            if (TextUtils.isEmpty(url)) {
                finish()
                return
            }
            // The URL branch never sets a title, so the top bar keeps its layout default.
            Glide.with(activityContext)
                .load(url)
                .into(findViewById<PhotoView>(R.id.photo_view))
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().oncClick {
            finish()
        }
    }

    companion object {
        /**
         * The extra key must stay "model" to match getParcelableArg in init.
         */
        fun start(context: Context, model: FileModel) {
            context.startActivity<GeogebraImageActivity>("model" to model)
        }

        fun startWithUrl(context: Context, imgUrl: String) {
            context.startActivity<GeogebraImageActivity>("url" to imgUrl)
        }
    }
}
