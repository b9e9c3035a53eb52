/*
 * Hosts the Geogebra home screen, made of entry buttons and a four-tab pager of drafts, images,
 * PDFs and local files. The buttons open new 2D or 3D drawings, topics, the function tool and the
 * sketchpad. Each is gated by AdUtils.isAllowed, or by trial state for the function tool, and
 * otherwise opens a VIP page. The shared refreshSignal lets other code refresh cloud_memory while
 * this view lives. A FileEvent marks local files as changed, and onResume reloads the local tab if
 * it is the current page. onResume also updates the trial free-time label.
 */
package draw.dkqoir.qiao.fragment.geogebra

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.zendarel.media.picker.utils.MediaUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.activity.SketchpadActivity
import draw.dkqoir.qiao.activity.function.FunctionWebActivity
import draw.dkqoir.qiao.activity.geogebra.GeogebraActivity
import draw.dkqoir.qiao.activity.geogebra.GeogebraTopicActivity
import draw.dkqoir.qiao.ad.AdFragment
import draw.dkqoir.qiao.adapter.FragmentAdapter
import com.draletro.drawcm.base.BaseFragment
import draw.dkqoir.qiao.dialog.ConfirmDialog
import draw.dkqoir.qiao.entity.FileEvent
import draw.dkqoir.qiao.loginAndVip.ui.VipActivity
import draw.dkqoir.qiao.loginAndVip.ui.VipPrivilegeActivity
import draw.app.util.AdUtils
import draw.app.util.EventLogger
import draw.app.util.TrialManager
import draw.app.util.singleClick
import kotlinx.android.synthetic.main.fragment_geogebra.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class GeogebraFragment : AdFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_geogebra
    }

    companion object {
        /**
         * Shared by every instance through the companion object. Any posted Int triggers
         * onRefreshSignal, which ignores the value and only refreshes cloud_memory.
         */
        @JvmField
        val refreshSignal = MutableLiveData<Int>()
    }

    /**
     * Set by the FileEvent handler and checked in onResume to decide whether the local tab must
     * reload.
     */
    private var localFileChanged = false
    /**
     * Tracks the page on screen. It starts as the drafts page and is replaced in onPageSelected.
     */
    private var currentFragment: BaseFragment? = null
    /**
     * Remaining trial time in milliseconds: 10 * 60 * 1000 = 600000 until the onResume query
     * replaces it. At zero or below, the function button shows a confirm dialog instead of opening
     * the tool.
     */
    private var freeTimeLeft = 10 * 60 * 1000L
    private fun onRefreshSignal(value: Int?) {
        cloud_memory.refresh()
    }

    override fun initKotlinWidget() {
        iv_new.singleClick(200L) {
            EventLogger.logEvents("B0005", "B0006")
            if (AdUtils.isAllowed("Geogebra")) {

                GeogebraActivity.startIs3d(mContext, false)

            } else {
                VipPrivilegeActivity.Launcher.start(mContext, 1)
            }
        }
        iv_new_topic.singleClick(200L) {
            EventLogger.logEvents("B0007", "B0008")
            if (AdUtils.isAllowed("GeogebraTopic")) {
                startActivity<GeogebraTopicActivity>()
            } else {
                VipPrivilegeActivity.Launcher.start(mContext, 1)
            }
        }
        iv_3d.singleClick(200L) {
            if (AdUtils.isAllowed("Geogebra3d")) {

                GeogebraActivity.startIs3d(mContext, true)
            } else {
                VipPrivilegeActivity.Launcher.start(mContext, 1)
            }
        }
        iv_function.singleClick(200L) {
            EventLogger.logEvents("A00001", "A00002")
            // Trial mode skips the AdUtils check. With time left, FunctionWebActivity opens
            // directly. Once time runs out, dialog button 0 only logs, and any other button opens
            // VipActivity.
            if (TrialManager.isTrialMode()) {
                if (freeTimeLeft <= 0) {
                    ConfirmDialog(mContext) {
                        if (it == 0) {
                            EventLogger.logEvent("A00173")
                        } else {
                            EventLogger.logEvent("A00174")
                            VipActivity.Launcher.launch(mContext)
                        }
                    }.show()
                    return@singleClick
                }
                startActivity<FunctionWebActivity>()
                return@singleClick
            }
            if (AdUtils.isAllowed("Function")) {
                startActivity<FunctionWebActivity>()
                return@singleClick
            }
            // Outside trial mode and not allowed, the privilege page opens with 0. The drawing
            // buttons pass 1 and the sketchpad passes 3.
            VipPrivilegeActivity.Launcher.start(mContext, 0)
        }
        iv_sketchpad.singleClick(200L) {
            EventLogger.logEvents("A00003", "A00004")
            if (AdUtils.isAllowed("Sketchpad")) {
                startActivity<SketchpadActivity>()
            } else {
                VipPrivilegeActivity.Launcher.start(mContext, 3)
            }
        }
        cloud_memory.refresh()
        // Uses this fragment as lifecycle owner, so LiveData drops the observer once the fragment
        // is destroyed.
        refreshSignal.observe(this@GeogebraFragment, Observer(this::onRefreshSignal))

        val fragments = ArrayList<BaseFragment>().apply {
            add(GeogebraDraftFragment.create())
            add(GeogebraImageFragment.create())
            add(GeogebraPdfFragment.create())
            add(GeogebraLocalFragment())
        }
        // The title list must match the fragments list in order and length: drafts, images, PDFs,
        // local files.
        qvp_geogebra.adapter = FragmentAdapter(
            childFragmentManager,
            fragments,
            arrayListOf("草稿箱", "绘图图片", "绘图PDF", "本地文件")
        )
        // Keeps all four pages alive, so switching tabs does not destroy and rebuild their lists.
        qvp_geogebra.offscreenPageLimit = fragments.size

        stl_geogebra.setViewPager(qvp_geogebra)
        stl_geogebra.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
            }

            override fun onTabReselect(position: Int) {
            }

        })
        qvp_geogebra.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Event names are derived from the page index. Position 0 logs B0009 and B0010,
                // and position 3 logs B0015 and B0016.
                EventLogger.logEvents(
                    String.format("B%04d", 9 + 2 * position),
                    String.format("B%04d", 9 + 2 * position + 1)
                )
                currentFragment = fragments[position]

                // The local files tab runs its permission check and reloads each time it is
                // selected.
                if (fragments[position] is GeogebraLocalFragment) {
                    val geogebraLocalFragment = (fragments[position] as GeogebraLocalFragment)
                    geogebraLocalFragment.checkPermissionAndLoad()
                }
            }
        })
        currentFragment = fragments[0]

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FileEvent) {
        if (event.type == "fileRefreshLocal") {
            localFileChanged = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (TrialManager.isTrialMode()) {
            // The callback stores the returned time, which the function button checks, and shows
            // it formatted in the label.
            TrialManager.queryFreeTime {
                freeTimeLeft = it
                tv_function_time.text = "免费剩余：${MediaUtils.formatTime(it, true)}"
                tv_function_time.visibility = View.VISIBLE
            }
        } else {
            tv_function_time.visibility = View.GONE
        }
        // Reloads here only when the local tab is current. Otherwise the tab reloads the next time
        // it is selected in onPageSelected.
        if (localFileChanged) {
            if (currentFragment is GeogebraLocalFragment) {
                (currentFragment as GeogebraLocalFragment).checkPermissionAndLoad()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
