/*
 * Shows a non-looping gallery banner of seven fixed image pages, with neighbouring pages visible
 * at the sides. initData builds the adapter, so it must run before refreshData. Each page shows a
 * scrollable image when it is the current item and a rounded image otherwise. refreshData rebinds
 * the pages around the current one so that this choice follows the selection.
 */
package com.draletro.drawcm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import draw.dkqoir.qiao.R;

import java.util.ArrayList;
import java.util.List;

public class VipPrivilegeDetailsView   extends Banner<Integer,VipPrivilegeDetailsView.Adapter> {

    public VipPrivilegeDetailsView(Context context) {
        super(context);
    }

    private VipPrivilegeDetailsView.Adapter mAdapter;

    /**
     * Turns off auto-looping, sets up the gallery layout, then installs an adapter over the seven
     * mipmap resource ids in display order.
     */
    public void initData() {
        isAutoLoop(false);
        setBannerGalleryEffect(16, 16, 8, 0.8f);
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.login_vip_privilege_details_item01);
        list.add(R.mipmap.login_vip_privilege_details_item02);
        list.add(R.mipmap.login_vip_privilege_details_item03);
        list.add(R.mipmap.login_vip_privilege_details_item04);
        list.add(R.mipmap.login_vip_privilege_details_item05);
        list.add(R.mipmap.login_vip_privilege_details_item06);
        list.add(R.mipmap.login_vip_privilege_details_item07);
        mAdapter = new VipPrivilegeDetailsView.Adapter(this,list);
        setAdapter(mAdapter,false);
    }
  /**
   * Rebinds three positions starting one before currentItem. For example, 4 rebinds 3, 4 and 5,
   * and 0 is clamped to rebind 0, 1 and 2. mAdapter is null until initData has run, so calling
   * this first throws.
   */
  public void  refreshData(int currentItem){
      int i = Math.max(0, currentItem - 1);
      mAdapter.notifyItemRangeChanged(i,3);
  }
    public VipPrivilegeDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipPrivilegeDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class Adapter extends BannerAdapter<Integer,VipPrivilegeDetailsView.Adapter.Holder> {

        /**
         * Kept so each bind can ask the banner which item is current.
         */
        private final VipPrivilegeDetailsView mBannerView;

        public Adapter(VipPrivilegeDetailsView bannerView,List<Integer> mDatas) {
            super(mDatas);
            mBannerView =bannerView;
        }

        @Override
        public void onBindView(VipPrivilegeDetailsView.Adapter.Holder holder, Integer data, int position, int size) {
            // A page counts as current when its position equals the banner's current item at the
            // moment of binding. Pages already bound keep their old look until they are rebound.
            holder.onBindView(data,mBannerView.getCurrentItem()==position);
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            return new VipPrivilegeDetailsView.Adapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.login_item_vip_privilege_details,parent,false));
        }

        public static class Holder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final QMUIRadiusImageView2 imageView2;
            private final ScrollView scrollView;

            public Holder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_item);
                scrollView=(ScrollView) itemView.findViewById(R.id.sv_item);
                imageView2 = (QMUIRadiusImageView2) itemView.findViewById(R.id.qiv2_item);
            }

            /**
             * Both image views get the same resource, and b decides which of the two is shown: the
             * scroll view for the current page, the rounded image otherwise.
             */
            public void onBindView(Integer data, boolean b) {
                imageView.setImageResource(data);
                imageView2.setImageResource(data);
                if (b){
                    scrollView.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.GONE);
                }else {
                    imageView2.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
        }
    }

}
