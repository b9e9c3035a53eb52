// Stand-in for QMUI arch's SwipeBackLayout: holds a page's content; a drag from the left edge across a third of
// the width finishes the activity, unless swipe-back is turned off.
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private boolean enableSwipeBack = true;
    private float downX = -1;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableSwipeBack(boolean enableSwipeBack) {
        this.enableSwipeBack = enableSwipeBack;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean atEdge = enableSwipeBack && ev.getX() < 20 * getResources().getDisplayMetrics().density;
            downX = atEdge ? ev.getX() : -1;
        }
        return downX >= 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - downX > getWidth() / 12f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (downX < 0 || content == null) return super.onTouchEvent(ev);
        float dx = Math.max(0, ev.getX() - downX);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            downX = -1;
            // Past a third of the width the activity finishes at once from where the page was
            // dragged, while QMUI's layout first slides the page fully off screen.
            if (action == MotionEvent.ACTION_UP && dx > getWidth() / 3f && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            } else {
                content.setTranslationX(0);
            }
        } else {
            content.setTranslationX(dx);
        }
        return true;
    }
}
