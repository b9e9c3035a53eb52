/*
 * Shows a list of image resource ids, one per item_vip_content row, each set into the ivVipContent
 * image view; the constructor passes no data.
 */
package com.draletro.drawcm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import draw.dkqoir.qiao.R;

public class VipContentAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public VipContentAdapter() {
        super(R.layout.item_vip_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer resId) {
        helper.setImageResource(R.id.ivVipContent, resId);
    }
}
