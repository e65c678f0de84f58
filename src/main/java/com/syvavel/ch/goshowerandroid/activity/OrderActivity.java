/*
 * Shows the user's orders in four swipeable pages under a tab strip. One AllOrderFragment is built
 * up front for each entry of types and served by MyAdapter, and each page title comes from titles
 * at the same index. The title_name extra replaces the default title 我的订单, and the pager extra
 * selects the page shown first.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.order.AllOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: one tab per order type. The "pager" extra picks the tab that opens first (0 when
 * absent), the "title_name" extra the title.
 */
public class OrderActivity extends BaseActivity {

    private TabLayout tab;
    private ViewPager pager;
    private List<Fragment> mFragmentList;
    /**
     * Tab i sends types[i] as the type of getOrderList.
     */
    private String[] titles = {"全部", "待付款", "待评价", "已完成"};
    /**
     * titles and types must keep the same length and order: getCount follows the fragment list
     * built from types, while getPageTitle indexes titles.
     */
    private String[] types = {"0", "1", "2", "3"};

    private TextView titleTv;
    private ImageView returnImg;

    @Override
    public int initLayout() {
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
    }

    @Override
    public void initData() {
        String titleStr = getIntent().getStringExtra("title_name");
        titleTv.setText(TextUtils.isEmpty(titleStr) ? "我的订单" : titleStr);

        mFragmentList = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            mFragmentList.add(new AllOrderFragment(types[i]));
        }
        pager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // With four pages, a limit of 3 keeps every page alive, so swiping does not tear down and
        // rebuild the order lists.
        pager.setOffscreenPageLimit(3);//预加载
        // The tabs are filled from the adapter's getPageTitle, so tab i reads titles[i].
        tab.setupWithViewPager(pager);
        // For example, pager 2 opens 待评价; ViewPager clamps a value outside 0..3 to the nearest
        // page.
        pager.setCurrentItem(getIntent().getIntExtra("pager", 0));
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for that position instead of creating a new one.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
