/*
 * Smooth scroller for a paging grid. It converts a time-per-inch setting into a per-pixel speed.
 * When the target view is laid out, it asks PagerGridLayoutManager for the offset that snaps that
 * view's page into place and replaces the scroll action with it.
 */
package com.m7.imkfsdk.view.widget;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 控制scroll工具类
 * RecyclerView.SmoothScroller LinearSmoothScroller
 */
public class PagerGridSmoothScroller extends LinearSmoothScroller {

    /**
     * Kept to read the current layout manager and the target view's adapter position when the
     * target is found.
     */
    private final RecyclerView mRecyclerView;

    public PagerGridSmoothScroller(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        mRecyclerView = recyclerView;
    }

    /**
     * 根据屏幕的每英寸像素个数获取每个像素滚动时间（毫秒）
     */
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per inch divided by dots per inch gives milliseconds per pixel; for
        // example, 480 per inch at 480 dpi gives 1 ms per pixel.
        float perPixels =  PagerConfig.getMillisecondsPreInch() / displayMetrics.densityDpi;
        return perPixels;
    }

    @Override
    protected void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // With any other layout manager, the action is left unchanged.
        if (layoutManager instanceof PagerGridLayoutManager) {
            int distances[] = ((PagerGridLayoutManager)layoutManager).getSnapOffset(mRecyclerView.getChildAdapterPosition(view));
            int dx = distances[0];
            int dy = distances[1];
            //父类中计算使用的是dx和dy中更大的计算距离，这里根据最大距离进行强制调整
            int maxDistance = Math.max(Math.abs(dx), Math.abs(dy));
            //参数是像素点，LinearSmoothScroller调用calculateSpeedPerPixel计算滚动时间
            final int time = calculateTimeForScrolling(maxDistance);
            // A zero distance, as when the page is already aligned, gives a time of 0 and the
            // action is not updated; for dx -300 and dy 120 the time is computed for 300 pixels.
            if (time > 0) {
                action.update(dx, dy, time, mDecelerateInterpolator);
            }
        }
    }
}
