/*
 * Shows a vertical list of images whose mipmap resource names are built from the Name extra. init
 * finishes at once when that extra is null or empty. Otherwise it sets up the bar, banner and
 * IconAdapter, then calls loadIcons, which probes numbered resource names on a background thread.
 * The ids it finds are handed back to the UI thread and become the adapter's list, and start is
 * the entry point that puts the name into the intent.
 */
package draw.dkqoir.qiao.activity

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ad.BaseActivity
import kotlinx.android.synthetic.main.activity_fx.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class FxActivity:BaseActivity(){
    override fun getLayoutId(): Int  = R.layout.activity_fx

    override fun init() {
        val name= intent.getStringExtra("Name")
        if (name.isNullOrEmpty()){
            finish()
            return
        }

        topbar.setTitle("公式")
        topbar.addLeftBackImageButton().setOnClickListener{finish()}
        loadBanner(adContainer)
        val adapter=IconAdapter(R.layout.item_fx)
        recycler_fx.layoutManager=LinearLayoutManager(mContext)
        recycler_fx.adapter=adapter
        loadIcons(name){adapter.setList(it)}
    }

    companion object {
        /**
         * Does nothing when context is null.
         */
        fun start(context:Context?,name:String){
            context?.startActivity<FxActivity>("Name" to name)
        }
    }
    /**
     * Each item is a drawable id, shown in the item layout's iv_item view.
     */
    class IconAdapter(layoutId: Int): BaseQuickAdapter<Int, BaseViewHolder>(layoutId) {

        override fun convert(holder: BaseViewHolder, item: Int) {
            convertIcon(holder, item)
        }
        protected fun convertIcon(holder: BaseViewHolder, @DrawableRes src: Int) {
            holder.setImageResource(R.id.iv_item, src)
        }
    }

    /**
     * Probing stops at the first missing number, so a gap ends the list: with name01 and name02
     * present and name03 absent, the callback gets two ids.
     */
    private fun loadIcons(name:String,callback: (ArrayList<Int>) -> Unit) {
        val mItems = ArrayList<Int>()
        thread {
            var id: Int
            var i = 1
            // Collect name01, name02, ... until the next mipmap is missing
            while (true) {
                // %02d pads to two digits, so i=1 gives name plus 01 and i=12 gives name plus 12;
                // getIdentifier returns 0 when no mipmap has that name.
                id = resources.getIdentifier(String.format(name+"%02d", i), "mipmap", packageName)
                if (id != 0) {
                    mItems.add(id)
                    i++
                } else {
                    break
                }
            }
            // The callback updates views, so it is posted back to the UI thread.
            runOnUiThread { callback(mItems) }
        }
    }

}
