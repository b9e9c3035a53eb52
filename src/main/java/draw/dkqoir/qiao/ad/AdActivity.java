/*
 * Base for activities that show ads. On creation it shows an ad in the fl_ad_parent container when
 * AdConfig allows it and at least adIntervalMillis have passed since the last ad. The static
 * fields are shared by every AdActivity and AdFragment. lastAdActivity records which class showed
 * the ad, so an AdCloseEvent or a VIP UserEvent reaches only that class's callbacks. An
 * EventBusBean with tag 10000 opens a dialog that leads to VipActivity.
 */
package draw.dkqoir.qiao.ad;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import draw.dkqoir.qiao.R;
import com.draletro.drawcm.base.BaseActivity;
import draw.dkqoir.qiao.dialog.MessageDialog;
import draw.dkqoir.qiao.entity.UserEvent;
import com.draletro.drawcm.entity.event.EventBusBean;
import draw.dkqoir.qiao.loginAndVip.UserManager;
import draw.dkqoir.qiao.loginAndVip.ui.VipActivity;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 如果原来是 BaseActivity/QMUIActivity  ，且页面会展示广告的，继承这个类
 */
public abstract class AdActivity extends BaseActivity {
    public static long pendingAdTime;
    /**
     * Starting at 0 means the interval check passes for the first ad in the process.
     */
    public static long lastAdShownTime = 0;
    //广告显示的最小间隔毫秒
    public static long adIntervalMillis = 2*60*1000;
    /**
     * 标记上一次出现的是这个 XXXActivity
     */
    public static String lastAdActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        // Layouts without this container never show an ad.
        ViewGroup adParentView = findViewById(R.id.fl_ad_parent);
        if (adParentView != null) {
            showAd(adParentView);
        }

    }

    /**
     * 继承此类并点了关闭会调
     */
    protected void onAdDismissed() {
    }

    //已经是会员了要执行的方法
    protected void onVipStateChanged() {

    }

    private void showAd(ViewGroup adParentView) {

        //广告已开启且距上次展示超过最小间隔时才展示
        if(AdConfig.adEnabled && !AdConfig.adHidden && AdConfig.adMode != 5){
            // 2*60*1000 is 120000 ms, so an ad shown at time T blocks further ads until T +
            // 120000.
            if (System.currentTimeMillis() - lastAdShownTime >= adIntervalMillis) {
                // The time and owner are recorded before the loader is called, so the interval
                // counts from the attempt.
                lastAdShownTime = System.currentTimeMillis();
                lastAdActivity = getClass().getName();
                //展示广告
                AdLoader adLoader = AdLoader.getInstance();
                adLoader.setActivity(this);
                adLoader.show(adParentView);
            }
        }
    }

    /**
     * 开通vip页面
     */
    private Unit openVipPage(Integer __) {
        // The Integer argument from the dialog is ignored. Returning null satisfies the Kotlin
        // Unit return type.
        VipActivity.launch(activityContext);
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Matching is by class name, so any live instance of the class that showed the ad also
        // receives the close.
        if (!AdActivity.this.getClass().getName().equals(lastAdActivity))
            return;

        // Cleared so a later close event does not fire onAdDismissed again.
        lastAdActivity = null;

        onAdDismissed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEvent(EventBusBean bean) {
        Log.d("testXX", "doEvent :" + bean.getTag());
        if (bean.getTag() == 10000) {
            new MessageDialog(activityContext,
                    "您的会员已到期，请重新开通", "提示",
                    "", "开通会员", false, R.drawable.tip_vip, this::openVipPage).show();
        }
    }


    /**
     * 用户状态变化时，若已是会员则回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent userEvent) {

        // The callback fires only for a VIP user and only in the class that showed the last ad.
        if (UserManager.getInstance().isVip()) {
            if (AdActivity.this.getClass().getName().equals(lastAdActivity)) {
                onVipStateChanged();
            }
        }
    }

}
