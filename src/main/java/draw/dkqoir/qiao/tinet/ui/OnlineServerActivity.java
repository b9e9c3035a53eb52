/*
 * Screen for an online customer-service chat. It sets up a top bar whose back button finishes the
 * activity, then puts a SessionFragment into the fl container.
 */
package draw.dkqoir.qiao.tinet.ui;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import draw.dkqoir.qiao.R;
import com.draletro.drawcm.base.BaseActivity;
import com.tinet.oskit.fragment.SessionFragment;

@SuppressLint("NonConstantResourceId")
public class OnlineServerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_server;
    }

    /**
     * Filled in by OnlineServerActivity_ViewBinding, and must be bound before init dereferences
     * it.
     */
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected void init() {
        topBar.setTitle("在线客服");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        // commitAllowingStateLoss lets the replacement go through instead of throwing if the
        // activity state was already saved, but that replacement may then be lost on restore.
        FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
        transaction1.replace(R.id.fl, new SessionFragment());
        transaction1.commitAllowingStateLoss();
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
