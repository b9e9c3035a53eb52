/*
 * Lets the user pick from the Hsmodel rows stored through LitePal and return the picks to the
 * activity that started it. init loads all rows once, binds them to an HsAdapter put into check
 * mode, and routes both row taps and taps on the qin_del child view to toggleCheck, so either tap
 * flips the same row's selection. The add button packs the adapter's checkdata into a result
 * intent and finishes, so the caller receives it in its activity result callback.
 */
package draw.dkqoir.qiao.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.adapter.HsAdapter
import draw.dkqoir.qiao.ad.BaseActivity
import draw.dkqoir.qiao.entity.Hsmodel
import kotlinx.android.synthetic.main.activity_save_hs.*
import org.litepal.LitePal

class SavehsActivity : BaseActivity() {
    /**
     * Starts empty and is replaced wholesale in init by the LitePal query result.
     */
    private var models: ArrayList<Hsmodel> = ArrayList()
    override fun getLayoutId(): Int {
       return R.layout.activity_save_hs
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.addLeftBackImageButton()
            .setOnClickListener { v -> finish() }
        topBar.setTitle("保存的函数")
        models = LitePal.findAll(Hsmodel::class.java) as ArrayList<Hsmodel>
        loadBanner(adContainer)
        rv.layoutManager = LinearLayoutManager(mActivity)
        val adapter = HsAdapter(false)
        rv.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                baseAdapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (adapter.isCheckMode()) {
                    adapter.toggleCheck(adapter.data[position] as Hsmodel)
                }
            }
        })
        // Child clicks fire only for view ids registered here, so without this call the qin_del
        // listener below would never run.
        adapter.addChildClickViewIds(R.id.qin_del)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                baseAdapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (adapter.isCheckMode()) {
                    adapter.toggleCheck(adapter.data[position] as Hsmodel)
                }
            }
        })
        adapter.setList(models)
        // Check mode is switched on after the list is set; both click listeners only toggle while
        // isCheckMode returns true.
        adapter.setCheckMode(true)
        addButton.setImageResource(R.mipmap.hs_add)
        // The clear button hands the adapter's whole current list to checkAll.
        clearButton.setOnClickListener { view ->
            adapter.checkAll(adapter.data)
        }

        // Hands the selected functions back to the caller
        addButton.setOnClickListener { v ->
            intent = Intent()
            // Whatever checkdata holds at tap time is sent under the key "models";
            // putParcelableArrayListExtra requires Hsmodel to be Parcelable.
            intent.putParcelableArrayListExtra("models", adapter.checkdata)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
