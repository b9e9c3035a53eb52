/*
 * Holds the system splash screen until a background coroutine clears keepOnScreen, then runs the
 * privacy-consent step before opening LauncherActivity. The consent step needs splashDone set and
 * the activity resumed. It runs from the coroutine if the page is already resumed, otherwise from
 * onResume. Accepting, or needing no dialog, leads to enterLauncher, while declining finishes the
 * activity.
 */
package com.draletro.drawcm.activity

import android.content.Intent
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.lifecycle.Lifecycle
import com.draletro.drawcm.App
import com.draletro.drawcm.base.BaseActivity
import com.draletro.drawcm.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure
import draw.dkqoir.qiao.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

class StartActivity : BaseActivity() {
    /**
     * Written only on the main thread inside withContext, and read there in onResume.
     */
    private var splashDone = false

    private lateinit var mSplashScreen: SplashScreen
    private lateinit var mCoroutineScope: CoroutineScope
    /**
     * Atomic because the splash screen polls it on the main thread while the coroutine clears it
     * from an IO thread.
     */
    private val keepOnScreen = AtomicBoolean(true)

    override fun onPreInit() {
        super.onPreInit()
        mSplashScreen = installSplashScreen()
    }

    override fun init() {
        // The splash stays up while this returns true, which ends once the coroutine clears
        // keepOnScreen.
        mSplashScreen.setKeepOnScreenCondition { keepOnScreen.get() }
        // SupervisorJob keeps a failing child from cancelling the scope. onDestroy cancels the
        // whole scope.
        mCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        mCoroutineScope.launch(Dispatchers.IO) {
            keepOnScreen.compareAndSet(true, false)
            // 标记启动完成，放开闪屏. On the main thread: when the page is already resumed, the
            // privacy step runs here, otherwise in onResume.
            withContext(Dispatchers.Main) {
                splashDone = true
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) showPrivacyThenEnter()
            }
        }
    }

    private fun showPrivacyThenEnter(splashScreenViewProvider: SplashScreenViewProvider? = null) {
        // 返回 false 表示无需弹出隐私弹窗
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick(dialog: PrivacyDialog) {
                    dialog.dismiss()
                    splashScreenViewProvider?.remove()
                    enterLauncher()
                }

                override fun onNegtiveClick() {
                    splashScreenViewProvider?.remove()
                    finish()
                }
            })
        ) {
            splashScreenViewProvider?.remove()
            enterLauncher()
        }
    }

    private fun enterLauncher() {
        // Records consent with the Umeng SDK before moving on. This runs both after acceptance and
        // when no dialog was needed.
        UMConfigure.submitPolicyGrantResult(App.getInstance(), true)
        startActivity(Intent(this, LauncherActivity::class.java))
        finish()

        // 让这次跳转站是一次「原地跳转」，根据需求自定义动画
        overridePendingTransition(0, 0)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    /**
     * 记得释放
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending coroutine from touching the activity after it is destroyed.
        mCoroutineScope.cancel()
    }

    override fun onResume() {
        super.onResume()


        // Covers the case where the coroutine finished before the activity reached the resumed
        // state.
        if (splashDone) {
            showPrivacyThenEnter()
        }
    }

}
