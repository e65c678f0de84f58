/*
 * Opens TicketMsgActivity directly with a "goodsId" extra, the way TicketDetailActivity does, and
 * checks each code row's refund button. Used and refunded codes refuse with a toast and keep their
 * label, a deal without codes hides the list area, and an offline refund toasts a network failure.
 * state reads a row's refund button label, which doubles as the code's status.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static com.syvavel.ch.goshowerandroid.Screens.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The codes of a ticket, opened as TicketDetailActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class TicketMsgActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
    }

    private static TicketMsgActivity codes(int deal) {
        return start(TicketMsgActivity.class, new Intent().putExtra("goodsId", deal));
    }

    private static String state(RecyclerView rv, int position) {
        return ((TextView) Screens.row(rv, position).findViewById(R.id.activity_ticket_msg_tuikuan))
                .getText().toString();
    }

    @Test
    public void usedAndRefundedCodesAreNotRefunded() {
        TicketMsgActivity activity = codes(701);
        final RecyclerView rv = activity.findViewById(R.id.activity_ticket_msg_list_view);
        await(() -> rv.getAdapter() != null);
        // Deal 701 has a used code at row 0 and a refunded one at row 1.
        assertEquals("已使用", state(rv, 0));
        assertEquals("已退款", state(rv, 1));
        Screens.row(rv, 0).findViewById(R.id.activity_ticket_msg_tuikuan).performClick();
        await(() -> "该票已使用，不能退款".equals(ShadowToast.getTextOfLatestToast()));
        Screens.row(rv, 1).findViewById(R.id.activity_ticket_msg_tuikuan).performClick();
        await(() -> "该票已退款".equals(ShadowToast.getTextOfLatestToast()));
        // settle lets any work from the two taps finish before the test checks that the labels did
        // not change.
        Screens.settle();
        assertEquals("已使用", state(rv, 0));
        assertEquals("已退款", state(rv, 1));
    }

    @Test
    public void aTicketWithoutCodesSaysSo() {
        TicketMsgActivity activity = codes(102);
        await(() -> "暂无票务信息".equals(ShadowToast.getTextOfLatestToast()));
        // The area is INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.activity_ticket_msg_linear).getVisibility());
        assertEquals(0, texts(activity.findViewById(R.id.activity_ticket_msg_list_view)).size());
    }

    @Test
    public void aRefundWithoutNetworkSaysSo() {
        TicketMsgActivity activity = codes(201);
        final RecyclerView rv = activity.findViewById(R.id.activity_ticket_msg_list_view);
        await(() -> rv.getAdapter() != null);
        // The network goes off only after the list has loaded, so only the refund request fails.
        Screens.offline();
        Screens.row(rv, 0).findViewById(R.id.activity_ticket_msg_tuikuan).performClick();
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
