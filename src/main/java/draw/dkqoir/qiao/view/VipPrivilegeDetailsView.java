/*
 * Gallery-style, non-looping carousel of a fixed list of seven drawable images. initData builds
 * the list and adapter and must run before refreshData, which otherwise dereferences a null
 * adapter. Each page shows a scroll view when it is the banner's current item and a rounded image
 * otherwise. refreshData rebinds the pages around an index so that this choice is recomputed after
 * the current item changes.
 */
package draw.dkqoir.qiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import draw.dkqoir.qiao.R;

import java.util.ArrayList;
import java.util.List;

public class VipPrivilegeDetailsView extends Banner<Integer, VipPrivilegeDetailsView.Adapter> {
    private Adapter mAdapter;

    public VipPrivilegeDetailsView(Context context) {
        super(context);
    }


    public VipPrivilegeDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public VipPrivilegeDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every call builds a new list and adapter and stores it in mAdapter, so refreshData always
     * targets the latest adapter.
     */
    public void initData() {
        isAutoLoop(false);
        setBannerGalleryEffect(16, 16, 8, 0.8f);
        ArrayList<Integer> imgList = new ArrayList<>();
        imgList.add(R.drawable.qn_photo_7);
        imgList.add(R.drawable.qn_photo_10);
        imgList.add(R.drawable.qn_photo_13);
        imgList.add(R.drawable.qn_photo_15);
        imgList.add(R.drawable.qn_photo_16);
        imgList.add(R.drawable.qn_photo_18);
        imgList.add(R.drawable.qn_photo_19);
        mAdapter = new Adapter(this, imgList);
        setAdapter(mAdapter, false);

    }

    public void refreshData(int index) {
        // Rebinds three positions starting one before index, which covers the item and both its
        // neighbours. Index 4 refreshes 3 to 5, and index 0 is clamped to start at 0, refreshing 0
        // to 2.
        index = Math.max(0, index - 1);
        mAdapter.notifyItemRangeChanged(index, 3);
    }

    public static class Adapter extends BannerAdapter<Integer, Adapter.Holder> {
        /**
         * Kept so that onBindView can ask the banner for its current item at bind time.
         */
        private final VipPrivilegeDetailsView mBannerView;

        public Adapter(VipPrivilegeDetailsView banner, List<Integer> datas) {
            super(datas);
            mBannerView = banner;
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_privilege_details, parent, false));
        }

        @Override
        public void onBindView(Holder holder, Integer data, int position, int size) {
            // The flag is computed only when a page is bound, so pages already bound keep their
            // state until they are rebound, for example by refreshData.
            holder.onBindView(data, mBannerView.getCurrentItem() == position);
        }


        public static class Holder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final QMUIRadiusImageView2 imageView2;
            private final ScrollView scrollView;

            public Holder(@NonNull View view) {
                super(view);
                imageView = view.findViewById(R.id.image);
                scrollView = view.findViewById(R.id.scrollView2);
                imageView2 = view.findViewById(R.id.image2);
            }

            /**
             * Both image views get the same drawable, and flag decides which one shows: the
             * current page shows the scroll view and hides the rounded copy, and every other page
             * does the reverse.
             */
            public void onBindView(Integer data, boolean flag) {
                imageView.setImageResource(data);
                imageView2.setImageResource(data);
                if (flag) {
                    scrollView.setVisibility(VISIBLE);
                    imageView2.setVisibility(GONE);
                } else {
                    imageView2.setVisibility(VISIBLE);
                    scrollView.setVisibility(GONE);
                }
            }


        }
    }
}
