/*
 * Supplies ListView rows for a list of tickets from TICKETCODEModel, each showing a title, ticket
 * code, end time, amount in 元 and a code image loaded by Glide. getView inflates item_ticket_msg
 * only when no view is given for reuse, keeps the child views in a ViewHolder stored as the tag,
 * and scales the view with AutoUtils. On every call it then refills the fields from the entry at
 * the given position.
 */
package com.syvavel.ch.goshowerandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.model.TICKETCODEModel;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class TicketMsgAdapter extends BaseAdapter {
    OnItemClickListener onItemClickListener;
    private int state = 0; // 状态码
    private List<TICKETCODEModel.DataBean.TicketBean> mData;
    private int pos = 0;

    /**
     * Stores the list as given along with the two ints; getCount reads the list directly, so it
     * must be non-null.
     */
    public TicketMsgAdapter(List<TICKETCODEModel.DataBean.TicketBean> data, int s, int p) {
        mData = data;
        state = s;
        pos = p;
    }

    public interface OnItemClickListener {
        void toRefund(int position);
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_msg, null);
            viewHolder = new ViewHolder();
            viewHolder.mLinearTv1 = (TextView) convertView.findViewById(R.id.linear_tv_1);
            viewHolder.m序列号 = (TextView) convertView.findViewById(R.id.序列号); // ticket序列号
            viewHolder.m有效期 = (TextView) convertView.findViewById(R.id.有效期); // 有效期
            viewHolder.m票金额 = (TextView) convertView.findViewById(R.id.票金额);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.activity_ticket_detail_img);
            viewHolder.mActivityTicketMsgTuikuan = (TextView) convertView.findViewById(R.id.activity_ticket_msg_tuikuan);

            // Runs only when a new row view is inflated, not when a view is reused. It passes the
            // position being built at that moment rather than waiting for a tap.
            if (onItemClickListener != null) {
                onItemClickListener.toRefund(position);
            }
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mLinearTv1.setText(mData.get(position).getTicket_title());
        viewHolder.m序列号.setText(mData.get(position).getTicket_code());
        viewHolder.m有效期.setText(mData.get(position).getEnd_time());
        // The amount gets a 元 suffix, so a price of 50 shows as "50 元".
        viewHolder.m票金额.setText(mData.get(position).getPrice() + " 元");
        Glide.with(viewHolder.img.getContext()).load(mData.get(position).getCodeimg()).into(viewHolder.img);

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter and only caches the view lookups.
     */
    static class ViewHolder {

        ImageView img;

        TextView mLinearTv1;
        TextView m序列号;
        TextView m有效期;
        TextView m票金额;
        TextView mActivityTicketMsgTuikuan; // 退款按钮

    }
}
