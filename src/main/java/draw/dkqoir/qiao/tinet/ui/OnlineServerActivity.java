package draw.dkqoir.qiao.tinet.ui;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import draw.dkqoir.qiao.R;
import draw.dkqoir.qiao.base.AppContext;

@SuppressLint("NonConstantResourceId")
public class OnlineServerActivity extends AppContext {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_server;
    }

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected void init() {
        topBar.setTitle("在线客服");
        // The top bar's back arrow leaves through goBack rather than the system back handling.
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
        transaction1.replace(R.id.fl, new OnlineServerFragment());
        // Allowing state loss lets the fragment swap run even after state was saved; the swap may
        // then be lost on restore.
        transaction1.commitAllowingStateLoss();
    }

    private void onBackClick(View v) {
        goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
