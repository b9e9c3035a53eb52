/*
 * Lets fragments react to ad closes. It registers on EventBus in onCreate, and
 * BaseFragment.onDestroy unregisters it. onAdDismissed runs only when this fragment's class name
 * matches the shared AdActivity.lastAdActivity, which is then cleared.
 */
package draw.dkqoir.qiao.ad;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.draletro.drawcm.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 如果原来是 BaseFragment/QMUIFragment  ，且页面会展示广告的，继承这个类
 */
public abstract class AdFragment extends BaseFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();

    }

    /**
     * 继承此类并点了关闭会调
     */
    protected void onAdDismissed() {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        if (!AdFragment.this.getClass().getName().equals(AdActivity.lastAdActivity))
            return;

        AdActivity.lastAdActivity = null;

        onAdDismissed();
    }

}
