/*
 * Lists font asset paths as selectable rows, each labelled by position and drawn in its own
 * typeface. fetchTypeface answers from a cache or gives the default font for the "系统" item.
 * Otherwise it reads the asset on a worker thread, then caches and delivers the result on the main
 * thread.
 */
package com.draletro.drawcm.adapter

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R
import kotlin.concurrent.thread

class SketchpadTextTypefaceAdapter :
    SingleChoiceAdapter<String, BaseViewHolder>(R.layout.item_sketchpad_text_typeface) {

    /**
     * Keyed by asset path. It is written only inside the main-thread post, and read in
     * fetchTypeface.
     */
    private val typefaceCache: HashMap<String, Typeface> = HashMap()

    init {
        selectedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val iconHolder: TextView? = holder.getViewOrNull(R.id.tv_item)
        val index = getItemPosition(item)
        iconHolder?.isSelected = selectedPosition == index
        // Index 0 is labelled "系统" and every other row "字体", whatever its item string is.
        iconHolder?.text = if (index == 0) "系统" else "字体"
        // The tag records which item this view was last bound to, so a late async result can be
        // checked against it.
        iconHolder?.setTag(R.id.tv_item, item)
        fetchTypeface(item) {
            // If the view was rebound to another item before loading finished, the tag no longer
            // matches and the old typeface is ignored.
            if (iconHolder?.getTag(R.id.tv_item) == item) it?.let { iconHolder?.typeface = it }
        }
    }

    /**
     * The callback runs at once for cached or "系统" items, and later, on the main thread, for fonts
     * read from assets.
     */
    fun fetchTypeface(item: String, event: (Typeface?) -> Unit) {
        val cacheTypeface = typefaceCache[item]
        if (cacheTypeface != null) {
            event(cacheTypeface)
        } else if (item == "系统") {
            event(Typeface.DEFAULT)
        } else {
            // Load the font from assets off the main thread, then deliver it on the main thread
            thread {
                val typeface = Typeface.createFromAsset(context.assets, item)
                Handler(Looper.getMainLooper()).post {
                    typefaceCache[item] = typeface
                    event(typeface)
                }
            }
        }
    }
}
