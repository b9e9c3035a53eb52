/*
 * Two-page file center: a ViewPager holds the local and cloud file fragments, and two buttons open
 * the import and cloud-document screens. The two tab views and the pager stay in step both ways: a
 * tab click sets the page, and a page change sets the tabs' selected state.
 */
package com.draletro.drawcm.fragment

import android.content.Intent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.draletro.drawcm.activity.Select2Activity
import com.draletro.drawcm.activity.Upload2Activity
import com.draletro.drawcm.adapter.FragmentsPagerAdapter
import com.draletro.drawcm.base.BaseFragment
import com.draletro.drawcm.fragment.files.CloudFile2Fragment
import com.draletro.drawcm.fragment.files.LocalFile2Fragment
import com.draletro.drawcm.util.click.singleClick
import draw.dkqoir.qiao.R

/**
 * 文件中心：本地文件与云文件两页，导入（Upload2Activity）与管理云文档（Select2Activity）入口
 */
class MyFileCenterFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.frag_file_center

    override fun initView() {
        val pager = requireView().findViewById<ViewPager>(R.id.file_pager)
        // Tab order matches pager order: index 0 is local and index 1 is cloud.
        val tabs = listOf(requireView().findViewById<TextView>(R.id.tab_local), requireView().findViewById(R.id.tab_cloud))
        pager.adapter = FragmentsPagerAdapter(childFragmentManager, arrayListOf(LocalFile2Fragment(), CloudFile2Fragment()))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Exactly one tab ends up selected: the one whose index equals the new page.
                tabs.forEachIndexed { i, tab -> tab.isSelected = i == position }
            }
        })
        tabs.forEachIndexed { i, tab -> tab.singleClick { pager.currentItem = i } }
        // Set by hand because onPageSelected does not fire for the first page shown.
        tabs[0].isSelected = true
        requireView().findViewById<TextView>(R.id.to_upload).singleClick {
            startActivity(Intent(mActivity, Upload2Activity::class.java))
        }
        requireView().findViewById<TextView>(R.id.to_select).singleClick {
            startActivity(Intent(mActivity, Select2Activity::class.java))
        }
    }
}
