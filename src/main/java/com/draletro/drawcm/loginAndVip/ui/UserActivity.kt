/*
 * Shows the signed-in user's name and membership status and offers logout and account deletion.
 * init sets up the top bar and a debounced back button, then fills the user and VIP fields from
 * UserManager. Deletion goes through a confirmation dialog and then a form POST; a reply code of
 * 200 logs out and finishes with RESULT_OK. Views are found once and reused through viewCache.
 */
package com.draletro.drawcm.loginAndVip.ui

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife

import draw.dkqoir.qiao.R
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.dialog.MsgDialog
import com.draletro.drawcm.loginAndVip.UserManager
import com.draletro.drawcm.loginAndVip.model.AdConfigModel

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.RxHttpFormParam

class UserActivity : BaseActivity() {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_user
    }

    private fun startDeleteAccount(userActivity: UserActivity) {
        userActivity.requestDeleteAccount()
    }

    /**
     * The loading indicator is shown first, and both the result handler and the error handler
     * dismiss it.
     */
    private fun requestDeleteAccount() {
        showLoading()
        val userData = UserManager.getInstance().getUser()
        val param: RxHttpFormParam = RxHttp.postForm("api/delAccount")
        param.add("appid", "YOUR_APP_ID")
        param.add("username", userData.username)
        param.add("password", userData.password)
        // The reply is parsed as AdConfigModel, and only its code is read; RxLife.toMain delivers
        // it on the main thread, tied to this activity's lifecycle.
        param.asClass(AdConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                {
                    onDeleteAccountResult(this@UserActivity, it)
                },
                {
                    onDeleteAccountError(this@UserActivity, it)
                }
            )
    }

    private fun onDeleteAccountResult(activity: UserActivity, it: AdConfigModel) {
        activity.dismissLoadingDialog()
        // Only code 200 counts as success; any other code keeps the user signed in and the screen
        // open.
        if (it.code == 200) {
            UserManager.getInstance().logout()
            Toast.makeText(activity, "注销成功", Toast.LENGTH_SHORT).show()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            activity.showToast("注销失败，请重试")
        }
    }

    /**
     * Any error from the request gets the same retry toast as a non-200 code.
     */
    private fun onDeleteAccountError(activity: UserActivity, throwable: Throwable)  {
        activity.dismissLoadingDialog()
        activity.showToast("注销失败，请重试")
    }

    private fun showDelAccountDialog() {
        MsgDialog(
            activityContext,
            "1.注销账号不是退出登录，注销后不可恢复。\n" +
                    "2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n" +
                    "3.因您注销账号造成的会员权益损失，由用户个人承担。",
            "提示",
            positive = "注销"
        ) {
            // The dialog callback reports the chosen button as an int, and deletion starts only
            // when it is 1.
            if (it == 1) {
                startDeleteAccount(this@UserActivity)
            }
        }.show()
    }

    private fun showUserInfo() {
        (findCachedView(R.id.username) as TextView).text = UserManager.getInstance().getUser().username
        (findCachedView(R.id.nick) as TextView).text = (findCachedView(R.id.username) as TextView).text
    }

    private fun showVipState() {
        val userData = UserManager.getInstance().getUser()
        if (UserManager.getInstance().isVip()) {

            (findCachedView(R.id.vipState) as TextView).text = "已开通会员"

            (findCachedView(R.id.vipType) as TextView).text = UserManager.getInstance().getVipTitle()

            // A vipType of "0" shows a long-term label. Otherwise an empty vipDay hides the day
            // row, and a non-empty one is shown in it.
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
            .setTitle("个人中心")
        val backButton = (findCachedView(R.id.topBar) as QMUITopBarLayout).addLeftBackImageButton()
        // Back taps within 200 ms of the last recorded tap are ignored, and an accepted tap
        // finishes the activity.
        backButton.setOnClickListener(DebounceClickListener(backButton, 200, this@UserActivity))
        showUserInfo()
        showVipState()
    }

    fun userBtnClick(view: View) {
        // Compares the view against the cached views, and a view matching neither id does nothing.
        if (view == findCachedView(R.id.loginOut)) {
            UserManager.getInstance().logout()
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_OK)
            finish()
        } else if (view == findCachedView(R.id.delAccount)) {
            showDelAccountDialog()
        }
    }

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // A missing id returns null without being cached, so later calls look it up again; a found
        // view is reused on every later call.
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
