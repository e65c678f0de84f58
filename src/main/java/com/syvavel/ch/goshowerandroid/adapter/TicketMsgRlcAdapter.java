/*
 * Feeds a RecyclerView with ticket rows from TICKETCODEModel, each showing a title, code, end
 * time, amount in 元, a code image and a refund label taken from the ticket's refundstr.
 * onCreateViewHolder inflates item_ticket_msg and scales it with AutoUtils. onBindViewHolder fills
 * the row and attaches a click handler to the refund label. A tap on that label calls the
 * adapter's listener with the state given to the constructor and the row position.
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
import com.syvavel.ch.goshowerandroid.model.TICKETCODEModel;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class TicketMsgRlcAdapter extends RecyclerView.Adapter<TicketMsgRlcAdapter.ViewHolder> {
    OnItemClickListener onItemClickListener;

    /**
     * Must be called before any refund label is tapped, because that click calls the listener
     * without a null check. Returns this so it can be chained.
     */
    public TicketMsgRlcAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    private Context mContext;
    public List<TICKETCODEModel.DataBean.TicketBean> mData;
    private int stateInt = 0;

    /**
     * state is passed back unchanged with every refund tap, so the caller can tell which ticket
     * state this list shows.
     */
    public TicketMsgRlcAdapter(List<TICKETCODEModel.DataBean.TicketBean> data, int state) {
        mData = data;
        stateInt = state;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_msg, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        AutoUtils.autoSize(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mLinearTv1.setText(mData.get(position).getTicket_title());
        holder.m序列号.setText(mData.get(position).getTicket_code());
        holder.m有效期.setText(mData.get(position).getEnd_time());
        holder.m票金额.setText(mData.get(position).getPrice() + " 元");
        Glide.with(holder.img.getContext()).load(mData.get(position).getCodeimg()).into(holder.img);
        holder.mActivityTicketMsgTuikuan.setText(mData.get(position).getRefundstr());
        // A new handler is set on every bind and replaces the one before it. The recycled holder
        // therefore reports the final position captured at this bind, not the row it showed
        // earlier.
        holder.mActivityTicketMsgTuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.toRefund(stateInt, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface OnItemClickListener {
        void toRefund(int state, int position);
    }

    /**
     * An inner class, so onClick can read the adapter's stateInt; the whole row gets this holder
     * as its click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView img;
        OnItemClickListener onItemClickListener;
        TextView mLinearTv1, m序列号, m有效期, m票金额, mActivityTicketMsgTuikuan;


        public ViewHolder(View convertView) {
            super(convertView);
            itemView.setOnClickListener(this);

            mLinearTv1 = (TextView) convertView.findViewById(R.id.linear_tv_1);
            m序列号 = (TextView) convertView.findViewById(R.id.序列号); // ticket序列号
            m有效期 = (TextView) convertView.findViewById(R.id.有效期); // 有效期
            m票金额 = (TextView) convertView.findViewById(R.id.票金额);
            img = (ImageView) convertView.findViewById(R.id.activity_ticket_detail_img);
            mActivityTicketMsgTuikuan = (TextView) convertView.findViewById(R.id.activity_ticket_msg_tuikuan);
        }

        /**
         * Reports through the holder's own onItemClickListener field, which is separate from the
         * adapter's listener used by the refund label.
         */
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.toRefund(stateInt, getPosition());
            }
        }
    }
}
