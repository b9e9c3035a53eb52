/*
 * Lists files with name, update time and size. The class is open so it can be subclassed.
 */
package com.draletro.drawcm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draletro.drawcm.entity.FileModel
import draw.dkqoir.qiao.R

open class FileAdapter :
    BaseQuickAdapter<FileModel, BaseViewHolder>(R.layout.item_file_new) {

    override fun convert(holder: BaseViewHolder, item: FileModel) {
        holder.setText(R.id.file_name,item.fileName)
        holder.setText(R.id.file_time,item.updateTime)
        // The size is divided by 1000, not 1024, before the "kb" suffix is added.
        holder.setText(R.id.file_size, "${item.size / 1000}kb")
    }
}
