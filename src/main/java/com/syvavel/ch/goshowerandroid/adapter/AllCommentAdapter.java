/*
 * Shows user comments in a RecyclerView, one row per comment with name, text, rating, time, avatar
 * and a horizontal strip of picture thumbnails. The adapter reads the list it was given directly,
 * so changes to that list appear once the adapter is notified. A tap anywhere on a row reaches the
 * listener's onToDetail with that row's position.
 */
package com.syvavel.ch.goshowerandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.model.COMMENTModel;
import com.syvavel.ch.goshowerandroid.view.MyRatingBar;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AllCommentAdapter extends RecyclerView.Adapter<AllCommentAdapter.ViewHolder> {
    /**
     * Held by reference and public, so callers can change the entries in place; getItemCount
     * treats a null list as empty.
     */
    public List<COMMENTModel.DataBean.CommentBean> mData;
    OnItemClickListener onItemClickListener;
    /**
     * Returns this so the call can be chained onto the constructor; until a listener is set, row
     * taps do nothing.
     */
    public AllCommentAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }
    private Context mContext;
    /**
     * The context is used to read the screen width and to create the thumbnail ImageViews during
     * binding.
     */
    public AllCommentAdapter(List<COMMENTModel.DataBean.CommentBean> mData,Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }
    /**
     * The position passed to these callbacks is the holder's position at the moment of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);
        void onToDetail(View v, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_comment_pic,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The view is rescaled once for each new holder, not on every bind.
        AutoUtils.autoSize(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int position) {
        holder.mItemCommentTitle.setText(mData.get(position).getName());
        holder.mItemCommentText.setText(mData.get(position).getContent());
        holder.mItemCommentRatingbar.setStar(mData.get(position).getGrade());
        holder.mItemCommentRatingbar.setClickable(false);
        holder.mItemCommentTime.setText(mData.get(position).getTime());

        Glide.with(holder.mItemCommentHead.getContext()).load(mData.get(position).getHeadimg()).into(holder.mItemCommentHead);

        // Holders are recycled, so the previous comment's thumbnails must be cleared first;
        // without this, each rebind would add more pictures to the row.
        holder.mAutoLinearLayout.removeAllViews();
        // each comment picture is a square 3/10 of the screen width
        int width = (mContext.getResources().getDisplayMetrics().widthPixels)*3/10;
        // One new ImageView is created per picture on every bind, and an empty image list leaves
        // the strip empty; getImage() must not return null here.
        for (int i = 0;i<mData.get(position).getImage().size();i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,width);
            // Each thumbnail gets a 10-pixel left gap, including the first one.
            layoutParams.setMargins(10,0,0,0);
            imageView.setLayoutParams(layoutParams);
            Glide.with(imageView.getContext()).load(mData.get(position).getImage().get(i).getImage()).into(imageView);
            holder.mAutoLinearLayout.addView(imageView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The holder itself listens for taps on the whole row, and each view is looked up only
         * once per holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mItemCommentHead = (ImageView) itemView.findViewById(R.id.item_comment_head);
            mItemCommentTitle = (TextView)itemView.findViewById(R.id.item_comment_title);
            mItemCommentRatingbar = (MyRatingBar)itemView.findViewById(R.id.item_comment_ratingbar);
            mItemCommentTime = (TextView)itemView.findViewById(R.id.item_comment_time);
            mItemCommentText = (TextView)itemView.findViewById(R.id.item_comment_text);
            mAutoLinearLayout = (AutoLinearLayout) itemView.findViewById(R.id.item_all_comment_pic_auto_linear);
        }

        ImageView mItemCommentHead;
        TextView mItemCommentTitle;
        MyRatingBar mItemCommentRatingbar;
        TextView mItemCommentTime;
        TextView mItemCommentText;
        AutoLinearLayout mAutoLinearLayout;

        @Override
        public void onClick(View v) {
            // Taps are ignored while no listener is set.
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
