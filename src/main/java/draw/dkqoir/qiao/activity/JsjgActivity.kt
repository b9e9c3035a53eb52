/*
 * Lists every TxjsModel row stored through LitePal and lets the user delete rows one at a time
 * through each item's qin_del button.
 */
package draw.dkqoir.qiao.activity

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.QMUITopBarLayout

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ViewIds
import draw.dkqoir.qiao.adapter.TxjsAdapter
import draw.dkqoir.qiao.ad.BaseActivity
import draw.dkqoir.qiao.entity.TxjsModel

import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class JsjgActivity : BaseActivity() {
    companion object {
        /**
         * Opens this screen with no extras.
         */
        fun start(mcontent: Context) {
            mcontent.startActivity<JsjgActivity>()
        }
    }

    override fun getLayoutId() = R.layout.activity_other

    private lateinit var mHomeAdapter: TxjsAdapter

    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.topbar).apply {
            setTitle("数据记录")
            addLeftBackImageButton().setOnClickListener {
                finish()
            }
        }
        findViewById<RecyclerView>(ViewIds.recycler_home).apply {
            layoutManager = LinearLayoutManager(this@JsjgActivity.mContext)
            mHomeAdapter = TxjsAdapter()
            mHomeAdapter.apply {
                addChildClickViewIds(R.id.qin_del)
                setOnItemChildClickListener { _, _, position ->
                    val id = mHomeAdapter.getItem(position).id
                    LitePal.delete(TxjsModel::class.java, id)
                    mHomeAdapter.removeAt(position)
                }
            }
            adapter = mHomeAdapter
        }
        // Loads all rows once at startup; after that, deletions only remove items and nothing is
        // reloaded from the database.
        mHomeAdapter.setList(LitePal.findAll(TxjsModel::class.java))
        loadBanner(findViewById(ViewIds.banner_layout))
    }
}
