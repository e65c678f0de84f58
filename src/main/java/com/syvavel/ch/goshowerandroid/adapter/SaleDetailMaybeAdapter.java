/*
 * Supplies ListView rows for the like list of an ITEMModel, each showing a logo, name, rating
 * stars, score, class, sold count, number of offers, current price and a struck-through shop
 * price. getView inflates item_home_lv only when no view is given for reuse. It caches the child
 * views in a ViewHolder stored as the view's tag and scales the view with AutoUtils. On every call
 * it then rewrites every field from the entry at the given position, so a recycled row never keeps
 * another entry's text.
 */
package com.syvavel.ch.goshowerandroid.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.model.ITEMModel;
import com.syvavel.ch.goshowerandroid.view.MyRatingBar;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SaleDetailMaybeAdapter extends BaseAdapter {
    private List<ITEMModel.DataBean.LikeBean> mData;

    /**
     * The list is held as given; getCount reads its size directly, so it must be non-null.
     */
    public SaleDetailMaybeAdapter(List<ITEMModel.DataBean.LikeBean> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the inflater does not apply the layout params of the
            // root of item_home_lv.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_lv, null);
            viewHolder = new ViewHolder();
            viewHolder.mItemAllCollegeHead = (ImageView) convertView.findViewById(R.id.item_all_college_head);
            viewHolder.mItemAllCollegeName = (TextView) convertView.findViewById(R.id.item_all_college_name);
            viewHolder.mItemHomeLvRatingbar = (MyRatingBar) convertView.findViewById(R.id.item_home_lv_ratingbar);
            viewHolder.mItemHomeSoldNumber = (TextView) convertView.findViewById(R.id.item_home_sold_number);
            viewHolder.mItemHomeLvShowerKinds = (TextView) convertView.findViewById(R.id.item_home_lv_shower_kinds);
            viewHolder.mItemHomeLvScore = (TextView) convertView.findViewById(R.id.item_home_lv_score);
            viewHolder.mItemHomeLvActivities = (TextView) convertView.findViewById(R.id.item_home_lv_activities);
            viewHolder.mItemHomeLvPrice = (TextView) convertView.findViewById(R.id.item_home_lv_price);
            viewHolder.mItemHomeLvRealPrice = (TextView) convertView.findViewById(R.id.item_home_lv_real_price);
            // OR-ing in STRIKE_THRU_TEXT_FLAG keeps whatever flags the paint already has and adds
            // the line through the shop price. This is done once at creation, because the paint
            // stays with the recycled view.
            viewHolder.mItemHomeLvRealPrice.getPaint().setFlags(viewHolder.mItemHomeLvRealPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mItemAllCollegeName.setText(mData.get(position).getName());
        // The score arrives as a string, and parseFloat turns "4.5" into 4.5f for the star bar. A
        // null or non-numeric score makes this line throw.
        viewHolder.mItemHomeLvRatingbar.setStar(Float.parseFloat(mData.get(position).getScore()));
        // Set on every bind so the stars only display the score and do not react to taps.
        viewHolder.mItemHomeLvRatingbar.setClickable(false);
        viewHolder.mItemHomeSoldNumber.setText(mData.get(position).getScore() + "分");
        viewHolder.mItemHomeLvShowerKinds.setText(mData.get(position).getClassX());
        viewHolder.mItemHomeLvScore.setText("已售出" + mData.get(position).getCount());
        viewHolder.mItemHomeLvActivities.setText(mData.get(position).getCommodity() + "个优惠活动进行中");
        viewHolder.mItemHomeLvPrice.setText("¥" + mData.get(position).getPrice().getRackrate());
        viewHolder.mItemHomeLvRealPrice.setText("门市价: " + mData.get(position).getPrice().getPrice());
        Glide.with(viewHolder.mItemAllCollegeHead.getContext()).load(mData.get(position).getLogo()).into(viewHolder.mItemAllCollegeHead);


        return convertView;
    }

    class ViewHolder {

        ImageView mItemAllCollegeHead;
        TextView mItemAllCollegeName;
        MyRatingBar mItemHomeLvRatingbar;
        TextView mItemHomeSoldNumber;
        TextView mItemHomeLvShowerKinds;
        TextView mItemHomeLvScore;
        TextView mItemHomeLvActivities;
        TextView mItemHomeLvPrice;
        TextView mItemHomeLvRealPrice;

    }
}
