/*
 * Fills a ListView with bargain items, each row showing a picture, title, sale price,
 * struck-through store price and sold count. Rows are recycled through a holder kept in the view
 * tag. Every field is set on each bind, so a reused row shows only the current item's data. The
 * list passed to the constructor is read directly and must not be null.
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
import com.syvavel.ch.goshowerandroid.model.LIKEITEMModel;

import java.util.ArrayList;
import java.util.List;

public class HotelAdapter extends BaseAdapter {
    /**
     * This empty default is always replaced by the constructor argument.
     */
    private List<LIKEITEMModel.DataBean> mData = new ArrayList<>();

    public HotelAdapter(List<LIKEITEMModel.DataBean> mData) {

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
        // New rows look up their views once; recycled rows take the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel_detail,null);
            viewHolder = new ViewHolder();
            viewHolder.mItemHotelDetailPic = (ImageView) convertView.findViewById(R.id.item_hotel_detail_pic);
            viewHolder.mItemHotelDetailTitle = (TextView) convertView.findViewById(R.id.item_hotel_detail_title);
            viewHolder.mItemHotelDetailPrice = (TextView)convertView.findViewById(R.id.item_hotel_detail_price);
            viewHolder.mItemHotelDetailOldPrice = (TextView)convertView.findViewById(R.id.item_hotel_detail_old_price);
            viewHolder.mItemHotelDetailSaleNum = (TextView)convertView.findViewById(R.id.item_hotel_detail_sale_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mItemHotelDetailTitle.setText(mData.get(position).getBargain_title());
        // The plain price field shows the sale price product_sprice and the strike-through field
        // the store price product_price, as in the other lists.
        viewHolder.mItemHotelDetailOldPrice.setText("¥"+mData.get(position).getProduct_price());
        viewHolder.mItemHotelDetailPrice.setText("¥"+mData.get(position).getProduct_sprice());
        // This runs on every bind, not only at creation. The strike-through is added to the
        // paint's existing flags.
        viewHolder.mItemHotelDetailOldPrice.getPaint().setFlags(viewHolder.mItemHotelDetailOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The sold count is shown after the label 已售出.
        viewHolder.mItemHotelDetailSaleNum.setText("已售出"+mData.get(position).getBargain_count());

        // Glide replaces any pending load into this ImageView, so a recycled row does not show the
        // previous item's picture.
        Glide.with(viewHolder.mItemHotelDetailPic.getContext()).load(mData.get(position).getBargain_img()).into(viewHolder.mItemHotelDetailPic);
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    static class ViewHolder{
        ImageView mItemHotelDetailPic;
        TextView mItemHotelDetailTitle;
        TextView mItemHotelDetailPrice;
        TextView mItemHotelDetailOldPrice;
        TextView mItemHotelDetailSaleNum;
    }
}
