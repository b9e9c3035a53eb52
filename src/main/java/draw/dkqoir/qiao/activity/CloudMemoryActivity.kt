/*
 * Shows a titled screen with the cloud_memory view above a two-page pager that is bound to the
 * stl_clound_memory tab strip. Other code can post any Int to the companion's refreshEvent to make
 * an open instance reload cloud_memory. start and startWithTitle pass the title in the "title"
 * extra.
 */
package draw.dkqoir.qiao.activity

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.adapter.FragmentAdapter
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.base.BaseFragment
import draw.dkqoir.qiao.fragment.cloud.MemoryFunctionFragment
import draw.dkqoir.qiao.fragment.cloud.MemoryGeogebraFragment
import kotlinx.android.synthetic.main.activity_cloud_memory.*
import org.jetbrains.anko.startActivity
import java.util.ArrayList

class CloudMemoryActivity : BaseActivity() {

    override fun getLayoutId()= R.layout.activity_cloud_memory

    override fun init() {
        topBar.o(intent.getStringExtra("title"))
        val backButton = topBar.g()
        backButton.setOnClickListener(CloudMemoryClickDebouncer(backButton, 200L, this))

        cloud_memory.hideLookBtn()
        cloud_memory.refresh(false)
        // LiveData gives an observer its latest value when it becomes active, so if refreshEvent
        // was set before, this refresh runs once more right after opening.
        refreshEvent.observe(this, Observer {
            cloud_memory.refresh()
        })

        val fragments = ArrayList<BaseFragment>()
        fragments.add(MemoryFunctionFragment())
        fragments.add(MemoryGeogebraFragment())
        qvp_clound_memory.adapter = FragmentAdapter(supportFragmentManager, fragments, mutableListOf("函数绘图","几何绘图"))
        // A limit equal to the page count keeps both fragments alive, and the title list must stay
        // in the same order as the fragments.
        qvp_clound_memory.offscreenPageLimit = fragments.size
        stl_clound_memory.setViewPager(qvp_clound_memory)

    }

    companion object {
        @JvmField
        val refreshEvent = MutableLiveData<Int>()

        fun start(context: Context?) {
            startWithTitle(context, "云空间")
        }

        fun startWithTitle(context: Context?, title: String) {
            context?.startActivity<CloudMemoryActivity>("title" to title)
        }
    }
}
