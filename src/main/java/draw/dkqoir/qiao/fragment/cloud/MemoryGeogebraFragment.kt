/*
 * Shows saved geogebra drafts, images and PDFs as three pages of a ViewPager and keeps the rg_type
 * radio group in step with it both ways. A checked button moves the pager, and a selected page
 * checks its button. Both mappings rely on the fragment list order draft, image, pdf matching
 * indices 0, 1 and 2.
 */
package draw.dkqoir.qiao.fragment.cloud

import androidx.viewpager.widget.ViewPager
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.adapter.FragmentAdapter
import com.draletro.drawcm.base.BaseFragment
import draw.dkqoir.qiao.fragment.geogebra.GeogebraDraftFragment
import draw.dkqoir.qiao.fragment.geogebra.GeogebraImageFragment
import draw.dkqoir.qiao.fragment.geogebra.GeogebraPdfFragment
import kotlinx.android.synthetic.main.frag_memory_geogebra.*

class MemoryGeogebraFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.frag_memory_geogebra

    override fun lazyLoad() {
        rg_type.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_type_draft -> qvp_geogebra.currentItem = 0
                R.id.rb_type_img -> qvp_geogebra.currentItem = 1
                R.id.rb_type_pdf -> qvp_geogebra.currentItem = 2
            }
        }
        val fragments = ArrayList<BaseFragment>()
        fragments.add(GeogebraDraftFragment.newInstance(false))
        fragments += GeogebraImageFragment.newInstance(false)
        fragments += GeogebraPdfFragment.newInstance(false)
        qvp_geogebra.adapter = FragmentAdapter(childFragmentManager, fragments)
        // A limit equal to the page count (3) keeps every page alive while swiping instead of
        // recreating it.
        qvp_geogebra.offscreenPageLimit = fragments.size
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
                when (position) {
                    // Checking a button runs the radio listener again, which sets the pager to the
                    // page it already shows.
                    0 -> rb_type_draft.isChecked = true
                    1 -> rb_type_img.isChecked = true
                    2 -> rb_type_pdf.isChecked = true
                }
            }

        })
    }
}
