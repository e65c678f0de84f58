/*
 * Binds a product's comment list to list rows. The item_comment layout is inflated only for a new
 * row, and its four views are cached in a ViewHolder stored as the row's tag. A recycled row
 * therefore skips the lookups and only gets new text and a new grade.
 */
package com.syvavel.ch.goshowerandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.model.ITEMModel;
import com.syvavel.ch.goshowerandroid.view.MyRatingBar;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 商品详情页的评论: each row shows the author, the grade in stars, the time and the text.
 */
public class CommentAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. getCount, getItem and getView all read this one list, and
     * each item id is just its position.
     */
    private List<ITEMModel.DataBean.CommentBean.CommentListBean> mData;

    public CommentAdapter(List<ITEMModel.DataBean.CommentBean.CommentListBean> mData) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.mItemCommentTitle = (TextView) convertView.findViewById(R.id.item_comment_title);
            viewHolder.mItemCommentRatingbar = (MyRatingBar) convertView.findViewById(R.id.item_comment_ratingbar);
            // Set once, when the row is inflated; a recycled row keeps this setting.
            viewHolder.mItemCommentRatingbar.setClickable(false);
            viewHolder.mItemCommentTime = (TextView) convertView.findViewById(R.id.item_comment_time);
            viewHolder.mItemCommentText = (TextView) convertView.findViewById(R.id.item_comment_text);
            convertView.setTag(viewHolder);
            // Runs only for a freshly inflated row, because a recycled row comes back already set
            // up.
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All four fields are rewritten on every call, so nothing from the row's earlier position
        // survives recycling.
        viewHolder.mItemCommentTitle.setText(mData.get(position).getName());
        viewHolder.mItemCommentRatingbar.setStar(mData.get(position).getGrade());
        viewHolder.mItemCommentTime.setText(mData.get(position).getTime());
        viewHolder.mItemCommentText.setText(mData.get(position).getContent());
        return convertView;
    }

    /**
     * Inner class with one instance per inflated row, found again through the row's tag.
     */
    class ViewHolder {
        TextView mItemCommentTitle;
        MyRatingBar mItemCommentRatingbar;
        TextView mItemCommentTime;
        TextView mItemCommentText;
    }
}
