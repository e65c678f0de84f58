/*
 * Fills a ListView with shops. Each row shows a logo, name, rating bar and score, a class label,
 * sold count, number of running offers, and the sale and store prices of the shop's first
 * activity. Rows are recycled through a holder kept in the view tag. The strike-through on the
 * store price and the AutoLayout scaling are applied only when a row is first inflated. The list
 * is read directly, and getCount calls size on it, so it must not be null.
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
import com.syvavel.ch.goshowerandroid.model.SHOPSModel;
import com.syvavel.ch.goshowerandroid.view.MyRatingBar;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HomeLvAdapter extends BaseAdapter {
    private List<SHOPSModel.DataBean> mData;

    public HomeLvAdapter(List<SHOPSModel.DataBean> mData) {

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
        // A new row has its views looked up once and stored in the tag; a recycled row reuses
        // them.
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
            // This is set only at inflation. A recycled row keeps its paint, so the strike-through
            // stays on every later bind.
            viewHolder.mItemHomeLvRealPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(viewHolder);
            // Scaling runs once per inflated row, so recycled rows are not rescaled.
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mItemAllCollegeName.setText(mData.get(position).getName());
        // The same score drives the rating bar and, with 分 appended, the text beside it.
        viewHolder.mItemHomeLvRatingbar.setStar(mData.get(position).getScore());
        viewHolder.mItemHomeLvRatingbar.setClickable(false);
        viewHolder.mItemHomeSoldNumber.setText(mData.get(position).getScore()+"分");
        viewHolder.mItemHomeLvShowerKinds.setText(mData.get(position).getClassX());
        // The sold count, after the label 已售出, goes into the view whose id ends in score.
        viewHolder.mItemHomeLvScore.setText("已售出"+mData.get(position).getCount());
        viewHolder.mItemHomeLvActivities.setText(mData.get(position).getActcount()+"个优惠活动进行中");

        // Only the first activity's prices are shown. With no activities, both price views are
        // cleared so a recycled row does not keep the previous shop's prices. getActivity() must
        // not return null.
        if (mData.get(position).getActivity().size() != 0) {
            viewHolder.mItemHomeLvPrice.setText("¥"+mData.get(position).getActivity().get(0).getProduct_sprice());
            viewHolder.mItemHomeLvRealPrice.setText("门市价: "+mData.get(position).getActivity().get(0).getProduct_price());
        } else {
            viewHolder.mItemHomeLvPrice.setText("");
            viewHolder.mItemHomeLvRealPrice.setText("");
        }
        // Glide cancels any earlier load into the same ImageView, so a recycled row ends up with
        // the current shop's logo.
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
