/*
 * Opens OrderActivity from two rows of the mine tab through AllOrderFragmentTest.orders. It checks
 * which tab and title each row selects, the four tab labels, and the number of unpaid orders user
 * 1 has.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.text;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.order.AllOrderFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的订单: one tab per order type, opened on the tab that its caller names. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
    }

    @Test
    public void opensOnTheTabThatTheMineTabChose() throws Exception {
        // The row that is clicked picks the page. The unpaid row opens item 1 with its own title,
        // and the orders row opens item 0.
        OrderActivity unpaid = AllOrderFragmentTest.orders(R.id.fragment_mine_daifukuan);
        assertEquals("待付款", text(unpaid, R.id.title_text));
        assertEquals(1, ((ViewPager) unpaid.findViewById(R.id.viewPager)).getCurrentItem());
        TabLayout tabs = unpaid.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(new String[]{"全部", "待付款", "待评价", "已完成"}[i], tabs.getTabAt(i).getText().toString());
        }
        // User 1 has two unpaid orders; the buy-again test in PayInfoActivityTest raises this to
        // three.
        assertEquals(2, AllOrderFragmentTest.list(unpaid, 1).getAdapter().getItemCount());

        OrderActivity mine = AllOrderFragmentTest.orders(R.id.fragment_mine_dingdan);
        assertEquals("我的订单", text(mine, R.id.title_text));
        assertEquals(0, ((ViewPager) mine.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
