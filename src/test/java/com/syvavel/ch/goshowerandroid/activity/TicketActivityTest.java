/*
 * Follows the mine tab's ticket row into TicketActivity, whose ViewPager has three tabs (all,
 * unused, used) with counts in their custom tab views. From a ticket row it continues to
 * TicketDetailActivity and from there to the codes (TicketMsgActivity) and the use records
 * (TicketUseListActivity). The public helpers chain: open waits for the pager's adapter, list
 * waits for a tab's first rows, and detail builds on both. Every test starts from a reset with
 * user 1 logged in; one test switches to a user with no tickets and one goes offline.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.row;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static com.syvavel.ch.goshowerandroid.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** My tickets from the mine tab's ticket row, and the screens a ticket opens. */
@RunWith(RobolectricTestRunner.class)
public class TicketActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
    }

    /** The mine tab's ticket row, followed to TicketActivity, once the counts have built its tabs. */
    public static TicketActivity open() throws Exception {
        // The "home_aty" extra "4" opens HomeActivity on the mine tab, which holds the ticket row.
        HomeActivity home = start(HomeActivity.class, new Intent().putExtra("home_aty", "4"));
        home.findViewById(R.id.fragment_mine_piao).performClick();
        final TicketActivity activity = (TicketActivity) follow(next());
        final ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager gets its adapter only after the counts have arrived and the tabs have been
        // built.
        await(() -> pager.getAdapter() != null);
        return activity;
    }

    /** The list of the tab, once its first page is shown. */
    public static RecyclerView list(TicketActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // getView is called on the fragment that getItem returns without a null check, so this
        // relies on getItem giving back the pager's fragment whose view already exists.
        final RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                .findViewById(R.id.fragment_ticket_recycle);
        // The test waits for an adapter and at least one attached row; a tab with no tickets would
        // never meet this.
        await(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return rv;
    }

    private static String tab(TicketActivity activity, int i) {
        // All texts of the tab's custom view are read as a list string, for example "[待使用, 6]"
        // with a badge and "[待使用]" without one.
        return texts(((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(i).getCustomView()).toString();
    }

    private static TicketDetailActivity detail(int position) throws Exception {
        row(list(open(), 0), position).performClick();
        final TicketDetailActivity detail = (TicketDetailActivity) follow(next());
        await(() -> Screens.text(detail, R.id.activity_ticket_detail).length() > 0);
        return detail;
    }

    @Test
    public void listsMyTicketsWithTheCountsOnTheTabs() throws Exception {
        TicketActivity activity = open();
        assertEquals("我的票务", Screens.text(activity, R.id.title_text));
        assertEquals("[全部]", tab(activity, 0));
        // The badges show 6 unused and 5 used, and the all tab has no badge.
        assertEquals("[待使用, 6]", tab(activity, 1));
        assertEquals("[已使用, 5]", tab(activity, 2));
        RecyclerView rv = list(activity, 0);
        // The all tab's first page shows 10 rows, although the badges add up to 6 + 5 = 11.
        assertEquals(10, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        // Row texts come in this order: name, expiry, used and unused counts, and the view button.
        assertEquals(Arrays.asList("单人洗浴", "有效期至2030-12-31", "已使用0,待使用1", "查看"), texts(first));
        first.findViewById(R.id.item_ticket_btn).performClick();
        Intent intent = next();
        assertEquals(TicketDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The view button passes the ticket's deal as "goodsId".
        assertEquals(201, intent.getIntExtra("goodsId", 0));
    }

    @Test
    public void eachTabListsTheTicketsOfItsUse() throws Exception {
        TicketActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        for (int use = 1; use <= 2; use++) {
            ((View) tabs.getTabAt(use).getCustomView().getParent()).performClick();
            assertEquals(use, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
            RecyclerView rv = list(activity, use);
            assertEquals(use == 1 ? 6 : 5, rv.getAdapter().getItemCount());
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                String num = texts(row(rv, i)).get(2);
                // A row belongs to the used tab exactly when its counts end with ",待使用0", meaning
                // none are left to use; num serves as the failure message.
                assertEquals(num, use == 2, num.endsWith(",待使用0"));
            }
        }
    }

    @Test
    public void noBadgeWithoutTickets() throws Exception {
        // User 4 has no tickets, so both tabs show only their label.
        Screens.user("4", "SY0004", "赵强");
        TicketActivity activity = open();
        assertEquals("[待使用]", tab(activity, 1));
        assertEquals("[已使用]", tab(activity, 2));
    }

    @Test
    public void detailShowsTheDealShopAndUsesAndOpensCodesAndRecords() throws Exception {
        TicketDetailActivity detail = detail(0);
        assertEquals("单人洗浴", Screens.text(detail, R.id.activity_ticket_detail));
        assertEquals("单人洗浴，到店出示券码即可使用", Screens.text(detail, R.id.activity_ticket_tv_1));
        assertEquals("商家名称: 水云间洗浴会馆", Screens.text(detail, R.id.activity_ticket_tv_2));
        assertEquals("商家地址: 沈阳市沈河区青年大街66号", Screens.text(detail, R.id.activity_ticket_tv_3));
        assertEquals("使用情况: 共1张票务,已使用0张", Screens.text(detail, R.id.activity_ticket_tv_4));
        detail.findViewById(R.id.activty_ticket_msg).performClick();
        Intent codes = next();
        assertEquals(TicketMsgActivity.class.getName(), codes.getComponent().getClassName());
        assertEquals(201, codes.getIntExtra("goodsId", 0));
        detail.findViewById(R.id.activty_ticket_use_jilu).performClick();
        Intent records = next();
        assertEquals(TicketUseListActivity.class.getName(), records.getComponent().getClassName());
        // The records screen receives the same id under "atyId" instead of "goodsId".
        assertEquals(201, records.getIntExtra("atyId", 0));
    }

    @Test
    public void refundsAnUnusedCode() throws Exception {
        detail(0).findViewById(R.id.activty_ticket_msg).performClick();
        final TicketMsgActivity codes = (TicketMsgActivity) follow(next());
        final RecyclerView rv = codes.findViewById(R.id.activity_ticket_msg_list_view);
        // Deal 201 has exactly one code; the expected texts are name, serial, expiry, amount and
        // the refund button.
        await(() -> rv.getChildCount() == 1);
        assertEquals(Arrays.asList("单人洗浴", "序列号：", "8015020101", "有效期至：", "2030-12-31", "金额：", "25.00 元",
                "申请退款"), texts(rv.getChildAt(0)));
        rv.getChildAt(0).findViewById(R.id.activity_ticket_msg_tuikuan).performClick();
        // After the refund, the row's button label changes to the refunded state and a success
        // toast is shown.
        await(() -> texts(rv).contains("已退款"));
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheUseRecords() throws Exception {
        detail(1).findViewById(R.id.activty_ticket_use_jilu).performClick();
        final TicketUseListActivity records = (TicketUseListActivity) follow(next());
        assertEquals("票务使用记录", Screens.text(records, R.id.title_text));
        final View list = records.findViewById(R.id.activity_integral_record_list);
        // Four texts make two records with two lines each, a use time and a code.
        await(() -> texts(list).size() == 4);
        assertEquals(Arrays.asList("使用时间 2024-05-15 10:00", "票务编码 8014160102", "使用时间 2024-05-14 18:00",
                "票务编码 8014160101"), texts(list));
    }

    @Test
    public void withoutNetworkTheTicketsSaySoAndTheRecordsButtonWaits() throws Exception {
        Screens.offline();
        // Offline, TicketActivity only toasts the failure; TicketDetailActivity, started directly
        // for 201, never loads, so its records button starts nothing and next returns null.
        start(TicketActivity.class);
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        TicketDetailActivity detail = start(TicketDetailActivity.class, new Intent().putExtra("goodsId", 201));
        Screens.settle();
        detail.findViewById(R.id.activty_ticket_use_jilu).performClick();
        assertNull(next());
    }
}
