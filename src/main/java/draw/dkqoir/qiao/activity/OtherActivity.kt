/*
 * Shows a list loaded from a path passed in the launch intent, with a delete action and a dialog
 * action on each item. After a delete, the whole list is read again from that path through
 * CalcUtils.readList, so the screen always reflects what readList returns.
 */
package draw.dkqoir.qiao.activity

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

import com.qmuiteam.qmui.widget.QMUITopBarLayout

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ViewIds
import draw.dkqoir.qiao.adapter.FunctionAdapter
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.data.CalcUtils
import draw.dkqoir.qiao.data.ItemDeleter
import draw.dkqoir.qiao.data.ItemDialogs
import draw.dkqoir.qiao.view.SlideRecyclerView

import org.jetbrains.anko.startActivity

class OtherActivity : BaseActivity() {
    companion object {
        fun start(mcontent: Context, title: String, path: String) {
            // Title and path travel as extras; init reads them with getStringExtra, so a caller
            // that omits them yields null.
            mcontent.startActivity<OtherActivity>("title" to title, "path" to path)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_other


    private lateinit var mHomeAdapter: FunctionAdapter

    override fun init() {
        val title = intent.getStringExtra("title")
        val path = intent.getStringExtra("path")
        findViewById<QMUITopBarLayout>(ViewIds.topbar).apply {
            v(title)
            q().setOnClickListener {
                finish()
            }
        }
        findViewById<SlideRecyclerView>(ViewIds.recycler_home).apply {

            layoutManager = LinearLayoutManager(this@OtherActivity.mContext)

            mHomeAdapter = FunctionAdapter().apply {
                d(R.id.qib1, R.id.qib2)
                M { _, view, position ->
                    when (view.id) {
                        R.id.qib1 -> {
                            // Reloading after the delete keeps the list in step with storage, and
                            // the positions of later items shift with each deletion.
                            ItemDeleter.delete(mHomeAdapter.getItem(position))
                            mHomeAdapter.K(CalcUtils.readList(path))
                        }
                        // Opens a dialog for the tapped item, hosted by mActivity.
                        R.id.qib2 -> ItemDialogs.show(mActivity, mHomeAdapter.getItem(position))
                    }
                }
            }
            adapter = mHomeAdapter
        }

        // The initial load uses the same path as the reload after a delete.
        mHomeAdapter.K(CalcUtils.readList(path))
        showBanner(findViewById(ViewIds.banner_layout))

    }

}
