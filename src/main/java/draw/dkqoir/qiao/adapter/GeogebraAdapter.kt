/*
 * Binds each FileModel to a card with a cover image, file name, update time and formatted file
 * size.
 */
package draw.dkqoir.qiao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.q.i_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.FileModel
import draw.app.util.FileUtils

class GeogebraAdapter : BaseQuickAdapter<FileModel, BaseViewHolder>(R.layout.item_geogebra), i_2 {
    override fun convert(holder: BaseViewHolder, item: FileModel) {
        val view = holder.getView<QMUIRadiusImageView2>(R.id.qiv_cover)
        // The placeholder is set first, so when neither case below matches, the row shows it
        // rather than a previous item's cover.
        view.setImageResource(R.mipmap.drawable_create)
        when {
            // Image and function files use their own fileId as the cover, while other types use
            // coverFileId only when it is non-empty.
            item.type == "image" || item.type == "function" -> ImageLoader.load(item.fileId, view)
            item.coverFileId.isNotEmpty() -> ImageLoader.load(item.coverFileId, view)
        }
        holder.setText(R.id.textView2, item.fileName)
        holder.setText(R.id.textView3, item.updateTime.toString())
        holder.setText(R.id.textView4, FileUtils.formatSize(item.size))
    }
}
