/*
 * Builds the formula page: a feedback link, three tool tiles and a two-column grid of formula
 * manuals. Every click listener here first applies a 200 ms per-view debounce through
 * SingleClickUtils. The second and third tiles are limited by a free-use quota for non-VIP users,
 * checked through UserCountManager. A manual tap stores its position in pendingPosition and opens
 * the manual at once if FuncSwitchUtils allows it. Otherwise the VIP center opens and the position
 * stays pending, so onAdClosed() can open that manual afterwards.
 */
package com.draletro.drawcm.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.draletro.drawcm.R
import com.draletro.drawcm.ad.AdManager
import com.draletro.drawcm.ad.BaseAdPageActivity
import com.draletro.drawcm.activity.Calculator12Activity
import com.draletro.drawcm.activity.FeedbackCenterActivity
import com.draletro.drawcm.activity.FormulaManual12Activity
import com.draletro.drawcm.activity.conversion.Conversion1Activity
import com.draletro.drawcm.activity.geometric.Geometric1Activity
import com.draletro.drawcm.adapter.HomeFormulaManualAdapter
import com.draletro.drawcm.loginAndVip.ui.VipCenterActivity
import com.draletro.drawcm.util.FuncSwitchUtils
import com.draletro.drawcm.util.UserCountManager
import com.draletro.drawcm.util.click.SingleClickUtils
import com.draletro.drawcm.view.FreeCountNoticeView
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 描述：公式页，工具入口与公式手册列表
 */
@SuppressLint("SetTextI18n")
class FormulaFragment : BaseAdPageActivity() {

    /**
     * Holds the grid position last tapped, or -1 once that manual has been opened. onAdClosed() opens that manual, then sets it to -1.
     */
    private var pendingPosition = -1
    private lateinit var formulaAdapter: HomeFormulaManualAdapter
    override fun getLayoutId(): Int {
        return draw.dkqoir.qiao.R.layout.fragment_formula
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Every lookup here uses requireView(), so this must run only after the layout has been
     * inflated.
     */
    override fun initView() {
        val toReport: TextView = requireView().findViewById(R.id.to_report)
        toReport.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val curClickTime = System.currentTimeMillis()
                // A click counts only if more than 200 ms have passed since the last accepted
                // click on this view, or if the view is Checkable. The time is stored only for
                // accepted clicks. For example, taps at 1000, 1150 and 1250 ms: 1150 is dropped
                // (150 ≤ 200), and 1250 is accepted because 1250 − 1000 = 250.
                if (curClickTime - SingleClickUtils.getLastClickTime(toReport) > 200 || toReport is Checkable) {
                    SingleClickUtils.setLastClickTime(toReport, curClickTime)
                    FeedbackCenterActivity.launcher.launch(mActivity)
                }
            }
        })

        val ToolItem1: ImageView = requireView().findViewById(R.id.tool_item1)
        ToolItem1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val curClickTime = System.currentTimeMillis()
                if (curClickTime - SingleClickUtils.getLastClickTime(ToolItem1) > 200 || ToolItem1 is Checkable) {
                    SingleClickUtils.setLastClickTime(ToolItem1, curClickTime)
                    AnkoInternals.internalStartActivity(requireActivity(), Conversion1Activity::class.java, emptyArray())
                }
            }
        })
        val ToolItem2: ImageView = requireView().findViewById(R.id.tool_item2)
        ToolItem2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val curClickTime = System.currentTimeMillis()
                if (curClickTime - SingleClickUtils.getLastClickTime(ToolItem2) > 200 || ToolItem2 is Checkable) {
                    SingleClickUtils.setLastClickTime(ToolItem2, curClickTime)
                    //统计使用次数
                    if ((UserCountManager.isNotVip() && UserCountManager.getRemainCount() == 0L)) {
                        XPopup.Builder(mContext).apply {
                            this.animationDuration(XPopup.getAnimationDuration())
                            this.asCustom(FreeCountNoticeView(mContext).addOnCallBack(object :
                                FreeCountNoticeView.OnCallBack {
                                // The popup's callback calls checkVipAndShowAd and does not open
                                // the calculator itself.
                                override fun call() {
                                    AdManager.getInstance().checkVipAndShowAd(mContext)
                                }
                            })).show()
                        }
                    }else {
                        // The use is reported only after the launch call, and only on this branch,
                        // so a blocked tap does not consume quota.
                        AnkoInternals.internalStartActivity(requireActivity(), Calculator12Activity::class.java, emptyArray())
                        UserCountManager.reportCountUse()
                    }


                }
            }
        })
        val ToolItem3: ImageView = requireView().findViewById(R.id.tool_item3)
        ToolItem3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val curClickTime = System.currentTimeMillis()
                if (curClickTime - SingleClickUtils.getLastClickTime(ToolItem3) > 200 || ToolItem3 is Checkable) {
                    SingleClickUtils.setLastClickTime(ToolItem3, curClickTime)
                    //统计使用次数
                    if ((UserCountManager.isNotVip() && UserCountManager.getRemainCount() == 0L)) {
                        XPopup.Builder(mContext).apply {
                            this.animationDuration(XPopup.getAnimationDuration())
                            this.asCustom(FreeCountNoticeView(mContext).addOnCallBack(object :
                                FreeCountNoticeView.OnCallBack {
                                override fun call() {
                                    AdManager.getInstance().checkVipAndShowAd(mContext)
                                }
                            })).show()
                        }
                    }else {
                        Geometric1Activity.launcher.start(mContext)
                        UserCountManager.reportCountUse()
                    }


                }
            }
        })

        formulaAdapter = HomeFormulaManualAdapter().apply {
            // The position is saved before the permission check, so the VIP-center branch can
            // leave it pending.
            setOnItemClickListener { adapter, view, position ->
                pendingPosition = position
                // The switch key is the position appended to a fixed prefix; for example, position
                // 3 gives "FormulaManual3", so each manual is switched separately.
                val key = "FormulaManual$position"
                if (FuncSwitchUtils.canUseFunc(key)) {
                    // The use is recorded before the manual opens; the pending position is then
                    // cleared so onAdClosed() will not open it a second time.
                    FuncSwitchUtils.recordFuncUse(key)
                    FormulaManual12Activity.start(mContext, pendingPosition)
                    pendingPosition = -1
                } else {
                    // pendingPosition keeps the tapped index on this branch, so the next
                    // onAdClosed() opens that manual.
                    VipCenterActivity.launcher.start(mContext)
                }
            }
        }
        // The manuals are laid out two per row; positions 0 and 1 share the first row.
        requireView().findViewById<RecyclerView>(R.id.recycler_formula_manual).layoutManager =
            GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.recycler_formula_manual).adapter =
            formulaAdapter

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // A negative value means no manual is waiting, either because none was tapped or because
        // it was already opened, so closing an ad does nothing.
        if (pendingPosition < 0) {
            return
        }
        FormulaManual12Activity.start(mContext, pendingPosition)
        // Resetting the position makes each pending manual open at most once per tap.
        pendingPosition = -1
    }

}
