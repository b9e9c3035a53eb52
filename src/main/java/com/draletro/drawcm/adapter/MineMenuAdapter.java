/*
 * Lists menu entries, each an image resource id, and shows a count badge only on the online-server
 * entry. setBadgeCount stores the count and refreshes just that row, and convert reads the stored
 * count when the row is bound.
 */
package com.draletro.drawcm.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import draw.dkqoir.qiao.R;

import java.util.List;

public class MineMenuAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int badgeCount = 0;

    public MineMenuAdapter(List<Integer> data) {
        super(R.layout.login_item_mine, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, Integer item) {

        helper.setImageResource(R.id.iv_item, item);

        TextView tvItem = helper.getView(R.id.tv_item);
        if (item == R.mipmap.icon_set_online_server) {
            if (badgeCount > 0) {
                tvItem.setVisibility(View.VISIBLE);
                // Counts above 99 collapse to one label: 5 shows "5", 150 shows "99+".
                String badgeText = badgeCount > 99 ? "99+" : badgeCount + "";
                tvItem.setText(badgeText);
            } else {
                tvItem.setVisibility(View.GONE);
            }
        } else {
            // Rows are recycled, so other entries must hide the badge view explicitly or a reused
            // row could keep a stale count.
            tvItem.setVisibility(View.GONE);
        }
    }

    public void setBadgeCount(int count) {
        // An unchanged count returns early, so no row is refreshed.
        if (badgeCount == count) {
            return;
        }

        badgeCount = count;
        notifyItemChanged(getItemPosition(R.mipmap.icon_set_online_server));
    }
}
