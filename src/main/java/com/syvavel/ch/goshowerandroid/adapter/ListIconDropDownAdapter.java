/*
 * Lists string choices for a drop-down and marks at most one of them, the one at
 * checkItemPosition, with orange text and a visible check icon. setCheckItem moves that mark and
 * makes the list redraw.
 */
package com.syvavel.ch.goshowerandroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;

import java.util.List;

/**
 * Choices of a view.DropDownMenu popup; the checked one is orange with a check mark.
 */
public class ListIconDropDownAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;
    /**
     * Starts at 0, so the first choice is marked until setCheckItem is called. A value outside
     * 0..size-1 leaves no row marked.
     */
    private int checkItemPosition = 0;

    public ListIconDropDownAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        // This makes the list call getView again, which is where each row's colour and icon are
        // worked out.
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_drop_down, null);
            viewHolder = new ViewHolder();
            viewHolder.mText = (TextView) convertView.findViewById(R.id.item_list_drop_down_text);
            viewHolder.mCheck = (ImageView) convertView.findViewById(R.id.item_list_drop_down_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mText.setText(mData.get(position));
        boolean checked = position == checkItemPosition;
        // Both the colour and the icon are set on either branch, so a recycled row that was marked
        // loses the mark. INVISIBLE rather than GONE keeps the icon's space, so the text does not
        // shift.
        viewHolder.mText.setTextColor(checked ? mContext.getResources().getColor(R.color.orange) : Color.DKGRAY);
        viewHolder.mCheck.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView mText;
        ImageView mCheck;
    }
}
