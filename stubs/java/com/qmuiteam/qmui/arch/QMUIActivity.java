// Stand-in for QMUI arch's QMUIActivity (the arch module is not served): an AppCompatActivity whose content
// sits in a SwipeBackLayout and whose back press goes through doOnBackPressed.
package com.qmuiteam.qmui.arch;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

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
    public final void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
