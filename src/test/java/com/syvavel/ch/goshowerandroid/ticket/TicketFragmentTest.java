/*
 * Tests paging in the two ticket lists of TicketActivity, using the open and list helpers of
 * TicketActivityTest. Tab 0 holds more than one page: scrolling to its end appends a page, giving
 * 11 rows, and does so again after a failed try. Tab 1 has 6 rows, and scrolling adds none. The
 * last test rebuilds the screen from the intent that the home screen's ticket entry starts, and
 * checks that tab 1 still gets its rows after recreation.
 */
package com.syvavel.ch.goshowerandroid.ticket;

import static com.syvavel.ch.goshowerandroid.activity.TicketActivityTest.list;
import static com.syvavel.ch.goshowerandroid.activity.TicketActivityTest.open;
import static com.syvavel.ch.goshowerandroid.Screens.interceptors;
import static com.syvavel.ch.goshowerandroid.order.AllOrderFragmentTest.restored;
import static com.syvavel.ch.goshowerandroid.Screens.row;
import static com.syvavel.ch.goshowerandroid.Screens.scrollToEnd;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.activity.HomeActivity;
import com.syvavel.ch.goshowerandroid.activity.TicketActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Paging of the ticket lists. */
@RunWith(RobolectricTestRunner.class)
public class TicketFragmentTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        final RecyclerView rv = list(open(), 0);
        scrollToEnd(rv);
        // The test awaits 11 rows rather than settling, so the check waits for the appended page
        // to arrive.
        Screens.await(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("单人洗浴套餐", Screens.texts(row(rv, 10)).get(0));
    }

    @Test
    public void rowsStayPastTheLastPage() throws Exception {
        TicketActivity activity = open();
        RecyclerView rv = list(activity, 1);
        scrollToEnd(rv);
        Screens.settle();
        // 6 rows and no more, because the last page was already loaded.
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals("单人洗浴", Screens.texts(row(rv, 0)).get(0));
    }

    @Test
    public void aPageThatFailedLoadsAtTheNextStop() throws Exception {
        RecyclerView rv = list(open(), 0);
        Screens.settle();
        // Going offline only after the first page settled makes the request for the next page fail
        // with the toast.
        Screens.offline();
        scrollToEnd(rv);
        Screens.settle();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // With the interceptors cleared, requests go through again, and the next scroll to the end
        // asks for the same page once more.
        interceptors().clear();
        scrollToEnd(rv);
        Screens.settle();
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("单人洗浴套餐", Screens.texts(row(rv, 10)).get(0));
    }

    @Test
    public void aRecreatedScreenKeepsTheUseOfEachTab() throws Exception {
        Screens.start(HomeActivity.class, new Intent().putExtra("home_aty", "4")).findViewById(R.id.fragment_mine_piao).performClick();
        final ActivityController<TicketActivity> screen = Robolectric.buildActivity(TicketActivity.class, Screens.next()).setup();
        // Recreation waits until more than two fragments exist, so the screen is torn down only
        // after it has added its fragments.
        Screens.await(() -> screen.get().getSupportFragmentManager().getFragments().size() > 2);
        FragmentActivity again = screen.recreate().get();
        // restored can be null for a while after recreation, so it is awaited before its view is
        // read.
        Screens.await(() -> restored(again, 1) != null);
        final RecyclerView toUse = restored(again, 1).findViewById(R.id.fragment_ticket_recycle);
        Screens.await(() -> toUse.getAdapter() != null);
        assertEquals(6, toUse.getAdapter().getItemCount());
    }
}
