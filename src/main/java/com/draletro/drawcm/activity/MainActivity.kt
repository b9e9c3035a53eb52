/*
 * Main screen that shows four fragment pages behind a bottom tab bar and starts app-wide services.
 * init builds the tabs first, then the pager and its adapter, and then links the two. The tab
 * order in setupTabs must match the fragment order in setupPager, because tab i selects page i.
 * Each resume clears banner ads for VIP users and refreshes the remaining count.
 */
package com.draletro.drawcm.activity

import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.draletro.drawcm.ad.BaseAdActivity
import com.draletro.drawcm.adapter.FragmentsPagerAdapter
import com.draletro.drawcm.base.BaseFragment
import com.draletro.drawcm.fragment.FormulaFragment
import com.draletro.drawcm.fragment.HomeFragment
import com.draletro.drawcm.fragment.MyFileCenterFragment
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.ui.MineFragment
import com.draletro.drawcm.util.CheckVersionUtils
import com.draletro.drawcm.util.FuncSwitchUtils
import com.draletro.drawcm.util.ReceivedShareUtils
import com.draletro.drawcm.util.UserCountManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITab
import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity:BaseAdActivity() {

    override fun init(){
        // The fade transition applies on entry. setupTabs must run before setupPager, because
        // setupWithViewPager links to tabs that already exist.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        setupTabs()
        setupPager()
        ReceivedShareUtils.init()
        UserManager.getInstance().init()
        FuncSwitchUtils.fetchSwitchConfig()
        //检查更新
        CheckVersionUtils.checkAppVersion()
    }

    override fun onResume() {
        super.onResume()
        // Only views already in bannerView are removed, so a change in VIP status takes effect on
        // the next resume.
        if (UserManager.getInstance().isVip()) {
            if (bannerView.childCount > 0) {
                bannerView.removeAllViews() // 清空所有子View
            }
        }
        UserCountManager.fetchRemainCount { }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    private fun setupPager(){
        val fragments = arrayListOf<BaseFragment>()
        fragments.add(HomeFragment())
        fragments.add(MyFileCenterFragment())
        fragments.add(FormulaFragment())
        fragments.add(MineFragment())
        pager.adapter = FragmentsPagerAdapter(supportFragmentManager, fragments)
        // Setting the limit to the page count (4) keeps the other three pages alive, so switching
        // tabs does not recreate their fragments.
        pager.offscreenPageLimit = fragments.size
        // Passing false keeps the four tabs built in setupTabs instead of taking titles from the
        // adapter.
        tabs.setupWithViewPager(pager, false)
    }

    private fun setupTabs() {
        pager.setSwipeable(false)

        // TabSegment
        val smallSize = QMUIDisplayHelper.sp2px(mContext, resources.getInteger(R.integer.main_tab_text_size))
        // One builder is shared by all tabs. Normal and selected text use the same size, so labels
        // keep their size when selected, and icons are not recolored.
        val builder = tabs.tabBuilder().apply {
            setSelectedIconScale(1f)
            setTextSize(smallSize, smallSize)
            setColor(Color.parseColor("#7B7B7B"), Color.parseColor("#58A0DF"))
            setDynamicChangeIconColor(false)
            skinChangeWithTintColor(false)
        }

        // Each call overwrites the drawables and text on the shared builder before building, so
        // every tab inherits the size and colors set above.
        fun buildTabItem(@DrawableRes normal: Int, @DrawableRes selected: Int, title: String): QMUITab {
            builder.apply {
                setNormalDrawable(ContextCompat.getDrawable(this@MainActivity, normal))
                setSelectedDrawable(ContextCompat.getDrawable(this@MainActivity, selected))
                setText(title)
            }
            return builder.build(this)
        }

        tabs.apply {
            addTab(buildTabItem(R.mipmap.tab1_nor, R.mipmap.tab1_sel, "首页"))
            addTab(buildTabItem(R.mipmap.tab2_nor, R.mipmap.tab2_sel, "文件中心"))
            addTab(buildTabItem(R.mipmap.tab3_nor, R.mipmap.tab3_sel, "工具"))
            addTab(buildTabItem(R.mipmap.tab4_nor, R.mipmap.tab4_sel, "我的"))
        }

        tabs.notifyDataChanged()
    }
}
