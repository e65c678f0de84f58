/*
 * Feeds a RecyclerView with shop search results from SHOPModel, each row showing a logo, name,
 * star rating, score, class, sold count and number of activities. onCreateViewHolder inflates
 * item_search_list and scales it with AutoUtils, and onBindViewHolder fills the row from the entry
 * at that position. The holder is an inner class, so a row tap reads the adapter's current
 * onItemClickListener at tap time. It then calls onToDetail with the tapped view and position;
 * nothing here calls onItemClick.
 */
package com.syvavel.ch.goshowerandroid.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.model.SHOPModel;
import com.syvavel.ch.goshowerandroid.view.MyRatingBar;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ViewHolder> {
    public List<SHOPModel.DataBean> mData;
    public OnItemClickListener onItemClickListener;

    /**
     * Returns this so the call can be chained after the constructor. Holders read the field at tap
     * time, so a listener set later still applies to rows that already exist.
     */
    public SearchListAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public SearchListAdapter(List<SHOPModel.DataBean> data) {
        mData = data;
        // Logs the list size, which needs a non-null list at construction.
        Log.d("aaaaa", "" + data.size());
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);

        void onToDetail(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        AutoUtils.autoSize(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.mItemSearchName.setText(mData.get(position).getName());
        // The score goes to the star bar as it is and is then shown with a 分 suffix, so a score of
        // 4.5 shows as 4.5分.
        holder.mItemSearchRatingbar.setStar(mData.get(position).getScore());
        holder.mItemSearchRatingbar.setClickable(false);
        holder.mItemSearchScore.setText(mData.get(position).getScore() + "分");
        holder.mItemSearchShowerKinds.setText(mData.get(position).getClassX());
        holder.mItemSearchSaleNum.setText("已售出" + mData.get(position).getCount());
        // Shows how many activities the shop has. Adding "" turns the int size into a String, so
        // setText does not treat the number as a resource id.
        holder.mGoodsNum.setText(mData.get(position).getActivity().size() + "");
        Glide.with(holder.mItemSearchHead.getContext()).load(mData.get(position).getLogo()).into(holder.mItemSearchHead);


    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mItemSearchHead;
        TextView mItemSearchName;
        MyRatingBar mItemSearchRatingbar;
        TextView mItemSearchScore;
        TextView mItemSearchShowerKinds;
        TextView mItemSearchSaleNum;
        TextView mGoodsNum;


        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            mItemSearchHead = (ImageView) itemView.findViewById(R.id.item_search_head);
            mItemSearchName = (TextView) itemView.findViewById(R.id.item_search_name);
            mItemSearchRatingbar = (MyRatingBar) itemView.findViewById(R.id.item_search_ratingbar);
            mItemSearchScore = (TextView) itemView.findViewById(R.id.item_search_score);
            mItemSearchShowerKinds = (TextView) itemView.findViewById(R.id.item_search_shower_kinds);
            mItemSearchSaleNum = (TextView) itemView.findViewById(R.id.item_search_sale_num);
            mGoodsNum = (TextView) itemView.findViewById(R.id.item_search_goods_num);

        }

        @Override
        public void onClick(View v) {
            if (SearchListAdapter.this.onItemClickListener != null) {
                SearchListAdapter.this.onItemClickListener.onToDetail(v, getPosition());
            }
        }
    }
}
