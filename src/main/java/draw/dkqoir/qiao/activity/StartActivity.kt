/*
 * Keeps the system splash screen up while a coroutine prepares startup, then either shows a
 * consent dialog or moves straight on to LauncherActivity. onPreInit installs the splash. init
 * sets a keep-visible condition and launches the coroutine, which marks the screen ready on the
 * main thread and then clears the flag. Both the coroutine and onResume can run the dialog check,
 * depending on whether the first resume has already happened. Confirming, or not needing the
 * dialog, submits the policy grant, starts event logging and opens LauncherActivity; cancelling
 * just finishes.
 */
package draw.dkqoir.qiao.activity

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider

import com.umeng.commonsdk.UMConfigure

import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.dialog.ConfirmDialog2
import draw.app.util.EventLogger

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import androidx.lifecycle.Lifecycle

import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {
    /**
     * Written only inside the main-thread block and read in onResume, so it is only touched on the
     * main thread.
     */
    private var splashReady = false
    /**
     * Atomic because the splash condition reads it while the coroutine clears it from an IO
     * thread.
     */
    private val keepVisibleFlag = AtomicBoolean(true)
    private lateinit var mCoroutineScope: CoroutineScope
    private lateinit var mSplashScreen: SplashScreen
    override fun getLayoutId() = R.layout.activity_empty

    override fun onPreInit() {
        super.onPreInit()
        // init depends on this lateinit having been set in the earlier onPreInit hook.
        mSplashScreen = installSplashScreen()
    }

    override fun init() {
        mSplashScreen.setKeepVisibleCondition { keepVisibleFlag.get() }
        mCoroutineScope = CoroutineScope(Job() + Dispatchers.Main)
        // The flag is cleared only after the main-thread block returns, so the splash stays up
        // until the dialog check has been started.
        mCoroutineScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                splashReady = true
                // If the first resume has already passed, run the dialog check here instead.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    // The null provider makes every provider?.remove() call a no-op.
                    showDialogOrProceed(null)
                }
            }
            keepVisibleFlag.compareAndSet(true, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the coroutine if the activity is destroyed before it finishes.
        mCoroutineScope.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Before the coroutine sets splashReady this does nothing, and the coroutine runs the
        // check itself. Every later resume repeats the check.
        if (splashReady) {
            showDialogOrProceed(null)
        }
    }


    private fun showDialogOrProceed(provider: SplashScreenViewProvider?) {
        val listener = object : ConfirmDialog2.ConfirmListener {
            override fun onConfirm(dialog: ConfirmDialog2?) {
                dialog?.dismiss()
                provider?.remove()
                launchLauncherActivity()
            }

            override fun onCancel() {
                provider?.remove()
                finish()
            }
        }
        // When showIfNeeded returns false, no dialog was shown and startup continues at once.
        if (!ConfirmDialog2.showIfNeeded(this, listener)) {
            provider?.remove()
            launchLauncherActivity()
        }
    }

    private fun launchLauncherActivity() {
        // The grant is submitted only on this path; cancelling finishes without it.
        UMConfigure.submitPolicyGrantResult(App.getContext(), true)
        EventLogger.init()
        startActivity<LauncherActivity>()
        finish()
        // Zero resource ids turn off the transition animation.
        overridePendingTransition(0, 0)
    }
}
