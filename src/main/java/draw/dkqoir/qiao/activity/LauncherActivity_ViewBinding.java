/*
 * Butter Knife binding for LauncherActivity. The constructor assigns the activity's two view
 * fields, using the source view and each resource id. unbind is empty, so the fields stay set
 * after unbinding.
 */
package draw.dkqoir.qiao.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import draw.dkqoir.qiao.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  @UiThread
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    target.mSplashContainer = Utils.c(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    target.iv_bottom = Utils.c(source, R.id.iv_bottom, "field 'iv_bottom'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {}
}
