/*
 * Fills a ListView with LIKEBUYModel shop entries, using the item_home_lv row layout. Each row
 * shows a logo, name, rating bar, score text, class label, sold count, number of running offers,
 * and the prices from the entry's first activity. Rows are recycled through a holder stored in the
 * view tag. The strike-through and the AutoLayout scaling are applied only when a row is inflated,
 * because a recycled row keeps both. The list must not be null, since getCount calls size on it.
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
import com.syvavel.ch.goshowerandroid.model.LIKEBUYModel;
import com.syvavel.ch.goshowerandroid.view.MyRatingBar;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class LIKEBUYAdapter extends BaseAdapter {
    private List<LIKEBUYModel.DataBean> mData;

    public LIKEBUYAdapter(List<LIKEBUYModel.DataBean> mData) {

        this.mData = mData;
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
        // Only a row with nothing to recycle is inflated and has its views looked up; otherwise
        // the holder is taken back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_lv,null);
            viewHolder = new ViewHolder();
            viewHolder.mItemAllCollegeHead = (ImageView)convertView.findViewById(R.id.item_all_college_head);
            viewHolder.mItemAllCollegeName = (TextView) convertView.findViewById(R.id.item_all_college_name);
            viewHolder.mItemHomeLvRatingbar = (MyRatingBar) convertView.findViewById(R.id.item_home_lv_ratingbar);
            viewHolder.mItemHomeSoldNumber = (TextView)convertView.findViewById(R.id.item_home_sold_number);
            viewHolder.mItemHomeLvShowerKinds = (TextView)convertView.findViewById(R.id.item_home_lv_shower_kinds);
            viewHolder.mItemHomeLvScore = (TextView)convertView.findViewById(R.id.item_home_lv_score);
            viewHolder.mItemHomeLvActivities = (TextView)convertView.findViewById(R.id.item_home_lv_activities);
            viewHolder.mItemHomeLvPrice = (TextView)convertView.findViewById(R.id.item_home_lv_price);
            viewHolder.mItemHomeLvRealPrice = (TextView)convertView.findViewById(R.id.item_home_lv_real_price);
            // setFlags replaces the paint's flags with the strike-through. It runs once per
            // inflated row, and recycled rows keep it.
            viewHolder.mItemHomeLvRealPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(viewHolder);
            // The scaling is applied once, when the row is created.
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mItemAllCollegeName.setText(mData.get(position).getName());
        viewHolder.mItemHomeLvRatingbar.setStar(mData.get(position).getScore());
        viewHolder.mItemHomeLvRatingbar.setClickable(false);
        // The score feeds both the rating bar above and this text, which appends 分.
        viewHolder.mItemHomeSoldNumber.setText(mData.get(position).getScore()+"分");
        viewHolder.mItemHomeLvShowerKinds.setText(mData.get(position).getClassX());
        // The sold count, after 已售出, goes into the view whose id ends in score.
        viewHolder.mItemHomeLvScore.setText("已售出"+mData.get(position).getCount());
        // The offer count is followed by 个优惠活动进行中.
        viewHolder.mItemHomeLvActivities.setText(mData.get(position).getActcount()+"个优惠活动进行中");

        // Prices come only from the first activity. An empty activity list clears both price
        // views, so a recycled row does not show the prior entry's prices. getActivity() must not
        // return null.
        if (mData.get(position).getActivity().size() != 0) {
            viewHolder.mItemHomeLvPrice.setText("¥"+mData.get(position).getActivity().get(0).getProduct_sprice());
            // The store price, prefixed with 门市价, appears in the struck-through view.
            viewHolder.mItemHomeLvRealPrice.setText("门市价: "+mData.get(position).getActivity().get(0).getProduct_price());
        } else {
            viewHolder.mItemHomeLvPrice.setText("");
            viewHolder.mItemHomeLvRealPrice.setText("");
        }
        // Glide drops any earlier request into this ImageView before starting the new one.
        Glide.with(viewHolder.mItemAllCollegeHead.getContext()).load(mData.get(position).getLogo()).into(viewHolder.mItemAllCollegeHead);
        return convertView;
    }

    class ViewHolder{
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
