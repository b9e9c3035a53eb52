/*
 * Lists VipGoodsModel offers with single selection, starting on the first item. convert sets each
 * row's text, hides the empty paper-work label, marks the selected row's root view and strikes
 * through the original price when one is given.
 */
package draw.dkqoir.qiao.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import draw.dkqoir.qiao.R;
import com.draletro.drawcm.loginAndVip.model.VipGoodsModel;

@SuppressLint("SetTextI18n")
public class VipAdapter extends BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder> {

    public VipAdapter() {
        super(R.layout.item_vip);
        // The first offer is preselected, so getSelectedItem returns it as soon as data is
        // present.
        this.selectedPosition = 0;
    }


    @Override
    protected void convert(BaseViewHolder holder, VipGoodsModel item) {

        holder.setVisible(R.id.tv_paper_work, !TextUtils.isEmpty(item.getPaperWork()));
        holder.setText(R.id.tv_paper_work, item.getPaperWork());

        // The item's position is compared with selectedPosition, so only one row's root is in the
        // selected state.
        holder.getView(R.id.root).setSelected(selectedPosition == getItemPosition(item));

        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_price, item.getProductPrice());

        TextView originalView = holder.getView(R.id.tv_production_original_price);
        // The else branch clears the text, because a recycled row may still show another offer's
        // original price.
        if (!TextUtils.isEmpty(item.getProductOriginalPrice())) {
            originalView.getPaint().setStrikeThruText(true);
            originalView.setText("原价:￥" + item.getProductOriginalPrice());
        } else {
            originalView.setText("");
        }

    }
}
