/*
 * Builds the About screen: a top bar with a throttled back button, the app version,
 * customer-service text, and a menu list made of icon resources. init() fills the bar and texts
 * and then calls setupRecyclerView(). Each icon resource id is both the item the adapter shows and
 * the key the click handler matches on. Tapping an item opens a policy page, or flips the ad
 * notice setting and swaps that item's icon in place.
 */
package com.draletro.drawcm.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.Checkable
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.draletro.drawcm.ad.AdSdkUtils
import com.draletro.drawcm.adapter.MineMenuAdapter
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.loginAndVip.AppConfig
import com.draletro.drawcm.util.click.ClickThrottle
import com.draletro.drawcm.util.click.SingleClickUtils

import draw.dkqoir.qiao.R
import kotlinx.android.synthetic.main.activity_about_us.*

@SuppressLint("SetTextI18n")
class AboutUsActivity : BaseActivity() {
    private fun setupRecyclerView() {
        rv_mine.layoutManager = LinearLayoutManager(mContext)
        (rv_mine.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val menuIcons = arrayListOf(
            R.mipmap.icon_set_privacy_policy,
            R.mipmap.icon_set_user_agreement,
            R.mipmap.icon_set_policy_user_info,
            R.mipmap.icon_set_policy_sdk_list
            )
        // The notice toggle is added as the last item only when opNoticeState() is true. Its
        // starting icon follows the stored state, so an open notice shows icon_set_notice_open.
        if (AdSdkUtils.opNoticeState()) {
            if (AdSdkUtils.isAdNoticeOpen()) {
                menuIcons.add(R.mipmap.icon_set_notice_open)
            } else {
                menuIcons.add(R.mipmap.icon_set_notice_close)
            }
        }
        val mineMenuAdapter = MineMenuAdapter(menuIcons)
        rv_mine.adapter = mineMenuAdapter
        mineMenuAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (ClickThrottle.isRapidClick()) return //快速点击，return
                // Items are icon ids, so the when below picks an action by comparing ids. An id
                // that matches no branch does nothing.
                val itemRes = mineMenuAdapter.getItem(position)
                when {
                    itemRes == R.mipmap.icon_set_privacy_policy -> {
                        // The integer picks the PrivacyActivity page. Here the pairs are privacy
                        // policy 0, user agreement 1 and SDK list 3.
                        PrivacyActivity.launcher.start(mActivity, 0)
                    }
                    itemRes == R.mipmap.icon_set_policy_sdk_list -> {
                        PrivacyActivity.launcher.start(mContext, 3)
                    }
                    itemRes == R.mipmap.icon_set_policy_user_info -> {
                        UserInfoCollectActivity.start(mContext)
                    }
                    itemRes == R.mipmap.icon_set_user_agreement -> {
                        PrivacyActivity.launcher.start(mActivity, 1)
                    }

                    itemRes == R.mipmap.icon_set_notice_open || itemRes==R.mipmap.icon_set_notice_close -> {
                        // The branch reads the stored setting, not the tapped icon. It writes the
                        // opposite icon at the same position and then saves the opposite value, so
                        // the icon and the setting stay in step.
                        if(AdSdkUtils.isAdNoticeOpen()) {
                            mineMenuAdapter.setData(position, R.mipmap.icon_set_notice_close)
                            AdSdkUtils.setAdNoticeOpen(false)

                            Toast.makeText(this@AboutUsActivity, "个性化推荐已关闭", Toast.LENGTH_SHORT).show()
                        }else{
                            mineMenuAdapter.setData(position, R.mipmap.icon_set_notice_open)
                            AdSdkUtils.setAdNoticeOpen(true)

                            Toast.makeText(this@AboutUsActivity, "个性化推荐已开启", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_about_us

    override protected fun init() {
        topBar.setTitle("关于我们")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // 200ms 内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            // For example, taps at 1000 ms and 1150 ms are 150 ms apart, which is not over 200, so
            // the second tap is ignored. A Checkable button skips this check.
            if (currentTimeMillis - SingleClickUtils.getLastClickTime(backButton) > 200L || backButton is Checkable) {
                SingleClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        topBar.updateBottomSeparatorColor(Color.parseColor("#BCBCBC"))
        tv_app_version.text = "V4.8.5"
        // The customer-service lines appear only once AppConfig is initialized. Otherwise they are
        // GONE and take no layout space.
        if (AppConfig.isInitialized) {
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE
            tv_customer_service.text = "客服QQ: ${AppConfig.kefuQq}"
            tv_service_des.text =
                "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        } else {
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }
        icon.setImageResource(R.mipmap.ic_launcher)
        // The menu is built last, after the top bar and text views are set.
        setupRecyclerView()
    }
}
