/*
 * Hosts four bottom tabs in one container. initView collects the four tab labels in order,
 * initData opens the tab named by the home_aty extra, and a click finds the clicked label's index
 * and passes it to showTab. showTab adds a tab's fragment the first time it is shown, tagged "tab"
 * plus the index, and afterwards only hides or shows it, so each fragment keeps its state while
 * the activity lives. The static isForeground flag is true between onResume and onPause.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.fragment.BuyFragment;
import com.syvavel.ch.goshowerandroid.fragment.HomeFragment;
import com.syvavel.ch.goshowerandroid.fragment.MineFragment;
import com.syvavel.ch.goshowerandroid.fragment.SearchFragment;

/**
 * 主页面: 首页 / 搜索 / 购物车 / 我的 四个tab. The extra home_aty ("1".."4") names the tab to open,
 * home when there is none.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    public static boolean isForeground = false;//jpush.MyReceiver reads it

    /**
     * Order matters: index i here is the same i used by newTab and by the tag "tab"+i, so 0 is
     * home, 1 search, 2 buy and 3 mine.
     */
    private TextView[] tabs;

    @Override
    public int initLayout() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        tabs = new TextView[]{(TextView) findViewById(R.id.home_tab_home), (TextView) findViewById(R.id.home_tab_search),
                (TextView) findViewById(R.id.home_tab_buy), (TextView) findViewById(R.id.home_tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        String homeAty = getIntent().getStringExtra("home_aty");
        // The extra is one-based, so "4" gives index 3, the mine tab. Text that is not a number
        // makes parseInt throw NumberFormatException.
        showTab(homeAty == null ? 0 : Integer.parseInt(homeAty) - 1);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    /**
     * 显示第index个tab, 隐藏其它的; 每个fragment第一次显示时才创建
     */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = fm.findFragmentByTag("tab" + i);
            // Every label is recoloured on each call, so the selected one turns dark blue and the
            // other three gray.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.dark_blue : R.color.text_gray));
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.home_container, newTab(i), "tab" + i);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        // commitNow runs the transaction at once, so the next showTab call finds the fragment just
        // added under its tag instead of adding another one.
        ft.commitNow();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new SearchFragment();
            case 2:
                return new BuyFragment();
            case 3:
                return new MineFragment();
            // Index 0 and any index outside 1..3 fall back to the home fragment.
            default:
                return new HomeFragment();
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }
}
