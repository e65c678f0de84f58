/*
 * Lists items with an image, a title and a button whose background and label depend on the item's
 * state. State 1 gives a gray button labelled 查看评价, and any other state gives an orange button
 * labelled 评价晒单. Taps on the button go to the listener's onItemClick with the holder and the bound
 * position. Taps elsewhere on the row reach onToDetail through the holder. The list is held by
 * reference, and getItemCount treats null as empty.
 */
package com.syvavel.ch.goshowerandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.model.COMLISTModel;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class COMLISTAdapter extends RecyclerView.Adapter<COMLISTAdapter.ViewHolder> {
    public List<COMLISTModel.DataBean.ComlistBean> mData;
    OnItemClickListener onItemClickListener;
    private String stateStr = "";
    private Context mContext;
    public COMLISTAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public COMLISTAdapter(List<COMLISTModel.DataBean.ComlistBean> mData,String state,Context mContext) {
        this.mData = mData;
        this.stateStr = state;
        this.mContext = mContext;
    }
    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);
        void onToDetail(View v, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_com_list,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        AutoUtils.autoSize(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  final int position) {
        Glide.with(holder.mItemZujiHead.getContext()).load(mData.get(position).getImage()).into(holder.mItemZujiHead);
        holder.mItemZujiName.setText(mData.get(position).getTitle());
        // State 0 and any state other than 1 lead to the same orange button; for example, a state
        // of 2 falls through to the last branch.
        if (mData.get(position).getState() == 1) {
            holder.mLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.drawable_button_gray));
            holder.mTextView.setText("查看评价");
        } else if (mData.get(position).getState() == 0){
            holder.mLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.drawable_button_orange));
            holder.mTextView.setText("评价晒单");
        } else {
            holder.mLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.drawable_button_orange));
            holder.mTextView.setText("评价晒单");
        }

        // A new listener is set on every bind, so it carries the position of the latest bind of
        // this holder, replacing the one captured earlier.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(holder,position);
                }
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The whole row reports taps to onToDetail. The button area has its own listener, so a tap
         * there is handled by that listener and not by this one.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mItemZujiHead = (ImageView) itemView.findViewById(R.id.item_zuji_head);
            mItemZujiName = (TextView)itemView.findViewById(R.id.item_zuji_name);
            mLayout = (AutoRelativeLayout) itemView.findViewById(R.id.item_com_list_rlc);
            mTextView = (TextView)itemView.findViewById(R.id.item_com_list_tv);
        }

        ImageView mItemZujiHead;
        TextView mItemZujiName;
        AutoRelativeLayout mLayout;
        TextView mTextView;

        @Override
        public void onClick(View v) {
            // Without a listener, row taps are ignored.
            if (onItemClickListener != null){
                onItemClickListener.onToDetail(v,getPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0:mData.size();
    }
}
