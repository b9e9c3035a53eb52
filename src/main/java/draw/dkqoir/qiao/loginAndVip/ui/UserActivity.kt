package draw.dkqoir.qiao.loginAndVip.ui

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.f_2

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.base.BaseActivity
import draw.dkqoir.qiao.dialog.ConfirmDialog
import draw.dkqoir.qiao.loginAndVip.UserManager
import draw.dkqoir.qiao.loginAndVip.model.AdConfigModel

import f.a.a.c.g_2

import org.jetbrains.anko.internals.a

import rxhttp.wrapper.param.s
import rxhttp.wrapper.param.u

class UserActivity : BaseActivity() {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_user
    }

    private fun startDeleteAccount(userActivity: UserActivity) {
        userActivity.requestDeleteAccount()
    }

    private fun requestDeleteAccount() {
        showLoading()
        val userData = UserManager.getInstance().getUser()
        val param: u = s.r("api/delAccount")
        param.v("appid", "YOUR_APP_ID")
        param.v("username", userData.username)
        param.v("password", userData.password)
        param.c(AdConfigModel::class.java)
            .l(f_2.c(this))
            .a(
                g_2<AdConfigModel> {
                    onDeleteAccountResult(this@UserActivity, it)
                },
                g_2<Throwable> {
                    onDeleteAccountError(this@UserActivity, it)
                }
            )
    }

    private fun onDeleteAccountResult(activity: UserActivity, it: AdConfigModel) {
        activity.dismissLoadingDialog()
        if (it.code == 200) {
            UserManager.getInstance().logout()
            val toast = Toast.makeText(activity, "注销成功", Toast.LENGTH_SHORT)
            toast.show()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            activity.showToast("注销失败，请重试")
        }
    }

    private fun onDeleteAccountError(activity: UserActivity, throwable: Throwable)  {
        activity.dismissLoadingDialog()
        activity.showToast("注销失败，请重试")
    }

    private fun showDelAccountDialog() {
        ConfirmDialog(
            activityContext,
            "提示",
            "1.注销账号不是退出登录，注销后不可恢复。\n" +
                    "2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n" +
                    "3.因您注销账号造成的会员权益损失，由用户个人承担。",
            confirmText = "注销",
            gravity = Gravity.START,
            iconRes = 2131165309
        ) {
            if (it == 1) {
                startDeleteAccount(this@UserActivity)
            }
        }.show()
    }

    private fun showUserInfo() {
        (findCachedView(R.id.username) as TextView).text = UserManager.getInstance().getUsername()
        (findCachedView(R.id.nick) as TextView).text = (findCachedView(R.id.username) as TextView).text
        findCachedView(R.id.changePassword)!!.visibility =
            if ("1" == UserManager.getInstance().getLoginType()) View.VISIBLE else View.GONE
    }

    private fun showVipState() {
        val userData = UserManager.getInstance().getUser()
        if (UserManager.getInstance().isVip()) {

            (findCachedView(R.id.vipState) as TextView).text = "已开通会员"

            (findCachedView(R.id.vipType) as TextView).text = UserManager.getInstance().getVipTypeName()

            if ("0" == userData.vipType) {
                findCachedView(R.id.limitDayLayout)!!.visibility = View.VISIBLE
                (findCachedView(R.id.vipAvailableDays) as TextView).text = "长期"
            } else if (TextUtils.isEmpty(userData.vipDay)) {
                findCachedView(R.id.limitDayLayout)!!.visibility = View.GONE
            } else {
                findCachedView(R.id.limitDayLayout)!!.visibility = View.VISIBLE
                (findCachedView(R.id.vipAvailableDays) as TextView).text = userData.vipDay
            }
        } else {
            (findCachedView(R.id.vipState) as TextView).text = "未开通会员"
            (findCachedView(R.id.vipType) as TextView).text = "普通用户"
            findCachedView(R.id.limitDayLayout)!!.visibility = View.GONE
        }
    }

    override fun init() {
        (findCachedView(R.id.topBar) as QMUITopBarLayout)
            .o("个人中心")
        val backButton = (findCachedView(R.id.topBar) as QMUITopBarLayout).g()
        backButton.setOnClickListener(DebounceClickListener(backButton, 200, this@UserActivity))
        showUserInfo()
        showVipState()
    }

    fun userBtnClick(view: View) {
        if (view == findCachedView(R.id.changePassword)) {
            a.c(this@UserActivity, ChangePasswordActivity::class.java, arrayOf())
        } else if (view == findCachedView(R.id.loginOut)) {
            UserManager.getInstance().logout()
            val toast = Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT)
            toast.show()
            setResult(Activity.RESULT_OK)
            finish()
        } else if (view == findCachedView(R.id.delAccount)) {
            showDelAccountDialog()
        }
    }

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (null == view) {
            view = findViewById<View>(id)
            if (view == null) {
                return null
            }
            viewCache[id] = view

        }
        return view
    }
}
