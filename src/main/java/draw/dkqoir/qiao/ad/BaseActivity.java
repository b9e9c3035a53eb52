package draw.dkqoir.qiao.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.draletro.drawcm.ad.AdCloseEvent;
import com.draletro.drawcm.ad.AdManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the other version's pages with ads: the program's BaseActivity plus the ad calls those pages make. No ad
 * SDK runs here, so a banner container stays empty; the video that unlocks an action is replaced by the program's
 * login and VIP check (AdManager), and the action (runAction) goes on once it passes (AdCloseEvent).
 */
public abstract class BaseActivity extends com.draletro.drawcm.base.BaseActivity {

    private boolean actionPending;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    protected void loadBanner(ViewGroup container) {
    }

    /** Preloads the unlocking video; without an ad SDK there is none. */
    protected void loadAd() {
    }

    protected void showVideoAd() {
        actionPending = true;
        AdManager.getInstance().checkVipAndShowAd(this);
    }

    protected void runAction() {
        showAddDialog();
    }

    protected void showAddDialog() {
    }

    protected void onLoadData() {
    }

    @Override
    protected void onSystemPermissionReturned() {
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdCloseEvent event) {
        if (actionPending) {
            actionPending = false;
            runAction();
        }
    }
}
