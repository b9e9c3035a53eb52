// Stand-in for QMUI arch's QMUIActivity (the arch module is not served): an AppCompatActivity whose content
// sits in a SwipeBackLayout, whose back press goes through doOnBackPressed and whose views QMUI's default skin
// manager tints while it is started.
package com.qmuiteam.qmui.arch;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.addView(getLayoutInflater().inflate(layoutResID, swipeBackLayout, false));
        super.setContentView(swipeBackLayout);
    }

    @Override
    public void setContentView(View view) {
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.addView(view, new ViewGroup.LayoutParams(-1, -1));
        super.setContentView(swipeBackLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        QMUISkinManager.defaultInstance(this).register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QMUISkinManager.defaultInstance(this).unRegister(this);
    }

    @Override
    public final void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
