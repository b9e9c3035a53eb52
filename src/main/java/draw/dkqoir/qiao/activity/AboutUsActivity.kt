/*
 * Fills the about screen with a debounced back control that finishes the activity, a fixed version
 * label, customer-service text shown only when CustomerServiceConfig.enabled is true, and the app
 * icon from App.instance().
 */
package draw.dkqoir.qiao.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R
import com.draletro.drawcm.base.BaseActivity
import draw.dkqoir.qiao.loginAndVip.CustomerServiceConfig
import kotlinx.android.synthetic.main.activity_about_us.*

@SuppressLint("SetTextI18n")
class AboutUsActivity : BaseActivity() {
    override fun init() {
        topBar.o("关于我们")
        val backButton = topBar.g()
        // A click within 200 ms of the last recorded click on this view is ignored. The listener
        // casts the view to QMUIAlphaImageButton, so backButton must be one.
        backButton
            .setOnClickListener(
                DebounceClickListener(
                    backButton,
                    200,
                    this@AboutUsActivity
                )
            )
        topBar.f(Color.parseColor("#BCBCBC"))

        tv_app_version.setText("V4.5.4")

        if (CustomerServiceConfig.enabled) {
            tv_customer_service.setVisibility(View.VISIBLE);
            tv_service_des.setVisibility(View.VISIBLE);
            tv_customer_service.setText("客服QQ: " + CustomerServiceConfig.qq);
            tv_service_des.setText(
                "客服工作时间：工作日9:00-12:00,14:00-18:00。\n" +
                        "非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
            );
        } else {
            // GONE rather than INVISIBLE, so the hidden service lines take no layout space.
            tv_customer_service.setVisibility(View.GONE);
            tv_service_des.setVisibility(View.GONE);
        }


        icon.setImageResource(App.instance().getAppResIconId())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

}
