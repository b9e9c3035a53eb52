/*
 * Binds VIP goods into price rows and marks one row as selected, using the selectedPosition field
 * inherited from BaseCheckPositionAdapter.
 */
package draw.dkqoir.qiao.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import draw.dkqoir.qiao.R;
import com.draletro.drawcm.loginAndVip.model.VipGoodsModel;

@SuppressLint("SetTextI18n")
public class VipDialogAdapter extends BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder> {


    public VipDialogAdapter() {
        super(R.layout.item_vip_price);
        // Starts with the first item selected, so a non-empty list shows one highlighted row
        // before any tap.
        selectedPosition = 0;
    }


    @Override
    protected void convert(BaseViewHolder helper, VipGoodsModel item) {
        // Highlight the row that matches the currently selected position
        helper.getView(R.id.parentLayout).setSelected(selectedPosition == getItemPosition(item));
        // Name and price are shown exactly as the model returns them, with no formatting here.
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.price, item.getProductPrice());
    }

}
