/*
 * Sends logged-out users to login at once; otherwise builds three tabs with matching fragment
 * pages, refreshes user info and preloads an ad for non-VIP users. An uncancelable loading dialog
 * stays up while ActivityFlowHelper.checkAndRun runs, and a non-200 code leads to a VIP card
 * config request whose image, if present, opens a VipCardDialog that leads to VipActivity.
 */
package draw.dkqoir.qiao.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.l.b
import com.qmuiteam.qmui.util.e_2
import com.rxjava.rxlife.f_2
import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ad.AdActivity
import draw.dkqoir.qiao.adapter.FragmentAdapter
import com.draletro.drawcm.base.BaseFragment
import draw.dkqoir.qiao.fragment.HomeFragment
import draw.dkqoir.qiao.fragment.geogebra.GeogebraFragment
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.dkqoir.qiao.loginAndVip.model.VipCardConfigModel
import draw.dkqoir.qiao.loginAndVip.ui.LoginIndexActivity
import draw.dkqoir.qiao.loginAndVip.ui.MineFragment
import draw.dkqoir.qiao.loginAndVip.ui.VipActivity
import draw.dkqoir.qiao.loginAndVip.ui.VipCardDialog
import draw.app.util.ActivityFlowHelper
import draw.app.util.AdUtils
import draw.app.util.ReceivedShareUtils
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.s

class MainActivity : AdActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        // 检查登录状态
        if(!UserManager.getInstance().isLoggedIn()) {
            LoginIndexActivity.start(mContext)
            mActivity.finish()
            return
        }

        overridePendingTransition(R.anim.enter_pullup_in, R.anim.enter_pulldown_out)
        
        setupTabs()
        setupPages()

        // 刷新用户信息
        UserManager.getInstance().refreshUserInfo()

        App.getApp().let {
            com.zero.magicshow.common.utils.b.a = it
        }

        // 预加载广告（仅对非VIP用户）
        if (!UserManager.getInstance().isVip()) {
            AdUtils.preloadAd()
        }

        // 显示loading
        showUncancelableLoading()
        // The first callback dismisses loading only on code 200, and any other code hands over to
        // queryVipCardConfig, whose paths dismiss it in turn. The second callback dismisses it
        // directly.
        ActivityFlowHelper.checkAndRun(
            mActivity,
            { code ->
                if (code == 200) {
                    dismissLoadingDialog()
                } else {
                    queryVipCardConfig()
                }
            },
            {
                dismissLoadingDialog()
            }
        )
    }

    /**
     * 查询VIP卡片配置
     */
    private fun queryVipCardConfig() {
        // VIP users get no card, so the request is skipped, and loading must be dismissed here
        // because this is the only exit on that path.
        if (UserManager.getInstance().isVip()) {
            dismissLoadingDialog()
            return
        }

        // The two lambdas send a parsed VipCardConfigModel to onVipCardConfigLoaded and a failure
        // to onVipCardConfigError, and both dismiss loading.
        s.r("api/vip/queryVipCardConfig")
            .v("key", "YOUR_API_KEY")
            .c(VipCardConfigModel::class.java)
            .l(f_2.c(this))
            .a(
                { result -> onVipCardConfigLoaded(result) },
                { error -> onVipCardConfigError(error) }
            )
    }

    /**
     * VIP卡片配置加载成功
     */
    private fun onVipCardConfigLoaded(result: VipCardConfigModel) {
        // Dismissing before the checks clears loading even when the code is not 200 or there is no
        // image URL, where no dialog follows.
        dismissLoadingDialog()

        if (result.code != 200) {
            return
        }

        if (result.obj.imageUrl.isNullOrEmpty()) {
            return
        }

        // 加载图片并显示dialog
        com.bumptech.glide.b.u(mContext)
            .r(result.obj.imageUrl)
            .v0(object : com.bumptech.glide.request.k.c<Drawable>() {
                override fun b(resource: Drawable, transition: b<in Drawable>?) {
                    // The image can arrive after the activity is destroyed, and a dialog shown on
                    // a destroyed activity's window would fail, so it is dropped.
                    if (!isDestroyed) {
                        VipCardDialog(mContext, resource) {
                            // 跳转到VIP页面
                            VipActivity.launch(mContext)
                        }.show()
                    }
                }

                override fun g(placeholder: Drawable?) {
                }
            })
    }

    /**
     * VIP卡片配置加载失败
     */
    private fun onVipCardConfigError(error: Throwable) {
        // 请求失败，不显示dialog
        dismissLoadingDialog()
    }

    private fun setupPages() {
        // Page i belongs to the i-th tab created in setupTabs, so both lists must change together.
        val fragments = arrayListOf<BaseFragment>(
            HomeFragment(),
            GeogebraFragment(),
            MineFragment()
        )
        pager.adapter = FragmentAdapter(supportFragmentManager, fragments)
        // A limit of three keeps all three pages alive across tab switches.
        pager.offscreenPageLimit = fragments.size
        tabs.M(pager, false)
    }

    private fun setupTabs() {
        pager.setSwipeable(false)

        val index = e_2.l(mContext, resources.getInteger(R.integer.config_tabIconSize))
        val builder = tabs.G().apply {
            h(1f)
            b(Color.parseColor("#ACACAC"), Color.parseColor("#009EF5"))
            c(false)
            k(false)
            j(index, index)
        }

        // The builder is shared, so the apply settings hold for every tab, and each call
        // overwrites both drawables and the title before a(this), so no tab keeps the previous
        // tab's icons or text.
        fun createTab(@DrawableRes normal: Int, @DrawableRes selected: Int, title: String)
                = builder.run {
            f(ContextCompat.getDrawable(this@MainActivity, normal))
            g(ContextCompat.getDrawable(this@MainActivity, selected))
            i(title)
            a(this@MainActivity)
        }

        tabs.run {
            p(createTab(R.drawable.ic_home_normal, R.drawable.ic_home_select, "数学工具"))
            p(createTab(R.drawable.ic_simulation_normal, R.drawable.ic_simulation_select, "几何工具箱"))
            p(createTab(R.drawable.ic_personal_normal, R.drawable.ic_personal_select, "个人中心"))
            A()
        }
    }

    companion object {
        @JvmStatic
        fun launchActivity(context: Context) {
            // Only logged-in users register ReceivedShareUtils before MainActivity starts, and
            // init checks login again, so a session lost in between still goes to login.
            if (UserManager.getInstance().isLoggedIn()) {
                ReceivedShareUtils.instance.register()

                context.startActivity<MainActivity>()
            } else {
                LoginIndexActivity.start(context)
            }
        }
    }
}
