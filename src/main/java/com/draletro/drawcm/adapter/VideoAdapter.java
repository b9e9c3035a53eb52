/*
 * Binds each VideoModel to a tab2_cell row. The name and des fill two text views, and Glide loads
 * the cover into the img view, showing the placeholder drawable until the load completes.
 */
package com.draletro.drawcm.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.draletro.drawcm.entity.VideoModel;

import draw.dkqoir.qiao.R;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {
    public VideoAdapter(List<VideoModel> data) {
        super(R.layout.tab2_cell, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoModel item) {
        helper.setText(R.id.title, item.name);
        helper.setText(R.id.des, item.des);

        com.bumptech.glide.Glide.with(getContext())
                .load(item.cover)
                .placeholder(R.drawable.placeholder)
                .into((ImageView) helper.getView(R.id.img));
    }
}
