/*
 * When run, reports a window focus change for the activity wrapped by a StubActivity.SuperActivity
 * to the live room service from LivePluginHelper, doing nothing if either is null.
 */
package com.bytedance.android.openliveplugin.stub.activity;

import com.lorradex.zh.z;
import com.bytedance.android.live.base.api.IOuterLiveRoomService;
import com.bytedance.android.live.base.api.JavaCallsUtils;
import com.bytedance.android.openliveplugin.LivePluginHelper;

class ReportFocusChangeRunnable implements Runnable {
   final StubActivity.SuperActivity superActivity;

   ReportFocusChangeRunnable(StubActivity.SuperActivity activity) {
      this.superActivity = activity;
   }

   @Override
   public void run() {
      IOuterLiveRoomService iOuterLiveRoomService = LivePluginHelper.getLiveRoomService();
      if (iOuterLiveRoomService != null && this.superActivity.mTargetActivity != null) {
         try {
            // Sends the wrapper's mToken field, read by name, with the target activity's canonical
            // class name.
            iOuterLiveRoomService.callExpandMethod("report_window_focus_change", JavaCallsUtils.getField(this.superActivity, "mToken"), this.superActivity.mTargetActivity.getClass().getCanonicalName());
         } catch (Throwable e) {
            // Any Throwable from the call goes to z.a and is not rethrown.
            z.a(e);
         }

      }
   }
}
