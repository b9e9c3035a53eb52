/*
 * ButterKnife binding for OnlineServerActivity: the constructor finds the required topBar view in
 * the source view and assigns it to the target, and unbind clears both that field and the stored
 * target.
 */
package draw.dkqoir.qiao.tinet.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import draw.dkqoir.qiao.R;

public class OnlineServerActivity_ViewBinding implements Unbinder {
  private OnlineServerActivity target;

  public OnlineServerActivity_ViewBinding(OnlineServerActivity target, View source) {
    this.target = target;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    target.topBar = null;
    target = null;
  }
}
