/*
 * Tests the order screen reached from the mine tab: each tab's list with its states and buttons,
 * paging by scrolling, closing, deleting, paying and opening a deal. orders() follows a mine-tab
 * entry into OrderActivity, and list() selects a tab as the user does and waits for its first
 * page. User 1 has 21 orders at 10 a page, so two scrolls to the end are needed to show the 21st.
 * leaveBeforeTheReplies() holds every request at an interceptor until the screen is destroyed.
 * restored() finds a tab's fragment after the system rebuilds the screen.
 */
package com.syvavel.ch.goshowerandroid.order;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.interceptors;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.row;
import static com.syvavel.ch.goshowerandroid.Screens.scrollToEnd;
import static com.syvavel.ch.goshowerandroid.Screens.settle;
import static com.syvavel.ch.goshowerandroid.Screens.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.activity.HomeActivity;
import com.syvavel.ch.goshowerandroid.activity.OrderActivity;
import com.syvavel.ch.goshowerandroid.activity.PayOrderActivity;
import com.syvavel.ch.goshowerandroid.activity.SaleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Semaphore;

/** 我的订单: the order list of each tab, its buttons and its pages (user 1 has 21 orders, 10 a page). */
@RunWith(RobolectricTestRunner.class)
public class AllOrderFragmentTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        // Every list below is written against user 1's orders.
        Screens.user("1", "SY0001", "沐浴达人");
    }

    /** Opens 我的订单 (or 待付款) from the mine tab. */
    public static OrderActivity orders(int entry) throws Exception {
        // Opens the mine tab, where the 订单 and 待付款 entries sit.
        HomeActivity home = Screens.start(HomeActivity.class, new Intent().putExtra("home_aty", "4"));
        home.findViewById(entry).performClick();
        // The entry starts OrderActivity, and follow runs it and returns it.
        return (OrderActivity) follow(next());
    }

    /** The list of a tab, chosen as the user does, once loaded. */
    public static RecyclerView list(OrderActivity orders, int tab) {
        ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // The tab is selected first, as a tap would, so the pager shows that tab's fragment before
        // its view is read.
        ViewPager pager = orders.findViewById(R.id.viewPager);
        final RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                .findViewById(R.id.fragment_order_recycle);
        // Waits for the first page, so this never returns for an empty tab.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static List<String> texts(RecyclerView list, int i) {
        return Screens.texts(row(list, i));
    }

    @Test
    public void showsTheOrdersOfEachTabWithTheirStatesButtonsAndTheNextPageAtTheEnd() throws Exception {
        OrderActivity orders = orders(R.id.fragment_mine_dingdan);
        RecyclerView all = list(orders, 0);
        assertEquals(10, all.getAdapter().getItemCount());
        // A row reads heading, state, item, price, quantity and total, then the buttons of its
        // state; 待评价 and 已完成 rows offer delete, view, refund and review.
        assertEquals(asList("订单", "待评价", "单人洗浴", "¥25.00", "x1", "合计: ¥25.00", "删除订单", "查看", "退票", "评价"),
                texts(all, 0));
        assertEquals(asList("订单", "已完成", "温泉单人票", "¥78.00", "x2", "合计: ¥156.00", "删除订单", "查看", "退票", "评价"),
                texts(all, 1));
        // Unpaid rows offer cancel and pay, and closed rows offer only delete.
        assertEquals(asList("订单", "待支付", "双人洗浴+搓澡", "¥88.00", "x1", "合计: ¥246.00", "取消订单", "去付款"),
                texts(all, 4));
        assertEquals(asList("订单", "已关闭", "粉丝专享汗蒸票", "¥9.90", "x3", "合计: ¥29.70", "删除订单"), texts(all, 7));
        // Scrolling to the end loads page two, taking 10 rows to 20; the 21st order waits for page
        // three.
        scrollToEnd(all);
        await(() -> all.getAdapter().getItemCount() > 10);
        settle();
        assertEquals(20, all.getAdapter().getItemCount());
        assertEquals("单人洗浴套餐", texts(all, 13).get(2));
        // Tabs 1 to 3 filter by state: 2 unpaid, 6 to review and 4 done. Index 0 is unused because
        // tab 0 was checked above.
        String[] states = {null, "待支付", "待评价", "已完成"};
        int[] counts = {0, 2, 6, 4};
        for (int tab = 1; tab < 4; tab++) {
            RecyclerView list = list(orders, tab);
            assertEquals(counts[tab], list.getAdapter().getItemCount());
            for (int i = 0; i < counts[tab]; i++) {
                assertEquals(states[tab], texts(list, i).get(1));
            }
        }
    }

    @Test
    public void pastTheLastPageTheRowsStay() throws Exception {
        RecyclerView toComment = list(orders(R.id.fragment_mine_dingdan), 2);
        // The 6 orders to review fit on one page, so a scroll past them adds nothing and the rows
        // stay.
        scrollToEnd(toComment);
        settle();
        assertEquals(6, toComment.getAdapter().getItemCount());
    }

    @Test
    public void closingAnUnpaidOrderShowsItClosed() throws Exception {
        RecyclerView all = list(orders(R.id.fragment_mine_dingdan), 0);
        // Row 3 is unpaid, and closing it shows it as 已关闭 with only the delete button.
        row(all, 3).findViewById(R.id.item_order_close).performClick();
        await(() -> texts(all, 3).contains("已关闭"));
        assertEquals(asList("订单", "已关闭", "单人洗浴套餐", "¥29.90", "x2", "合计: ¥59.80", "删除订单"), texts(all, 3));
    }

    @Test
    public void deletingAnOrderTakesItOffTheList() throws Exception {
        RecyclerView all = list(orders(R.id.fragment_mine_dingdan), 0);
        // Deleting starts OrderActivity again with pager 3, while the list in place reloads and
        // row 1 becomes the next order.
        row(all, 1).findViewById(R.id.item_order_delete).performClick();
        Intent reopened = next();
        assertEquals(OrderActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(3, reopened.getIntExtra("pager", 0));
        await(() -> texts(all, 1).contains("盛京一日游"));
        // No row of the reloaded list still holds the deleted order.
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            assertFalse(texts(all, i).contains("温泉单人票"));
        }
    }

    @Test
    public void payOpensThePaymentOfThatOrder() throws Exception {
        RecyclerView unpaid = list(orders(R.id.fragment_mine_daifukuan), 1);
        // Paying from row 1 of the unpaid tab passes that order's number to the payment screen.
        row(unpaid, 1).findViewById(R.id.item_order_payment).performClick();
        Intent pay = next();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("202405080945000010", pay.getStringExtra("order"));
    }

    @Test
    public void aTapOnTheRowOpensTheDealAlone() throws Exception {
        row(list(orders(R.id.fragment_mine_daifukuan), 1), 0).performClick();
        Intent deal = next();
        assertEquals(SaleDetailActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals(101, deal.getIntExtra("itemid", 0));
        // The row tap starts only the deal screen, not a button's screen as well.
        assertNull(next());
    }

    @Test
    public void afterTheListReloadsOneScrollAddsTheNextPageOnce() throws Exception {
        RecyclerView all = list(orders(R.id.fragment_mine_dingdan), 0);
        scrollToEnd(all);
        await(() -> all.getAdapter().getItemCount() == 20);
        // With two pages shown, closing an order reloads the list from the first page, so 20 rows
        // fall back to 10.
        row(all, 3).findViewById(R.id.item_order_close).performClick();
        settle();
        assertEquals(10, all.getAdapter().getItemCount());
        assertTrue(texts(all, 3).contains("已关闭"));
        // One scroll then adds page two exactly once, back to 20 rather than 30 or repeated rows.
        scrollToEnd(all);
        await(() -> all.getAdapter().getItemCount() > 10);
        settle();
        assertEquals(20, all.getAdapter().getItemCount());
        assertTrue(texts(all, 13).contains("单人洗浴套餐"));
        assertTrue(texts(all, 19).contains("温泉成人票"));
    }

    /** The view of the pager's tab as the system restored it with the screen. */
    public static View restored(FragmentActivity screen, int tab) {
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, and
        // after recreation the fragment manager holds the restored fragments under those tags.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView();
    }

    /** Opens the screen from the mine tab's entry and leaves it before the replies of its requests come in. */
    public static void leaveBeforeTheReplies(Class<? extends Activity> screen, int entry) throws Exception {
        Screens.start(HomeActivity.class, new Intent().putExtra("home_aty", "4")).findViewById(entry).performClick();
        settle();
        // The semaphore starts with no permits, so every request waits at the interceptor.
        final Semaphore gate = new Semaphore(0);
        interceptors().add(chain -> {
            // Each waiting request takes the permit and gives it back, so one release lets all of
            // them through in turn.
            gate.acquireUninterruptibly();
            gate.release();
            return chain.proceed(chain.request());
        });
        // The screen starts its requests and is destroyed while they are held.
        Robolectric.buildActivity(screen, next()).setup().pause().stop().destroy();
        // Only now do the replies arrive, with the screen gone, and settle lets them finish.
        gate.release();
        settle();
    }

    @Test
    public void aFailedFirstLoadClosesTheDialogAndSaysSo() throws Exception {
        Screens.start(HomeActivity.class, new Intent().putExtra("home_aty", "4")).findViewById(R.id.fragment_mine_dingdan).performClick();
        // Settles the home screen before cutting the network, so only the order screen's first
        // load fails.
        settle();
        Screens.offline();
        follow(next());
        settle();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // The loading dialog must be dismissed on failure as well as on success.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aRecreatedScreenKeepsTheTypeOfEachTab() throws Exception {
        Screens.start(HomeActivity.class, new Intent().putExtra("home_aty", "4")).findViewById(R.id.fragment_mine_daifukuan).performClick();
        // recreate() rebuilds the screen, and tab 1, looked up by its tag, must still list the
        // unpaid orders.
        FragmentActivity again = Robolectric.buildActivity(OrderActivity.class, next()).setup().recreate().get();
        final RecyclerView unpaid = restored(again, 1).findViewById(R.id.fragment_order_recycle);
        await(() -> unpaid.getAdapter() != null);
        // The 2 unpaid orders, the same count as on a first load.
        assertEquals(2, unpaid.getAdapter().getItemCount());
    }

    @Test
    public void leavingBeforeTheListComesInIsNoCrash() throws Exception {
        // Stores an empty user for this test before leaving the screen early.
        Screens.user("", "", "");
        leaveBeforeTheReplies(OrderActivity.class, R.id.fragment_mine_dingdan);
    }
}
