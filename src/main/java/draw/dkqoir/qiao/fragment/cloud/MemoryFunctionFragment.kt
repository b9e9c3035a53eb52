/*
 * Lists saved items of file type "function" through the shared geogebra item screen, shows an
 * empty-state message and no bottom mask, and opens a tapped item in GeogebraImageActivity.
 */
package draw.dkqoir.qiao.fragment.cloud

import draw.dkqoir.qiao.activity.geogebra.GeogebraImageActivity
import draw.dkqoir.qiao.fragment.geogebra.BaseGeogebraItemFragment

class MemoryFunctionFragment : BaseGeogebraItemFragment() {
    override fun getFileType(): String {
        return "function"
    }

    override fun getEmptyText(): String {
        return "您暂时还没保存绘图"
    }

    override fun shouldShowBottomMask(): Boolean {
        return false
    }

    override fun lazyLoad() {
        super.lazyLoad()
        adapter.setOnItemClickListener { _, _, position ->
            GeogebraImageActivity.start(
                mContext,
                adapter.getItem(position)
            )
        }
    }
}
