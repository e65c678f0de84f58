/*
 * Supplies ListView rows for a shop's activity list from SHOPITEMModel, each with an image, title,
 * sold count, sale price and struck-through shop price. getView inflates item_shop_list_view only
 * when no view is given for reuse, keeps its child views in a ViewHolder stored as the tag, and
 * scales the view with AutoUtils. On every call it rewrites each field from the entry at the given
 * position.
 */
package com.syvavel.ch.goshowerandroid.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.model.SHOPITEMModel;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ShopDetailMyListviewAdapter extends BaseAdapter {
    private List<SHOPITEMModel.DataBean.ActivityBean> mData;


    /**
     * Holds the given list; getCount, getItem and getView all read it directly, so it must be
     * non-null.
     */
    public ShopDetailMyListviewAdapter(List<SHOPITEMModel.DataBean.ActivityBean> data) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list_view, null);
            viewHolder = new ViewHolder();
            viewHolder.mItemAllCollegeHead = (ImageView) convertView.findViewById(R.id.item_all_college_head);
            viewHolder.mItemAllCollegeName = (TextView) convertView.findViewById(R.id.item_all_college_name);
            viewHolder.mItemHomeLvPrice = (TextView) convertView.findViewById(R.id.item_home_lv_price);
            viewHolder.mItemHomeLvRealPrice = (TextView) convertView.findViewById(R.id.item_home_lv_real_price);
            // Sets the paint flags to strike-through alone rather than adding it to the existing
            // flags, so the shop price is drawn crossed out.
            viewHolder.mItemHomeLvRealPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.mItemHomeLvSaleNum = (TextView) convertView.findViewById(R.id.item_home_lv_sale_num);
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mItemAllCollegeName.setText(mData.get(position).getBargain_title());
        // The sold count is prefixed with 已售出, so a count of 12 shows as "已售出12".
        viewHolder.mItemHomeLvSaleNum.setText("已售出" + mData.get(position).getBargain_count());
        if (mData.size() != 0) {
            // The sale price gets a ¥ prefix and the product price a 门市价 label, so a
            // product_sprice of 30 shows as "¥30".
            viewHolder.mItemHomeLvPrice.setText("¥" + mData.get(position).getProduct_sprice());
            viewHolder.mItemHomeLvRealPrice.setText("门市价: " + mData.get(position).getProduct_price());
        } else {
            viewHolder.mItemHomeLvPrice.setText("");
            viewHolder.mItemHomeLvRealPrice.setText("");
        }

        Glide.with(viewHolder.mItemAllCollegeHead.getContext()).load(mData.get(position).getBargain_img()).into(viewHolder.mItemAllCollegeHead);


        return convertView;
    }

    class ViewHolder {

        ImageView mItemAllCollegeHead;
        TextView mItemAllCollegeName;
        TextView mItemHomeLvPrice;
        TextView mItemHomeLvRealPrice;
        TextView mItemHomeLvSaleNum;

    }
}
