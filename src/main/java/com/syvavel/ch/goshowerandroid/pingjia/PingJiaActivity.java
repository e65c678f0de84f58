/*
 * Shows two tabs over a ViewPager, each page an AllPingJiaFragment built with a state string: "0"
 * for 待评价 and "1" for 已评价. initView finds the views and sets the title and the back button.
 * initData builds both fragments, attaches the adapter and links the tabs, which take their labels
 * from getPageTitle.
 */
package com.syvavel.ch.goshowerandroid.pingjia;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价: the lines still to comment (state "0") and those commented (state "1").
 */
public class PingJiaActivity extends BaseActivity {

    private TabLayout tab;
    private ViewPager pager;
    private List<Fragment> mFragmentList;
    /**
     * Index i labels entry i of mFragmentList, so this order must match the fragments added in
     * initData.
     */
    private String[] titles = {"待评价", "已评价"};

    private TextView titleTv;
    private ImageView returnImg;

    @Override
    public int initLayout() {
        // Reuses the layout named activity_order, which must hold viewPager, tabLayout,
        // title_fanhui and title_text.
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        pager = findViewById(R.id.viewPager);
        tab = findViewById(R.id.tabLayout);
        returnImg = findViewById(R.id.title_fanhui);
        returnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv = findViewById(R.id.title_text);
        titleTv.setText("我的评价");
    }

    @Override
    public void initData() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new AllPingJiaFragment("0"));
        mFragmentList.add(new AllPingJiaFragment("1"));
        pager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // Must follow setAdapter, because the tabs are created from the adapter's pages and
        // titles.
        tab.setupWithViewPager(pager);
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the instance built in initData each time rather than a new one.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles has two entries, so adding a third fragment without a third title would throw
            // here.
            return titles[position];
        }
    }
}
