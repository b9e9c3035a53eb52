/*
 * Tracks one selected row of a quick adapter by index. Subclasses read selectedPosition when
 * binding, and setSelectedPosition refreshes both the old and the new row so their look updates.
 */
package com.draletro.drawcm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SingleChoiceAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    protected int selectedPosition;

    public SingleChoiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SingleChoiceAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public T getSelectedItem() {
        return selectedPosition >= 0 && selectedPosition < getDefItemCount() ? getItem(selectedPosition) : null;
    }

    public boolean setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return false;
        }

        // With 3 items, position 3 is rejected since 3 > 2. From 0, position 2 is accepted: rows 0
        // and 2 are refreshed and true is returned.
        if (position > getItemCount() - 1) {
            return false;
        }

        int previousSelectedPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previousSelectedPosition);
        notifyItemChanged(selectedPosition);
        return true;
    }
}
