/*
 * Shows a bottom-anchored consent dialog. The cancel icon dismisses it, two text links open
 * PrivacyActivity on the agreement or the policy, and the agree button dismisses it and then
 * notifies the optional listener.
 */
package draw.dkqoir.qiao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import draw.dkqoir.qiao.R;
import com.draletro.drawcm.activity.PrivacyActivity;

public class PolicyAgreeDialog extends Dialog {

    private final PolicyAgreeListener mListener;

    public PolicyAgreeDialog(Context context, PolicyAgreeListener listener) {
        super(context, R.style.MenuDialogStyle);
        mListener = listener;
    }

    private void dismissDialog(View view) {
        dismiss();
    }

    private void openUserAgreement(View view) {
        // The index chooses which document PrivacyActivity opens: 1 for the user agreement, 0 for
        // the privacy policy.
        PrivacyActivity.start(getContext(), 1);
    }

    private void openPrivacyPolicy(View view) {
        PrivacyActivity.start(getContext(), 0);
    }

    /**
     * Dismisses before calling back, so the listener runs with the dialog already closing.
     */
    private void onAgreeClick(View view) {
        dismiss();
        if (mListener != null)
            mListener.callAgree();
    }

    private void initView() {
        findViewById(R.id.iv_cancel).setOnClickListener(this::dismissDialog);
        findViewById(R.id.tv_user_license).setOnClickListener(this::openUserAgreement);
        findViewById(R.id.tv_personal_privacy).setOnClickListener(this::openPrivacyPolicy);

        findViewById(R.id.tv_agree).setOnClickListener(this::onAgreeClick);

        // The window is widened to full width and anchored at the bottom with a slide animation;
        // getWindow can return null, hence the check.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomMenuAnimation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initView, whose findViewById calls look up views in this
        // layout.
        setContentView(R.layout.login_privacy_dialog);
        initView();
    }

    public interface PolicyAgreeListener {
        void callAgree();
    }
}
