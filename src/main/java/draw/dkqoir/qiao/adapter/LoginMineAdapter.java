package draw.dkqoir.qiao.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import draw.dkqoir.qiao.R;

import java.util.List;

/**
 * Shows a grid or list of images in which each Integer item is a drawable resource id.
 */
public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {


    public LoginMineAdapter(List<Integer> list) {
        super(R.layout.item_login_mine, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer integer) {
        // The item value is passed straight to setImageResource on the iv view.
        holder.setImageResource(R.id.iv, integer);
    }
}
