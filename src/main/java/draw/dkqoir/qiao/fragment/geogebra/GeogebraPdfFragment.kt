/*
 * Lists the saved items whose file type is "pdf", building on BaseGeogebraItemFragment. It has the
 * same flag-driven bottom mask, arguments handling and per-position event logging as the image
 * list. Tapping an item works in two steps. If the item's filePath is empty, it first gets a save
 * file name. Then it is fetched through downloadFile. Only a callback status of 1 opens
 * GeogebraPdfActivity, and any other status shows a warning that includes the returned message.
 */
package draw.dkqoir.qiao.fragment.geogebra

import android.content.Context
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import draw.dkqoir.qiao.activity.geogebra.GeogebraPdfActivity
import com.draletro.drawcm.base.BaseFragment
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.app.util.EventLogger

class GeogebraPdfFragment : BaseGeogebraItemFragment() {


    override fun getFileType(): String = "pdf"

    override fun shouldShowBottomMask(): Boolean = mFlag

    /**
     * Defaults to true, so newInstance, which sets no arguments, keeps the bottom mask shown.
     */
    private var mFlag: Boolean = true

    override fun lazyLoad() {
        super.lazyLoad()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val file = mAdapter.getItem(position)
        // The name is built on the same file object before downloadFile receives it.
        if (file.filePath.isEmpty()) {
            buildSaveFileName(file)
        }
        // Status 1 is the only success case. Any other value, with its msg, ends in the warning
        // tip.
        downloadFile(file) { status, msg ->
            if (status == 1) {
                GeogebraPdfActivity.start(mContext, file)
            } else {
                showWarningTip("打开PDF失败：$msg")
            }
        }
    }


    companion object Factory {
        fun newInstance(): BaseFragment = GeogebraPdfFragment()
        fun newInstanceWithFlag(flag: Boolean): BaseFragment {
            val fragment = GeogebraPdfFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putBoolean("flag", flag)
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null arguments keep true, while arguments without "flag" give false from
        // Bundle.getBoolean.
        mFlag = arguments?.getBoolean("flag") ?: mFlag
    }

    override fun logClick(position: Int) {
        // The ids differ from the image list's. For example, position 9 gives "B0057" for a VIP
        // user and "B0058" otherwise.
        val id = when (position) {
            0 -> if (UserManager.getInstance().isVip) "B0017" else "B0018"
            1 -> if (UserManager.getInstance().isVip) "B0027" else "B0028"
            2 -> if (UserManager.getInstance().isVip) "B0029" else "B0030"
            3 -> if (UserManager.getInstance().isVip) "B0031" else "B0032"
            4 -> if (UserManager.getInstance().isVip) "B0033" else "B0034"
            5 -> if (UserManager.getInstance().isVip) "B0039" else "B0040"
            6 -> if (UserManager.getInstance().isVip) "B0041" else "B0042"
            7 -> if (UserManager.getInstance().isVip) "B0047" else "B0048"
            8 -> if (UserManager.getInstance().isVip) "B0049" else "B0050"
            9 -> if (UserManager.getInstance().isVip) "B0057" else "B0058"
            10 -> if (UserManager.getInstance().isVip) "B0055" else "B0056"
            else -> ""
        }
        // Positions outside 0 to 10 produce an empty id and log nothing.
        if (id.isEmpty()) {
            return
        }
        EventLogger.logEvent(id)
    }

    override fun getEmptyText(): String = "您暂时还没保存PDF"
}
