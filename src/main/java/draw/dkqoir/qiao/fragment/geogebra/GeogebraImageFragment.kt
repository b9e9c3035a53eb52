/*
 * Lists the saved items whose file type is "image", building on BaseGeogebraItemFragment, which
 * supplies the list, the adapter and the click hooks. A Boolean given to newInstanceWithFlag goes
 * into the arguments bundle under "flag". onAttach reads it back into mFlag, and
 * shouldShowBottomMask returns it. Once the base lazyLoad has run, tapping an item opens
 * GeogebraImageActivity with the adapter's item at that position. logClick sends one analytics id
 * per list position, picked by the user's VIP state.
 */
package draw.dkqoir.qiao.fragment.geogebra

import android.content.Context
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import draw.dkqoir.qiao.activity.geogebra.GeogebraImageActivity
import com.draletro.drawcm.base.BaseFragment
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.app.util.EventLogger

class GeogebraImageFragment : BaseGeogebraItemFragment() {

    companion object Factory {
        fun newInstance(): BaseFragment = GeogebraImageFragment()
        /**
         * The key "flag" must match the one read in onAttach, or the value is lost.
         */
        fun newInstanceWithFlag(flag: Boolean): BaseFragment {
            val fragment = GeogebraImageFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putBoolean("flag", flag)
            return fragment
        }
    }

    override fun getFileType(): String = "image"

    override fun shouldShowBottomMask(): Boolean = mFlag

    /**
     * Defaults to true, so a fragment made by newInstance, which has no arguments, shows the
     * bottom mask.
     */
    private var mFlag: Boolean = true

    override fun lazyLoad() {
        super.lazyLoad()
        // Set after super.lazyLoad so that the base setup runs first.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        GeogebraImageActivity.start(mContext, mAdapter.getItem(position))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With null arguments the default true stays. With arguments that lack the key,
        // Bundle.getBoolean returns false.
        mFlag = arguments?.getBoolean("flag") ?: mFlag
    }

    override fun logClick(position: Int) {
        // Positions 0 to 10 each give a VIP and a non-VIP id. For example, position 2 gives
        // "B0021" for a VIP user and "B0022" otherwise.
        val id = when (position) {
            0 -> if (UserManager.getInstance().isVip) "B0015" else "B0016"
            1 -> if (UserManager.getInstance().isVip) "B0019" else "B0020"
            2 -> if (UserManager.getInstance().isVip) "B0021" else "B0022"
            3 -> if (UserManager.getInstance().isVip) "B0023" else "B0024"
            4 -> if (UserManager.getInstance().isVip) "B0025" else "B0026"
            5 -> if (UserManager.getInstance().isVip) "B0035" else "B0036"
            6 -> if (UserManager.getInstance().isVip) "B0037" else "B0038"
            7 -> if (UserManager.getInstance().isVip) "B0043" else "B0044"
            8 -> if (UserManager.getInstance().isVip) "B0045" else "B0046"
            9 -> if (UserManager.getInstance().isVip) "B0053" else "B0054"
            10 -> if (UserManager.getInstance().isVip) "B0051" else "B0052"
            else -> ""
        }
        // Any other position leaves the id empty, so nothing is logged.
        if (id.isEmpty()) {
            return
        }
        EventLogger.logEvent(id)
    }


    override fun getEmptyText(): String = "您暂时还没保存图片"
}
