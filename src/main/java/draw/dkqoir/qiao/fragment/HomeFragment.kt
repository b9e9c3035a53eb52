/*
 * Builds the home screen: lazyLoad starts the banner request and wires the calculator, conversion
 * and geometric shortcuts plus a grid of formula-manual entries. Shortcut taps pass a short
 * debounce, may log an event pair, and open their screen. The calculator and each manual entry are
 * first checked through AdUtils, and the VIP privilege screen opens instead when they are locked.
 * loadBanners fills the banner from the server or from BannerModel.loadDefault(), and
 * bannerListener routes banner taps by skipUrlType.
 */
package draw.dkqoir.qiao.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import com.rxjava.rxlife.RxLife
import com.youth.banner.listener.OnBannerListener
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.activity.CalculatorActivity
import draw.dkqoir.qiao.activity.FormulaManualActivity
import draw.dkqoir.qiao.activity.WebActivity
import draw.dkqoir.qiao.activity.conversion.ConversionActivity
import draw.dkqoir.qiao.activity.geometric.GeometricActivity
import draw.dkqoir.qiao.adapter.HomeFormulaManualAdapter
import com.draletro.drawcm.base.BaseFragment
import draw.dkqoir.qiao.entity.BannerDataModel
import draw.dkqoir.qiao.entity.BannerModel
import draw.dkqoir.qiao.loginAndVip.ui.VipPrivilegeActivity
import draw.app.util.AdUtils
import draw.app.util.ClickTimeUtil
import draw.app.util.DeviceUtils
import draw.app.util.EventLogger
import draw.app.util.FastClickGuard
import kotlinx.android.synthetic.main.frag_home.*
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

@SuppressLint("SetTextI18n")
class HomeFragment : BaseFragment() {

    /**
     * Assigned only in lazyLoad; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFormulaManualAdapter: HomeFormulaManualAdapter

    override fun getLayoutId(): Int = R.layout.frag_home

    override fun lazyLoad() {
        loadBanners()
        iv_calculator.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val otherViewClickTime = System.currentTimeMillis()
                // Drops a tap that comes within 200 ms of the last one recorded for this view,
                // e.g. taps at 1000 and 1150 ms open the screen once; the guard is skipped only if
                // the view is Checkable.
                if (otherViewClickTime - ClickTimeUtil.getLastClickTime(iv_calculator) <= 200 && iv_calculator !is Checkable) return
                ClickTimeUtil.setLastClickTime(iv_calculator, otherViewClickTime)
                EventLogger.logEvent("A00005", "A00006")
                //此处将跳转到计算器界面
                if (AdUtils.isUnlocked("Calculator")) {
                    // The calculator key is only checked here; unlike the formula entries, nothing
                    // is consumed before opening.
                    startActivity(Intent(requireActivity(), CalculatorActivity::class.java))
                } else {
                    VipPrivilegeActivity.start(
                        mContext,
                        4
                    )
                }
            }

        })

        iv_conversion.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val otherViewClickTime = System.currentTimeMillis()
                if (otherViewClickTime - ClickTimeUtil.getLastClickTime(iv_conversion) <= 200 && iv_conversion !is Checkable) return
                ClickTimeUtil.setLastClickTime(iv_conversion, otherViewClickTime)
                EventLogger.logEvent("A00007", "A00008")
                // Conversion has no unlock check and opens on every tap that passes the debounce.
                startActivity(Intent(requireActivity(), ConversionActivity::class.java))
            }

        })
        iv_geometric.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val otherViewClickTime = System.currentTimeMillis()
                if (otherViewClickTime - ClickTimeUtil.getLastClickTime(iv_geometric) <= 200 && iv_geometric !is Checkable) return
                ClickTimeUtil.setLastClickTime(iv_geometric, otherViewClickTime)
                // Unlike the other two shortcuts, the geometric shortcut logs no event.
                GeometricActivity.start(mContext)
            }

        })
        mFormulaManualAdapter = HomeFormulaManualAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val aStart = 15 + position * 2
                EventLogger.logEvent(
                    String.format("A%05d", aStart),
                    String.format("A%05d", aStart + 1));
                // The unlock key is per entry, e.g. "FormulaManual2" for position 2, and it is
                // consumed right before that manual opens; a locked entry opens the privilege
                // screen instead.
                if (AdUtils.isUnlocked("FormulaManual" + position)) {
                    AdUtils.consume("FormulaManual" + position)
                    FormulaManualActivity.start(
                        mContext,
                        position
                    )
                } else {
                    VipPrivilegeActivity.start(mContext, 2)
                }
            }
        }
        // Tablets get four columns and other devices two.
        if (DeviceUtils.isTablet(mContext)) {
            recycler_formula_manual.layoutManager = GridLayoutManager(mContext, 4)
        } else {
            recycler_formula_manual.layoutManager = GridLayoutManager(mContext, 2)
        }
        recycler_formula_manual.adapter = mFormulaManualAdapter
    }

    /**
     * Posts the banner request with type 1 and an app id. A 200 response with a non-empty list
     * shows that list, while a non-200 code, an empty list or a request error each fall back to
     * BannerModel.loadDefault(), so the banner gets items in every outcome.
     */
    private fun loadBanners() {
        RxHttp.postForm("api/bsBanner/getBannerList")
            .add("type", 1)
            .add("appid", "YOUR_UMENG_APPKEY")
            .asParser(object : SimpleParser<BannerModel>() {})
            .`as`(RxLife.c(this))
            .subscribe({
                if (it.code == 200) {
                    if (it.data.isEmpty()) {
                        banner.setData(BannerModel.loadDefault(), bannerListener)
                    } else {
                        banner.setData(it.data, bannerListener)
                    }
                } else {
                    banner.setData(BannerModel.loadDefault(), bannerListener)
                }
            }) {
                banner.setData(BannerModel.loadDefault(), bannerListener)
            }
    }

    /**
     * A property initializer runs at construction, so the listener exists before the loadBanners
     * callbacks pass it to setData.
     */
    private val bannerListener = OnBannerListener<BannerDataModel> { model, _ ->
        if (FastClickGuard.isFastClick()) return@OnBannerListener
        // Fast clicks and banners with an empty URL do nothing; the event is logged for any
        // non-empty URL, even when skipUrlType is neither 1 nor 2 and nothing opens.
        if (model.webSkipUrl.isNotEmpty()) {
            EventLogger.logEvent("B0003", "B0004")
            when (model.skipUrlType) {
                1 -> {
                    val intent = Intent()
                    // For type 1, webSkipUrl holds an activity class name, resolved in this app's
                    // package through the context.
                    intent.setClassName(mContext, model.webSkipUrl)
                    startActivity(intent)
                }
                2 -> {
                    // For type 2, the URL opens in WebActivity together with the banner name.
                    WebActivity.start(mContext, model.name, model.webSkipUrl)
                }
            }

        }
    }

    companion object {
        /**
         * Kept in the companion object, so one instance is shared by every HomeFragment.
         */
        val resultLiveData = MutableLiveData<Int>()
    }
}
