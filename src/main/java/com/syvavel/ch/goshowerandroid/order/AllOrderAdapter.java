/*
 * Shows a list of orders as RecyclerView rows, filling each row from the order's first item
 * (title, price, quantity, image) plus the order total and status text. onCreateViewHolder
 * inflates and scales a row once; the ViewHolder looks up its child views once and keeps them;
 * onBindViewHolder refills those views for a position and shows one of three action panels chosen
 * by the status string. Every action button passes its row position to the one OnItemClickListener
 * held by the adapter, which is set through setOnItemClickListener. The adapter only reads mData,
 * so the caller owns that list and its updates.
 */
package com.syvavel.ch.goshowerandroid.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.model.ORDERLISTModel;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

//全部订单的列表适配器
public class AllOrderAdapter extends RecyclerView.Adapter<AllOrderAdapter.ViewHolder> {

    private Context mContext;
    //列表集合
    public List<ORDERLISTModel.DataBean> mData;

    /**
     * A single listener receives every row action; calling setOnItemClickListener again replaces
     * it rather than adding a second one.
     */
    public OnItemClickListener onItemClickListener;

    /**
     * Returns the adapter itself so the setter can be chained onto the constructor call.
     */
    public AllOrderAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 适配器的构造方法，需要将传进来的数据集合赋值给当前类中的集合中。
     */
    public AllOrderAdapter(List<ORDERLISTModel.DataBean> data) {
        // The list is kept by reference, not copied, so rows show whatever the caller's list holds
        // at bind time; data has to be non-null here because its size is read for the log call.
        this.mData = data;
        Log.d("aaaaa", mData.size() + "");
    }

