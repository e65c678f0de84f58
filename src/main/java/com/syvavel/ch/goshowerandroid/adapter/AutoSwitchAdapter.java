/*
 * Feeds a pager with one full-size, center-cropped ImageView per banner. The image is loaded from
 * the banner's image address only when the pager asks for that page, and the view is removed again
 * when the page is dropped.
 */
package com.syvavel.ch.goshowerandroid.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvavel.ch.goshowerandroid.model.BANNERModel;

import java.util.List;

/**
 * Pages of view.AutoSwitchView: one image per banner.
 */
public class AutoSwitchAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Held by reference. Its size is the page count, and a page position indexes straight into it.
     */
    private List<BANNERModel.DataBean> mData;

    public AutoSwitchAdapter(Context context, List<BANNERModel.DataBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Glide loads asynchronously, so the view is added and returned at once and shows its
        // picture when the load finishes.
        Glide.with(mContext).load(mData.get(position).getImg()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
