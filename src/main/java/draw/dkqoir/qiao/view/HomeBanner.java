/*
 * Image carousel for BannerDataModel items, built on the Banner library. setData stops any running
 * loop, installs a rectangle indicator and a fresh adapter for the list, attaches the optional
 * click listener and then restarts looping. Each page loads its item's image URL with Glide and
 * falls back to the item's app icon.
 */
package draw.dkqoir.qiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import draw.dkqoir.qiao.R;
import draw.dkqoir.qiao.entity.BannerDataModel;

import java.util.ArrayList;
import java.util.List;

public class HomeBanner extends Banner<BannerDataModel, HomeBanner.Adapter> {
    public HomeBanner(Context context) {
        super(context);
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call replaces the adapter and indicator entirely. stop comes first and start last, so
     * looping resumes only once the new adapter is set. A null listener leaves the pages without a
     * click handler.
     */
    public void setData(ArrayList<BannerDataModel> dataList, OnBannerListener<BannerDataModel> listener) {
        stop();
        setIndicator(new RectangleIndicator(getContext()));
        Adapter adapter = new Adapter(dataList);
        if(listener!=null){
            adapter.setOnBannerListener(listener);
        }
        setAdapter(adapter);
        start();
    }

    public void setData(ArrayList<BannerDataModel> dataList) {
       setData(dataList,null);
    }

    public static class Adapter extends BannerAdapter<BannerDataModel, Adapter.Holder> {

        public Adapter(List<BannerDataModel> datas) {
            super(datas);
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false));
        }

        @Override
        public void onBindView(Holder holder, BannerDataModel data, int position, int size) {
            holder.onBindView(data);
        }


        public static class Holder extends RecyclerView.ViewHolder {
            private final ImageView imageView;

            public Holder(@NonNull View view) {
                super(view);
                imageView = view.findViewById(R.id.image);
            }

            public void onBindView(BannerDataModel data) {
                // The icon is set synchronously, so a recycled page does not keep showing the
                // previous item's image. Glide then uses the same icon as the placeholder while
                // loading and as the error image if the load fails.
                imageView.setImageResource(data.getAppIcon());
                Glide.with(imageView)
                        .load(data.getImgUrl())
                        .placeholder(data.getAppIcon())
                        .error(data.getAppIcon())
                        .into(imageView);
            }


        }
    }

}
