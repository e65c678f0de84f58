/*
 * Shows a merchant's name, address and coordinates as plain text, all read from the intent extras
 * in initData; the back arrow closes the screen.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;

/**
 * 商家位置: 名称, 地址和经纬度 (extras address_title, address_include, address_lat, address_lon)
 */
public class MapActivity extends BaseActivity {
    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private TextView mNameTv;
    private TextView mAddressTv;
    private TextView mLatLonTv;

    @Override
    public int initLayout() {
        return R.layout.activity_map;
    }

    @Override
    public void initView() {
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleText = (TextView) findViewById(R.id.title_text);
        mNameTv = (TextView) findViewById(R.id.activity_map_name);
        mAddressTv = (TextView) findViewById(R.id.activity_map_address);
        mLatLonTv = (TextView) findViewById(R.id.activity_map_lat_lon);
    }

    @Override
    public void initData() {
        // the callers put the coordinates with the type of their bean, so they are read as objects
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras at all, so this screen must be
        // started with them.
        mNameTv.setText(extras.getString("address_title"));
        mAddressTv.setText("地址: " + extras.getString("address_include"));
        // Bundle.get returns the boxed value and concatenation prints it, so 31.2 and 121.5 show
        // as 纬度: 31.2  经度: 121.5; an absent key prints null.
        mLatLonTv.setText("纬度: " + extras.get("address_lat") + "  经度: " + extras.get("address_lon"));
    }
}
