/*
 * Counts started activities, leaving out LauncherActivity and StartActivity, to tell when the app
 * comes to the foreground. On that move it stores the activity in currentActivity and, 1500 ms
 * later, checks the clipboard for a share link, which starts the share-info request.
 * ReceivedShareUtils.register installs one instance of this class. Other callbacks only pass a
 * message to logMessageFrom.
 */
package draw.app.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

import draw.dkqoir.qiao.activity.LauncherActivity
import draw.dkqoir.qiao.activity.StartActivity
import draw.app.util.ReceivedShareUtils.activityCount
import draw.app.util.ReceivedShareUtils.currentActivity
import draw.app.util.ReceivedShareUtils.getClipboardText
import draw.app.util.ReceivedShareUtils.logMessageFrom
import draw.app.util.ReceivedShareUtils.mainHandler
import draw.app.util.ReceivedShareUtils.runShareFileInfoRequest
import draw.dkqoir.qiao.util.cloud.CacheManager

import java.lang.ref.WeakReference

/**
 * 监听App生命周期
 */
class ForegroundTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        logMessageFrom("onActivityCreated: $activity")
    }

    override fun onActivityDestroyed(activity: Activity) {
        logMessageFrom("onActivityDestroyed: $activity")
    }

    override fun onActivityPaused(activity: Activity) {
        logMessageFrom("onActivityPaused: $activity")
    }

    override fun onActivityResumed(activity: Activity) {
        logMessageFrom("onActivityResumed: $activity")
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        logMessageFrom("onActivitySaveInstanceState: $activity")
    }

    override fun onActivityStarted(activity: Activity) {
        logMessageFrom("onActivityStarted: $activity")
        // These two activities change neither the count nor currentActivity, so they never trigger
        // the clipboard check.
        if (activity is LauncherActivity || activity is StartActivity) return

        logMessageFrom("onActivityStarted: $activityCount")
        // The activity is kept only on the 0 to 1 step. Example: A starts (count 0, A kept, count
        // becomes 1), then B starts (count 1, reference cleared, count becomes 2).
        if (activityCount == 0) {
            logMessageFrom("App在前台运行")
            currentActivity = WeakReference(activity)
            // 判断剪斩板中的是否有要分享该软件的信息
            mainHandler.postDelayed({ checkPendingShare() }, 1500L)
        } else {
            // 清除当前的Activity
            currentActivity = WeakReference(null)
        }
        activityCount++
    }

    /**
     * 判断剪斩板中的是否有要分享该软件的信息
     */
    private fun checkPendingShare() {
        // Reading empties the clipboard only when its text is a share link.
        val url = getClipboardText()
        // 判断剪斩板中的是否有要分享该软件的信息
        if (url.isNotEmpty() && CacheManager.getInstance().isShareLink(url)) {
            // The clipboard text is passed as the fileId parameter of the share-info request.
            runShareFileInfoRequest(url)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        logMessageFrom("onActivityStopped: $activity")
        if (activity is LauncherActivity || activity is StartActivity) return

        logMessageFrom("onActivityStopped: $activityCount")
        --activityCount
        // A stop with no counted start would make the count negative, so it is clamped to 0 and
        // the next counted start is again treated as foreground entry.
        if (activityCount < 0) activityCount = 0
        if (activityCount == 0) logMessageFrom("App在后台运行")
    }
}
