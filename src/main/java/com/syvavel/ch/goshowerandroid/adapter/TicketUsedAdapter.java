/*
 * Supplies ListView rows for used tickets from TICKETUSEDModel, reusing the item_integral layout.
 * getView inflates it only when no view is given for reuse and caches the child views in a
 * ViewHolder stored as the tag. On every call it writes the ticket code and use time of the entry
 * at that position.
 */
package com.syvavel.ch.goshowerandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.model.TICKETUSEDModel;

import java.util.List;

public class TicketUsedAdapter extends BaseAdapter {
    private List<TICKETUSEDModel.DataBean.TicketBean> mData;


    /**
     * Holds the list as given; getCount reads it directly, so it must be non-null.
     */
    public TicketUsedAdapter(List<TICKETUSEDModel.DataBean.TicketBean> data) {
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
        if (convertView==null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral, null);
            viewHolder =new ViewHolder();
            viewHolder.mItemIntegralTextTime = (TextView) convertView.findViewById(R.id.item_integral_text_time);
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.text_1);
            viewHolder.mItemIntegralTextScore = (TextView)convertView.findViewById(R.id.item_integral_text_score);
            convertView.setTag(viewHolder);
        }else {
            viewHolder =(ViewHolder) convertView.getTag();
        }
        // The time view shows the ticket code after a 票务编码 label, and text_1 shows the use time
        // after a 使用时间 label.
        viewHolder.mItemIntegralTextTime.setText("票务编码 "+mData.get(position).getTicket_code());
        viewHolder.mTextView.setText("使用时间 "+mData.get(position).getTicket_use());
        return convertView;
    }

    class ViewHolder {
        TextView mItemIntegralTextTime;
        TextView mTextView;
        TextView mItemIntegralTextScore;
        TextView mItemIntegralTextNum;
    }
}
