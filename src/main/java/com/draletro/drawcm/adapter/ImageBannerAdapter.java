/*
 * Feeds a banner with drawable resource ids. onCreateHolder builds a bare ImageView sized to fill
 * its parent, and onBindView sets the Integer for that slot as its image, so every value in the
 * data list must be a valid drawable resource.
 */
package com.draletro.drawcm.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageBannerAdapter extends BannerAdapter<Integer, ImageBannerAdapter.ImageViewHolder> {

    public ImageBannerAdapter(List<Integer> data) {
        super(data);
    }

    @Override
    public void onBindView(ImageViewHolder holder, Integer data, int position, int size) {
        holder.image.setImageResource(data);
    }

    @Override
    public ImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ImageViewHolder(imageView);
    }

    /**
     * The holder keeps the ImageView it wraps, so binding sets the image without a view lookup.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageViewHolder(ImageView imageView) {
            super(imageView);
            this.image = imageView;
        }
    }
}
