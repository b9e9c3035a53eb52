package draw.dkqoir.qiao.adapter

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R
import kotlin.concurrent.thread

class SketchpadTextTypefaceAdapter : BaseCheckPositionAdapter<String, BaseViewHolder>(R.layout.item_sketchpad_text_typeface) {
    init {
        selectedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val view = holder.getViewOrNull<TextView>(R.id.textView)
        val index = getItemPosition(item)

        view?.isSelected = (selectedPosition == index)
        // Row 0 is labelled as the system font and every other row is labelled as a font.
        view?.text = if (index == 0) "系统" else "字体"

        view?.setTag(R.id.textView, item)
        loadTypeface(item) { typeface ->
            typeface?.takeIf { view?.getTag(R.id.textView) == item }?.let {
                view?.typeface = it
            }
        }
    }

    private val typefaceCache = HashMap<String, Typeface>()
    fun loadTypeface(item: String, event: (Typeface?) -> Unit) {
        // A cached typeface is delivered at once on the calling thread.
        typefaceCache[item]?.let { event(it) } ?: run {
            // The system entry maps to Typeface.DEFAULT and is never cached or read from assets.
            if (item == "系统") {
                event(Typeface.DEFAULT)
                return
            }
            // The font is read from assets on a worker thread and delivered on the main thread
            thread {
                Typeface.createFromAsset(context.assets, item).let {
                    // Other names are asset paths. The loaded typeface is cached on the main
                    // thread before the callback reads it back.
                    Handler(Looper.getMainLooper()).post {
                        typefaceCache[item] = it
                        event(typefaceCache[item])
                    }
                }
            }
        }
    }
}
