/*
 * Tests the order detail screen of order 8, reached by row 6 of the all-orders tab. The display
 * test flattens every row's texts into one '|'-joined string, and the buttons are checked by the
 * intents they start. Buy again and delete are checked afterwards through the order lists. The
 * failure test starts the screen offline with only an order number extra.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.row;
import static com.syvavel.ch.goshowerandroid.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.order.AllOrderFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 订单详情, opened by 查看 on order 8 (paid; one shop, two lines) in 我的订单. */
@RunWith(RobolectricTestRunner.class)
public class PayInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
    }

    private static PayInfoActivity detail() throws Exception {
        RecyclerView all = AllOrderFragmentTest.list(AllOrderFragmentTest.orders(R.id.fragment_mine_dingdan), 0);
        // Row 6 of tab 0 is order 8; its detail button opens the screen.
        row(all, 6).findViewById(R.id.item_order_detail).performClick();
        PayInfoActivity detail = (PayInfoActivity) follow(next());
        ListView list = detail.findViewById(R.id.listview);
        // Rows appear only once the order has loaded.
        await(() -> list.getCount() > 0);
        return detail;
    }

    @Test
    public void showsTheOrderAndItsButtonsDoTheirJobs() throws Exception {
        PayInfoActivity detail = detail();
        ListView list = detail.findViewById(R.id.listview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            shown.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        // The totals follow from the lines: 128.00 x1 plus 30.00 x2 is 188.00 for 3 items. No
        // points were used, so the amount paid equals the goods total.
        assertEquals(String.join("|", "海之韵洗浴美食城", "洗浴+海鲜自助", "¥128.00", "x1", "单人洗浴", "¥30.00", "x2",
                "共 ", "3", " 件商品  合计：", "188.00元", "订单编号：202405021910000008", "下单时间：2024-05-02 19:10",
                "支付方式：微信支付", "支付时间：2024-05-02 19:15", "商品总额", "¥188.00", "积分抵现", "-¥0.00", "实付金额", "¥188.00"),
                String.join("|", shown));

        detail.findViewById(R.id.item_order_comment).performClick();
        Intent comment = next();
        assertEquals(OrderCommentActivity.class.getName(), comment.getComponent().getClassName());
        // The comment intent carries the order id 8 as a string extra.
        assertEquals("8", comment.getStringExtra("goodsId"));
        detail.findViewById(R.id.item_order_ticket).performClick();
        assertEquals(TicketActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void buyAgainMakesANewUnpaidOrderOfTheSameLines() throws Exception {
        PayInfoActivity detail = detail();
        detail.findViewById(R.id.buy_again).performClick();
        // The new order is made before the payment screen opens, so the started activity is
        // awaited rather than read at once.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent pay = next();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        RecyclerView unpaid = AllOrderFragmentTest.list(AllOrderFragmentTest.orders(R.id.fragment_mine_daifukuan), 1);
        // The two unpaid orders plus the new one make 3. The new one is first, with the same line
        // and the same 188.00 total.
        assertEquals(3, unpaid.getAdapter().getItemCount());
        List<String> first = texts(row(unpaid, 0));
        assertTrue(first.contains("洗浴+海鲜自助"));
        assertTrue(first.contains("合计: ¥188.00"));
    }

    @Test
    public void deleteRemovesTheOrderAndClosesTheScreen() throws Exception {
        PayInfoActivity detail = detail();
        detail.findViewById(R.id.item_order_delete).performClick();
        // Any toast ends the wait; its text is then asserted separately, so a wrong message fails
        // showing its value.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        RecyclerView all = AllOrderFragmentTest.list(AllOrderFragmentTest.orders(R.id.fragment_mine_dingdan), 0);
        // No row of the reloaded all-orders list may still hold the deleted order's first line.
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            assertFalse(texts(row(all, i)).contains("洗浴+海鲜自助"));
        }
    }

    @Test
    public void aFailedLoadClosesTheDialogWithAMessage() throws Exception {
        // The network is off from the start, so the dialog shown at startup must close when the
        // load fails.
        Screens.offline();
        Screens.start(PayInfoActivity.class, new Intent().putExtra("order", "202405021910000008"));
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
    }
}
