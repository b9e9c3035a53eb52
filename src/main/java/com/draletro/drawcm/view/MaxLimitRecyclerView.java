/*
 * Caps a RecyclerView's measured height and width at limits read from XML. Every constructor ends
 * in inti, which reads the limits, and onMeasure clamps the normal measurement to them.
 */
package com.draletro.drawcm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.drawcm.R;

public class MaxLimitRecyclerView extends RecyclerView {

    private int mMaxHeight, mMaxWidth;

    public MaxLimitRecyclerView(Context context) {
        this(context, null);
    }

    public MaxLimitRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLimitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inti(attrs);
    }

    /**
     * Index 0 is the maximum height and index 1 the maximum width, both in pixels; a missing
     * attribute keeps the field at 0, and 0 or a negative value means no cap. Read failures are
     * printed and the array is still recycled.
     */
    private void inti(AttributeSet attrs) {
        if (getContext() == null) return;
        if (attrs == null) return;
        TypedArray typedArray = null;
        try {
            typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.MaxLimitRecyclerView);
            if (typedArray.hasValue(0)) {
                mMaxHeight = typedArray.getDimensionPixelOffset(
                        0, -1);
            }
            if (typedArray.hasValue(1)) {
                mMaxWidth = typedArray.getDimensionPixelOffset(
                        1, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (mMaxHeight > 0 || mMaxWidth > 0) {
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            if (mMaxHeight > 0) {
                // With a measured height of 800px and a cap of 500px the height becomes 500; a
                // measurement of 300px stays 300.
                height = getMeasuredHeight() > mMaxHeight ? mMaxHeight : getMeasuredHeight();
            }
            if (mMaxWidth > 0) {
                width = getMeasuredWidth() > mMaxWidth ? mMaxWidth : getMeasuredWidth();
            }
            setMeasuredDimension(width, height);
        }
    }

}
