/*
 * Adds a single selected index to BaseQuickAdapter. Changing the index refreshes both the old and
 * the new row, so subclasses can draw the selection in convert.
 */
package draw.dkqoir.qiao.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {


    /**
     * Starts at 0, the int default, unless a subclass sets it.
     */
    protected int selectedPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, List<T> datas) {
        super(layoutResId, datas);
    }



    public T getSelectedItem() {
        // Out-of-range indexes give null. For example, -1 or a value equal to the data count both
        // give null.
        return (selectedPosition <0 || selectedPosition >= getDefItemCount()) ? null : getItem(selectedPosition);
    }


    /**
     * Returns false when the index is unchanged or past the last item. Negative values pass both
     * checks.
     */
    public boolean setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition == selectedPosition) {
            return false;
        } else if (selectedPosition > getItemCount() - 1) {
            return false;
        } else {
            int lastSelectedPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;

                // Both rows are refreshed so the old row loses its highlight and the new one gains
                // it.
                this.notifyItemChanged(lastSelectedPosition);
                this.notifyItemChanged(this.selectedPosition);

            return true;
        }
    }

}
