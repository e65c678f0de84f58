/*
 * Binds an order-detail list of PayModel rows: type 1 and 2 rows use the same heading and product
 * layouts as the order page, and type 3 rows use a footer with item count, total, order number,
 * order and payment times and payment type. The footer's three amount lines are each hidden when
 * their string is null or empty, so a summary built without points or discount shows only the
 * lines it has. The adapter only reads the list; setData swaps the reference and asks the list to
 * redraw.
 */
package com.syvavel.ch.goshowerandroid.lyf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ch.goshowerandroid.R;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * 订单详情adapter
 */

public class PayInfoAdapter extends BaseAdapter {
    private Context mContext;
    private List<PayModel> mList;

    public PayInfoAdapter(Context mContext, List<PayModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * The list is kept by reference, not copied, so the caller's edits show after the next
     * notifyDataSetChanged.
     */
    public void setData(List<PayModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows of type 1, 2 and 3 each get a freshly inflated view whatever convertView holds; for any
     * other type the incoming convertView is returned as is.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mList.get(position).getType() == 1) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payorder_title, parent, false);//title
            TextView text_title_title = (TextView) convertView.findViewById(R.id.text_title_title);//名字
            text_title_title.setText(mList.get(position).getTitlename());

        }
        if (mList.get(position).getType() == 2) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payorder_body, parent, false);//body
            ImageView image_body_head = (ImageView) convertView.findViewById(R.id.image_body_head);//产品图片
            TextView text_body_title = (TextView) convertView.findViewById(R.id.text_body_title);//产品名字
            TextView text_body_price = (TextView) convertView.findViewById(R.id.text_body_price);//产品金额
            TextView text_body_number = (TextView) convertView.findViewById(R.id.text_body_number);//产品数量


            Glide.with(image_body_head.getContext()).load(mList.get(position).getBodyimage()).into(image_body_head);//图片
            text_body_title.setText(mList.get(position).getBodytitle());
            text_body_price.setText("¥" + mList.get(position).getBodyprice());
            text_body_number.setText("x" + mList.get(position).getBodynum());

        }
        if (mList.get(position).getType() == 3) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_footer, parent, false);//tail
            TextView tail_comback = (TextView) convertView.findViewById(R.id.tail_comback);//共 Comback 件商品
            TextView tail_heji = (TextView) convertView.findViewById(R.id.tail_heji);//合计：total元
            TextView tail_onum = (TextView) convertView.findViewById(R.id.tail_onum);//订单编号：onum
            TextView tail_itime = (TextView) convertView.findViewById(R.id.tail_itime);//下单时间：itime
            TextView tail_paytype = (TextView) convertView.findViewById(R.id.tail_paytype);//支付方式：paytype
            TextView tail_ptime = (TextView) convertView.findViewById(R.id.tail_ptime);//支付时间：ptime
            AutoRelativeLayout autorelativelayout1 = (AutoRelativeLayout) convertView.findViewById(R.id.autorelativelayout1);//商品总额
            TextView tail_total = (TextView) convertView.findViewById(R.id.tail_total);//商品总额数字
            AutoRelativeLayout autorelativelayout2 = (AutoRelativeLayout) convertView.findViewById(R.id.autorelativelayout2);
            TextView tail_intprice = (TextView) convertView.findViewById(R.id.tail_intprice);//积分抵现
            AutoRelativeLayout autorelativelayout3 = (AutoRelativeLayout) convertView.findViewById(R.id.autorelativelayout3);
            TextView tail_price = (TextView) convertView.findViewById(R.id.tail_price);//商品已打折

            // Appending "" turns the int count into text, e.g. 3 becomes "3".
            tail_comback.setText(mList.get(position).getTailcomback() + "");
            // A null total shows as empty text rather than "null元"; the labelled lines below
            // concatenate directly, so a null order number, time or payment type shows the word
            // null after its label.
            tail_heji.setText(mList.get(position).getTailtotal() == null ? "" : mList.get(position).getTailtotal() + "元");
            tail_onum.setText("订单编号：" + mList.get(position).getTailonum());
            tail_itime.setText("下单时间：" + mList.get(position).getTailitime());
            tail_paytype.setText("支付方式：" + mList.get(position).getTailpaytype());
            tail_ptime.setText("支付时间：" + mList.get(position).getTailptime());
            // Each block is GONE for null or empty text, with the null test first so equals is
            // never called on null; e.g. tailintprice "" hides the deduction line while "5.00"
            // shows "-¥5.00".
            if (mList.get(position).getTailtotal() == null || mList.get(position).getTailtotal().equals("")) {
                autorelativelayout1.setVisibility(View.GONE);
            } else {
                autorelativelayout1.setVisibility(View.VISIBLE);
                tail_total.setText("¥" + mList.get(position).getTailtotal());
            }
            if (mList.get(position).getTailintprice() == null || mList.get(position).getTailintprice().equals("")) {
                autorelativelayout2.setVisibility(View.GONE);
            } else {
                autorelativelayout2.setVisibility(View.VISIBLE);
                tail_intprice.setText("-¥" + mList.get(position).getTailintprice());
            }
            if (mList.get(position).getTailprice() == null || mList.get(position).getTailprice().equals("")) {
                autorelativelayout3.setVisibility(View.GONE);
            } else {
                autorelativelayout3.setVisibility(View.VISIBLE);
                tail_price.setText("¥" + mList.get(position).getTailprice());
            }

        }

        return convertView;
    }


}
