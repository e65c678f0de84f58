/*
 * Shows a points history in a list. Each row inflates item_integral once and keeps its three text
 * views in a ViewHolder tag. Every bind then fills in the record's title, time and point count.
 */
package com.syvavel.ch.goshowerandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.model.INTEGRALLISTModel;

import java.util.List;

/**
 * 积分记录: each row shows what the points were for, when, and how many.
 */
public class IntegralRecordAdapter extends BaseAdapter {
    private List<INTEGRALLISTModel.DataBean.IntegralBean> mData;
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context mContext;

    public IntegralRecordAdapter(List<INTEGRALLISTModel.DataBean.IntegralBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral, null);
            viewHolder = new ViewHolder();
            // The view with id text_1 shows the record's title.
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.text_1);
            viewHolder.mItemIntegralTextTime = (TextView) convertView.findViewById(R.id.item_integral_text_time);
            viewHolder.mItemIntegralTextScore = (TextView) convertView.findViewById(R.id.item_integral_text_score);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on each call, so a recycled row shows only the current record.
        viewHolder.mTextView.setText(mData.get(position).getTitle());
        viewHolder.mItemIntegralTextTime.setText(mData.get(position).getTime());
        // The int is turned into text by concatenation, so 20 becomes "20". Passing the int alone
        // to setText would be read as a string resource id instead.
        viewHolder.mItemIntegralTextScore.setText("" + mData.get(position).getIntegral());
        return convertView;
    }

    class ViewHolder {
        TextView mTextView;
        TextView mItemIntegralTextTime;
        TextView mItemIntegralTextScore;
    }
}
