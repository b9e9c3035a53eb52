/*
 * Binds each file path in the list to a row that shows the image loaded by Glide and the file's
 * last-modified date.
 */
package draw.dkqoir.qiao.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DataRecordAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_data_record) {
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    override fun convert(holder: BaseViewHolder, item: String) {

        Glide.with(context)
            .load(item)
            .into(holder.getView<ImageView>(R.id.dateIv))

        // File.lastModified returns 0 for a missing file, so such a row shows the epoch date
        // formatted as yyyy.MM.dd in the default time zone.
        holder.setText(R.id.dateTv, dateFormat.format(Date(File(item).lastModified())))
    }
}
