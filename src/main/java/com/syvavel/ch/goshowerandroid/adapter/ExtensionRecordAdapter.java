/*
 * Fills a ListView with user records, one row per user showing time, nickname and phone. Rows are
 * recycled through a holder kept in the view's tag. The list passed to the constructor replaces
 * the empty default and is read directly, so it must not be null.
 */
package com.syvavel.ch.goshowerandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.model.CODEUSERSModel;

import java.util.ArrayList;
import java.util.List;

public class ExtensionRecordAdapter extends BaseAdapter {
    /**
     * This empty default is always replaced by the constructor argument.
     */
    private List<CODEUSERSModel.DataBean.UserBean> mData = new ArrayList<>();

    public ExtensionRecordAdapter(List<CODEUSERSModel.DataBean.UserBean> mData) {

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
        // With no row to recycle, the layout is inflated and its views are looked up once, then
        // the holder is stored in the tag. A recycled row gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral,null);
            viewHolder = new ViewHolder();
            viewHolder.mItemIntegralTextTime = (TextView)convertView.findViewById(R.id.item_integral_text_time);
            viewHolder.mTextView = (TextView)convertView.findViewById(R.id.text_1);
            viewHolder.mItemIntegralTextScore = (TextView)convertView.findViewById(R.id.item_integral_text_score);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.mItemIntegralTextTime.setText(mData.get(position).getTime());
        // The nickname goes into the view with id text_1.
        viewHolder.mTextView.setText(mData.get(position).getNickname());
        // Appending "" shows a missing phone as the text "null".
        viewHolder.mItemIntegralTextScore.setText(mData.get(position).getPhone()+"");
        return convertView;
    }

    class ViewHolder{
        TextView mItemIntegralTextTime;
        TextView mItemIntegralTextNum;
        TextView mItemIntegralTextScore;
        TextView mTextView;
    }
}
