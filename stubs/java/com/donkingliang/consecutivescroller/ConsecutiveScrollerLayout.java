// Stand-in for the ConsecutiveScroller library (JitPack only): a NestedScrollView whose children (as written in
// the layout) stack in one vertical column. A child counts as stuck once the scroll has reached its top; the
// listener hears when the last child so reached changes.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

public class ConsecutiveScrollerLayout extends NestedScrollView {
    private final LinearLayout column;
    private OnStickyChangeListener onStickyChangeListener;
    private View stickyView;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        super.addView(column, -1, new LayoutParams(-1, -2));
    }

    @Override
    public void addView(View child) {
        column.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        column.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        column.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        column.addView(child, index, params);
    }

    public void setOnStickyChangeListener(OnStickyChangeListener listener) {
        onStickyChangeListener = listener;
    }

    /**
     * In this stub, any child whose top the scroll has reached counts as stuck, and no child is
     * pinned. In the library, only children marked sticky stick, and they are held at the top
     * while the rest scroll under them.
     */
    public boolean theChildIsStick(View child) {
        return getScrollY() > 0 && child.getParent() == column && child.getTop() <= getScrollY();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View reached = null;
        for (int i = 0; i < column.getChildCount(); i++) {
            if (theChildIsStick(column.getChildAt(i))) reached = column.getChildAt(i);
        }
        if (reached != stickyView) {
            View previous = stickyView;
            stickyView = reached;
            if (onStickyChangeListener != null) onStickyChangeListener.onStickyChange(previous, reached);
        }
    }

    public interface OnStickyChangeListener {
        void onStickyChange(View oldStickyView, View newStickyView);
    }
}
