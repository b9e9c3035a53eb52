/*
 * Lists saved drafts and 3D files as a Geogebra item list and opens the one tapped. If the item
 * has no file path it first builds a save name, then downloads the file, and either starts the
 * drawing screen or shows a failure tip.
 */
package draw.dkqoir.qiao.fragment.geogebra

import android.content.Context
import android.os.Bundle
import draw.dkqoir.qiao.activity.geogebra.GeogebraActivity
import com.draletro.drawcm.base.BaseFragment

class GeogebraDraftFragment : BaseGeogebraItemFragment() {
    companion object Factory {
        fun create(): BaseFragment = GeogebraDraftFragment()

        fun createWithFlag(flag: Boolean): BaseFragment = GeogebraDraftFragment().apply {
            arguments = Bundle()
            arguments?.putBoolean("flag", flag)
        }
    }

    private var flag = true

    override fun shouldShowBottomMask(): Boolean {
        return flag
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reads the value passed by createWithFlag. When there are no arguments, as with create(),
        // the field keeps its default of true, so the bottom mask is shown.
        flag = arguments?.getBoolean("flag") ?: flag
    }

    override fun getFileType(): String = "draft,3d"

    override fun getEmptyText(): String = "您暂时还没保存草稿"
    override fun initKotlinWidget() {
        super.initKotlinWidget()
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item.filePath.isEmpty()) {
                buildSaveFileName(item)
            }
            // A result code of 1 counts as success. Any other code shows the result text in a
            // warning tip.
            downloadFile(item) { resultCode, result ->
                if (resultCode == 1) {
                    GeogebraActivity.start2(mContext, item)
                } else {
                    showWarningTip("打开草稿失败：$result")
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
