/*
 * Drives the points screen and its two sub-lists under Robolectric; setUp calls Screens.reset
 * before each test, and each test then logs a user in by id and code. The first test walks from
 * the mine tab of HomeActivity to the points page, then opens the record list and the promotion
 * list from it. The other tests start those list screens directly to check paging and the empty
 * case.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.model.CODEUSERSModel;
import com.syvavel.ch.goshowerandroid.model.INTEGRALLISTModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Points: the score and rules, the point records, the users brought in. */
@RunWith(RobolectricTestRunner.class)
public class JiFenActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @Test
    public void showsThePointsAndOpensTheRecordsAndThePromotions() throws Exception {
        Screens.user("1", "SY0001", "沐浴达人");
        // The extra home_aty "4" is what this test passes to reach the tab holding the
        // fragment_mine_jifen row. follow(next()) turns the intent that the click started into the
        // points activity.
        start(HomeActivity.class, new Intent().putExtra("home_aty", "4")).findViewById(R.id.fragment_mine_jifen).performClick();
        Activity points = follow(next());
        // The score arrives after an asynchronous load, so the test waits for it rather than
        // reading it at once. 1260 is user 1's balance, the same figure PayOrderActivityTest
        // relies on.
        await(() -> text(points, R.id.activity_jifen_score).equals("1260"));
        assertTrue(text(points, R.id.activity_jifen_context).startsWith("积分规则"));

        points.findViewById(R.id.activity_jifen_jilu).performClick();
        Activity records = follow(next());
        ListView list = (ListView) records.findViewById(R.id.activity_integral_record_list);
        await(() -> list.getAdapter() != null);
        assertEquals("积分记录", text(records, R.id.title_text));
        // The first page holds 10 rows; the paging test below shows the count grows to 12 once the
        // end is reached.
        assertEquals(10, list.getAdapter().getCount());
        INTEGRALLISTModel.DataBean.IntegralBean latest = (INTEGRALLISTModel.DataBean.IntegralBean) list.getAdapter().getItem(0);
        assertEquals("购买洗浴+海鲜自助", latest.getTitle());

        points.findViewById(R.id.activity_jifen_tuiguang).performClick();
        Activity brought = follow(next());
        // The number in brackets is the count of users brought in: 2 for user 1 here, 0 for user 4
        // in the last test.
        await(() -> text(brought, R.id.title_text).equals("推广记录(2)"));
        ListView users = (ListView) brought.findViewById(R.id.activity_integral_record_list);
        assertEquals("李晓明", ((CODEUSERSModel.DataBean.UserBean) users.getAdapter().getItem(0)).getNickname());
    }

    @Test
    public void theRecordsShowTheNextPageAtTheEndAndKeepItPastTheLast() {
        Screens.user("1", "SY0001", "沐浴达人");
        ListView list = (ListView) start(IntegralRecordActivity.class).findViewById(R.id.activity_integral_record_list);
        await(() -> list.getAdapter() != null);
        // Reaching the end asks for the next page, which adds 2 rows (10 to 12); its last row sits
        // at index 11.
        scrollToEnd(list);
        await(() -> list.getAdapter().getCount() == 12);
        assertEquals("注册赠送", ((INTEGRALLISTModel.DataBean.IntegralBean) list.getAdapter().getItem(11)).getTitle());
        // A second scroll past the last page must not append anything, so after settle the count
        // is still 12.
        scrollToEnd(list);
        Screens.settle();
        assertEquals(12, list.getAdapter().getCount());
    }

    /** Shows the list's last row, drags the list up and lets go, as a finger does. */
    private static void scrollToEnd(ListView list) {
        // getCount() - 1 needs at least one row, which is why callers await the adapter first.
        list.setSelection(list.getCount() - 1);
        // The list is laid out at 720x1280 before the drag so that it has a real size to scroll
        // in.
        Screens.drag(Screens.layout(list, 720, 1280));
    }

    @Test
    public void noUsersBroughtInShowsZero() {
        Screens.user("4", "SY0004", "赵强");
        Activity brought = start(ExtensionRecordActivity.class);
        await(() -> text(brought, R.id.title_text).equals("推广记录(0)"));
    }
}
