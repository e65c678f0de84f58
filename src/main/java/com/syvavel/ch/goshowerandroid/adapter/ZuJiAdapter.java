/*
 * Feeds a RecyclerView with history entries, each row showing a title, a price prefixed with the
 * yuan sign and an image loaded through Glide. The adapter holds a reference to the caller's list,
 * not a copy, so removeData and any outside change act on the same list the view reads. Row taps
 * and delete-icon taps both go to one OnItemClickListener, and the delete path calls it without a
 * null check, so it must be set before a delete icon can be tapped.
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
import com.syvavel.ch.goshowerandroid.model.HISTORYLISTModel;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ZuJiAdapter extends RecyclerView.Adapter<ZuJiAdapter.ViewHolder> {

    /**
     * Backing list shared with the constructor's caller; getItemCount treats null as empty, but
     * the constructor's size log and removeData need it non-null.
     */
    public List<HISTORYLISTModel.DataBean> mData;

    public OnItemClickListener onItemClickListener;

    /**
     * Returns this so the setter can be chained onto construction.
     */
    public ZuJiAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 移除数据
     */
    public void removeData(int position) {
        // Removes by index, so position must lie in 0..size-1; the removal notice is followed by a
        // full refresh, which rebinds the remaining rows so the positions their delete listeners
        // captured match the shortened list.
        mData.remove(position);

        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder, int position);

        /**
         * Called from a row tap with the tapped view and the holder's position at tap time.
         */
        void onToDetail(View view, int position);

        /**
         * Called from the delete icon with the position captured when the row was bound; the
         * adapter itself removes nothing on this path.
         */
        void delItem(int position);
    }

    public ZuJiAdapter(List<HISTORYLISTModel.DataBean> data) {
        this.mData = data;
        Log.d("aaaaa", "" + data.size());
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zuji, parent, false);
        // Rescales the inflated row's dimensions for the screen through AutoLayout before the
        // holder looks up its child views.
        AutoUtils.autoSize(view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mItemZujiName.setText(mData.get(position).getTitle());
        holder.mItemZujiPrice.setText("¥" + mData.get(position).getPrice());
        Glide.with(holder.mItemZujiHead.getContext())
                .load(mData.get(position).getImg())
                .into(holder.mItemZujiHead);
        holder.mItemZujiDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position from this bind, which stays right only while rows are rebound
                // after each change to the list.
                onItemClickListener.delItem(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mItemZujiHead;

        TextView mItemZujiName;

        TextView mItemZujiPrice;

        ImageView mItemZujiDelete;

        ImageView mItemZujiBuyCar;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            mItemZujiHead = (ImageView) itemView.findViewById(R.id.item_zuji_head);
            mItemZujiName = (TextView) itemView.findViewById(R.id.item_zuji_name);
            mItemZujiPrice = (TextView) itemView.findViewById(R.id.item_zuji_price);
            mItemZujiDelete = (ImageView) itemView.findViewById(R.id.item_zuji_delete);
            mItemZujiBuyCar = (ImageView) itemView.findViewById(R.id.item_zuji_buy_car);

        }

        @Override
        public void onClick(View v) {
            // A row tap only opens the deal; the delete icon removes the footprint.
            if (onItemClickListener != null) {

                onItemClickListener.onToDetail(v, this.getPosition());
            }

        }
    }


}
