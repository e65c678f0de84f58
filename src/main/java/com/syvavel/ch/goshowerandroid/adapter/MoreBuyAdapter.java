/*
 * Feeds a RecyclerView with rows for the other-buy items of an ITEMModel, each showing a title,
 * two prices and an image. onCreateViewHolder inflates item_more_buy, scales it with AutoUtils and
 * gives the holder whatever item listener is registered at that moment. onBindViewHolder then
 * fills the row from the list entry at that position. A row tap goes from the holder to that
 * listener with the tapped view and its position. Register the listener with setItemClickListener
 * before rows are created, because each holder keeps the listener it was built with.
 */
package com.syvavel.ch.goshowerandroid.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.model.ITEMModel;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MoreBuyAdapter extends RecyclerView.Adapter<MoreBuyAdapter.ViewHolder> {
    private List<ITEMModel.DataBean.OtherbuyBean> mData;
    private MyItemClickListener mItemClickListener;
    XXListener mXXListener;

    public void setOnXXClickListener(XXListener xxListener) {
        mXXListener = xxListener;
    }

    /**
     * Keeps the given list itself, so changes to it appear only after the RecyclerView is told to
     * rebind; a null list gives zero rows.
     */
    public MoreBuyAdapter(List<ITEMModel.DataBean.OtherbuyBean> data) {
        mData = data;
    }


    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_buy, parent, false);
        // Passes the listener as it is now, so holders created before setItemClickListener keep a
        // null listener and ignore taps.
        ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
        AutoUtils.autoSize(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.mItemMoreBuyTitle.setText(mData.get(position).getTitle());
        // The rackrate value goes into the price view and the price value into the old-price view.
        holder.mItemMoreBuyPrice.setText(mData.get(position).getRackrate());
        holder.mItemMoreBuyOldPrice.setText(mData.get(position).getPrice());
        Glide.with(holder.mItemMoreBuyPic.getContext()).load(mData.get(position).getImage()).into(holder.mItemMoreBuyPic);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyItemClickListener mListener;
        TextView nameTv;
        TextView includeTv;
        ImageView headImg;
        TextView mItemMoreBuyTitle;
        TextView mItemMoreBuyPrice;
        TextView mItemMoreBuyOldPrice;
        ImageView mItemMoreBuyPic;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            itemView.setOnClickListener(this);
            mItemMoreBuyPic = (ImageView) itemView.findViewById(R.id.item_more_buy_pic);
            mItemMoreBuyTitle = (TextView) itemView.findViewById(R.id.item_more_buy_title);
            mItemMoreBuyPrice = (TextView) itemView.findViewById(R.id.item_more_buy_price);
            mItemMoreBuyOldPrice = (TextView) itemView.findViewById(R.id.item_more_buy_old_price);

        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }

    }

    public void setItemClickListener(MyItemClickListener myItemClickListener) {
        mItemClickListener = myItemClickListener;
    }

    public interface XXListener {
        void onXXClick();
    }
}
