/*
 * Binds a list of ticket entries to the rows of a RecyclerView. Each row shows an image loaded
 * with Glide, a title, a time and a count text, with its views sized through AutoUtils. Clicks
 * reach a MyItemClickListener by two paths: the row's button reads the adapter's listener field
 * when it is clicked, while a click on the whole row goes through the listener the ViewHolder
 * captured when it was created. The adapter holds the caller's list by reference, so a caller that
 * adds to that list and calls notifyDataSetChanged sees the new rows.
 */
package com.syvavel.ch.goshowerandroid.ticket;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.model.TICKETModel;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder>{

    /**
     * This is the caller's list object itself, not a copy, and it may be null, which getItemCount
     * reports as zero rows.
     */
    private List<TICKETModel.DataBean.TicketBean> mData;
    private MyItemClickListener mItemClickListener;
    XXListener mXXListener;
    public void setOnXXClickListener(XXListener xxListener){
        this.mXXListener = xxListener;
    }

    public TicketAdapter(List<TICKETModel.DataBean.TicketBean> mData) {
        this.mData = mData;
    }


    @Override
    public TicketAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket, parent,false);
        // The holder keeps the listener that is current at this moment, so a listener set later
        // reaches whole-row clicks only on holders built afterwards.
        ViewHolder viewHolder = new ViewHolder(view,mItemClickListener);
        AutoUtils.autoSize(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TicketAdapter.ViewHolder holder, final int position) {
        Glide.with(holder.mItemTicketHead.getContext()).load(mData.get(position).getImage()).into(holder.mItemTicketHead);
        holder.mItemTicketTitle.setText(mData.get(position).getTitle());
        holder.mItemTicketTime.setText(mData.get(position).getTime());
        // Joins the getInuse and getInnuse values after their labels into one string; for example,
        // values 3 and 2 give "已使用3,待使用2".
        holder.mItemTicketNum.setText("已使用"+mData.get(position).getInuse()+",待使用"+mData.get(position).getInnuse());
        // The handler captures this bind's position, and each bind sets a new handler that
        // replaces the one left from the row's previous item.
        holder.mItemTicketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface XXListener {
        void onXXClick();
    }

    /**
     * Holds the child views of one row, looked up once, so that binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView mItemTicketHead;
        TextView mItemTicketTitle,mItemTicketTime,mItemTicketNum;
        Button mItemTicketBtn;
        private MyItemClickListener mListener;

        public ViewHolder(View itemView,MyItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            itemView.setOnClickListener(this);
            mItemTicketHead = (ImageView) itemView.findViewById(R.id.item_ticket_head);
            mItemTicketTitle = (TextView) itemView.findViewById(R.id.item_ticket_title);
            mItemTicketTime = (TextView) itemView.findViewById(R.id.item_ticket_time);
            mItemTicketNum = (TextView) itemView.findViewById(R.id.item_ticket_num);
            mItemTicketBtn = (Button) itemView.findViewById(R.id.item_ticket_btn);
            }

        @Override
        public void onClick(View v) {
            if(mListener!=null){
                // Reports the position the holder occupies when it is clicked, rather than a
                // position captured at bind time.
                mListener.onItemClick(v,getPosition());
            }
        }
    }
}