    @Override
    public AllOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies layout params; the AutoUtils scaling below runs once per created view, so a
        // recycled holder is not rescaled on rebind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        AllOrderAdapter.ViewHolder viewHolder = new AllOrderAdapter.ViewHolder(view);
        //让控件根据不同比例的屏幕自适应其缩放比
        AutoUtils.autoSize(view);
        return viewHolder;
    }

    //ViewHolder 为内部类
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //向item中的各个控件中添加数据
        holder.mItemOrderTitle.setText(mData.get(position).getItemlist().get(0).getTitle());
        // Title, price, quantity and image all come from the first entry of the order's item list,
        // so each order needs at least one item; for example, an item with price 12 and num 2
        // shows "¥12" and "x2", while the total comes from the order, not the item.
        holder.mItemOrderPrice.setText("¥" + mData.get(position).getItemlist().get(0).getPrice());
        holder.mItemOrderGoodsNum.setText("x" + mData.get(position).getItemlist().get(0).getNum());
        holder.mItemOrderAllMoney.setText("合计: ¥" + mData.get(position).getTotal());
        holder.mItemOrderState.setText(mData.get(position).getTypename());

        //头像从网络地址加载
        Glide.with(holder.mItemOrderHead.getContext()).load(mData.get(position).getItemlist().get(0).getImg()).into(holder.mItemOrderHead);
        // Each branch sets all three panels explicitly because holders are recycled: a panel made
        // visible for an earlier row would otherwise stay visible. "待支付" shows the unpaid panel,
        // "待评价" and "已完成" both show the finished panel, "已关闭" shows mCancelAutoRlc, and any other
        // status, including an unknown one, hides all three.
        if (mData.get(position).getTypename().equals("待支付")) {
            holder.mItemOrderNoPayRl.setVisibility(View.VISIBLE);
            holder.mItemOrderFinishRl.setVisibility(View.GONE);
            holder.mCancelAutoRlc.setVisibility(View.GONE);
        } else if (mData.get(position).getTypename().equals("待评价")) {
            holder.mItemOrderNoPayRl.setVisibility(View.GONE);
            holder.mItemOrderFinishRl.setVisibility(View.VISIBLE);
            holder.mCancelAutoRlc.setVisibility(View.GONE);
        } else if (mData.get(position).getTypename().equals("已完成")) {
            holder.mItemOrderNoPayRl.setVisibility(View.GONE);
            holder.mItemOrderFinishRl.setVisibility(View.VISIBLE);
            holder.mCancelAutoRlc.setVisibility(View.GONE);
        } else if (mData.get(position).getTypename().equals("已关闭")) {
            holder.mItemOrderNoPayRl.setVisibility(View.GONE);
            holder.mItemOrderFinishRl.setVisibility(View.GONE);
            holder.mCancelAutoRlc.setVisibility(View.VISIBLE);
        } else {
            holder.mItemOrderNoPayRl.setVisibility(View.GONE);
            holder.mItemOrderFinishRl.setVisibility(View.GONE);
            holder.mCancelAutoRlc.setVisibility(View.GONE);
        }

        // Each click handler captures the position passed to this bind, so a click reports that
        // value rather than one looked up when the click happens.
        holder.mItemOrderTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.toTicket(position);
                }
            }
        });


        //子条目设置点击事件
        holder.mItemOrderDetailRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
        //取消订单
        holder.mItemOrderClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onItemClickListener.close(position);
            }
        });
        //删除订单
        holder.mItemOrderDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.delItem(position);
            }
        });

        // This button in the mCancelAutoRlc panel reports the same delItem call as
        // mItemOrderDelete, so the listener cannot tell which panel the delete came from.
        holder.已取消删除.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.delItem(position);
            }
        });
        //评论订单
        holder.mItemOrderComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.toComment(position);
            }
        });
        //退票
        holder.mItemOrderTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onItemClickListener.toTicket(position);
            }
        });
        //查看详情
        holder.mItemOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other callbacks, onToDetail also receives the clicked view, which the
                // listener can use, for example, as an anchor or shared element.
                onItemClickListener.onToDetail( v,position );
            }
        });

        holder.mItemOrderPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.toPay(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception, so RecyclerView can ask for the
        // count before any data is set.
        return mData == null ? 0 : mData.size();
    }


    /**
     * ViewHolder对视图中的控件进行了一次封装
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mItemOrderTitle;
        TextView mItemOrderPrice;
        TextView mItemOrderGoodsNum;
        TextView mItemOrderAllGoods;
        TextView mItemOrderAllMoney;
        ImageView mItemOrderHead;    //订单列表头像
        TextView mItemOrderDetail;   //查看 (专属)
        TextView mItemOrderDelete;   //删除订单 (专属)
        TextView mItemOrderComment;  //添加评论 (专属)
        TextView mItemOrderTicket;   //退票(专属)
        TextView mItemOrderPayment; //付款(专属)
        TextView 已取消删除;
        TextView mItemOrderClose;    //取消订单(专属)
        TextView mItemOrderState;    //订单状态文本框
        AutoRelativeLayout mItemOrderNoPayRl;    //未付款订单
        AutoRelativeLayout mItemOrderDetailRl;   //可以点击进入详情的主体界面
        AutoRelativeLayout mItemOrderFinishRl;    //已完成订单
        AutoRelativeLayout mCancelAutoRlc;

        /**
         * All view lookups happen here once per holder; onBindViewHolder only reuses the stored
         * references, which keeps rebinding cheap while scrolling.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // Taps on parts of the row without their own listener go to this holder's onClick;
            // child views that have a listener consume their own taps first.
            itemView.setOnClickListener(this);
            //初始化ViewHolder中含有的View
            mItemOrderState = itemView.findViewById(R.id.item_order_state);
            mItemOrderHead = itemView.findViewById(R.id.item_order_head);
            mItemOrderTitle = itemView.findViewById(R.id.item_order_title);
            mItemOrderPrice = itemView.findViewById(R.id.item_order_price);
            mItemOrderGoodsNum = itemView.findViewById(R.id.item_order_goods_num);
            mItemOrderAllMoney = itemView.findViewById(R.id.item_order_all_money);
            mItemOrderAllGoods = itemView.findViewById(R.id.item_order_all_goods);
            mItemOrderDetail = itemView.findViewById(R.id.item_order_detail);
            mItemOrderDelete = itemView.findViewById(R.id.item_order_delete);
            mItemOrderComment = itemView.findViewById(R.id.item_order_comment);
            mItemOrderTicket = itemView.findViewById(R.id.item_order_ticket);
            mItemOrderFinishRl = itemView.findViewById(R.id.item_order_finish_rl);
            // The unpaid panel, the closed-order panel and its delete button are looked up by the
            // ids 待付款, 已取消 and 已取消删除, so those ids must stay in the row layout as they stand.
            mItemOrderNoPayRl = itemView.findViewById(R.id.待付款);
            mItemOrderClose = itemView.findViewById(R.id.item_order_close);
            mItemOrderPayment = itemView.findViewById(R.id.item_order_payment);
            mItemOrderDetailRl = (AutoRelativeLayout) itemView.findViewById(R.id.item_order_detial_rl);
            mCancelAutoRlc = itemView.findViewById(R.id.已取消);
            已取消删除 = itemView.findViewById(R.id.已取消删除);
        }

        @Override
        public void onClick(View v) {
            // A click on the row itself opens the item, with the holder's current position.
            // Nothing is called when no listener is set.
            if (AllOrderAdapter.this.onItemClickListener != null) {
                AllOrderAdapter.this.onItemClickListener.onItemClick(this.getPosition());
            }
        }
    }

    /**
     * Every callback receives an adapter position that indexes into mData, so the listener can
     * read the order with mData.get(position).
     */
    public interface OnItemClickListener {
        void onItemClick(int position);       //item点击

        void onToDetail(View v, int position);        //查看订单详情

        void delItem(int position);      //删除一条订单

        void toTicket(int position);     //退票

        void toComment(int position);  //评论

        void close(int position);   //取消订单

        void toPay(int position); //支付订单
    }
}
