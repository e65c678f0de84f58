/*
 * Exercises SearchActivity's list: opening it from a home tile, paging by dragging past the end,
 * pull-to-refresh, the drop-down menu's area, category and sort filters, the no-data view and an
 * offline refresh. The activity and list fields are set by open and read by rows, names,
 * scrollToEnd and choose, so every test calls open first. The list is laid out through
 * Screens.layout before rows are read or scrolled because Robolectric does not lay views out by
 * itself, and view holders exist only for rows that have been laid out.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search list: filters of the drop-down menu, paging, refresh and the no-data view. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * The list gets an adapter only when the first page arrives, and rows() would throw on a null
     * adapter before that.
     */
    private void open(Intent intent) throws Exception {
        activity = (SearchActivity) follow(intent);
        list = (RecyclerView) activity.findViewById(R.id.activity_search_rl);
        await(() -> list.getAdapter() != null);
    }

    private void open(String title, int category) throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("search_str", title).putExtra("search_id", category));
    }

    private int rows() {
        return list.getAdapter().getItemCount();
    }

    /** The names of the first rows. */
    private List<String> names() {
        // Laying out at 720×600 attaches the first rows; findViewHolderForAdapterPosition returns
        // null for rows that are not laid out.
        Screens.layout(list, 720, 600);
        List<String> names = new ArrayList<>();
        // At most three names are read, and fewer when the list is shorter: a one-row list gives a
        // one-element list.
        for (int i = 0; i < Math.min(3, rows()); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.item_search_name)).getText().toString());
        }
        return names;
    }

    /** Drags the list up at its end and lets go. */
    private void scrollToEnd() {
        Screens.layout(list, 720, 600);
        // The test scrolls to the last row and lays out again so that row is attached before the
        // drag starts.
        list.scrollToPosition(rows() - 1);
        Screens.layout(list, 720, 600);
        long t = SystemClock.uptimeMillis();
        // Each pair is {ms after t, y}: press at y 500, move to 100 at 1000 ms, hold there, and
        // release at 1200 ms, which is an upward drag of 400 px at x 300.
        float[][] moves = {{0, 500}, {1000, 100}, {1100, 100}, {1200, 100}};
        for (int i = 0; i < moves.length; i++) {
            // The first event is DOWN, the last is UP, and the ones between are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == moves.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + (long) moves[i][0], action, 300, moves[i][1], 0));
        }
    }

    /** Opens the menu's tab and chooses the entry at position. */
    private void choose(int tab, final int position) {
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.dropDownMenu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(tab).performClick();
        final ListView choices = (ListView) ((ViewGroup) menu.getChildAt(1)).getChildAt(tab);
        await(() -> choices.getAdapter() != null);
        // The current adapter is kept so the wait below can tell when the choice has replaced it.
        final RecyclerView.Adapter before = list.getAdapter();
        choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
        // A choice ends either with a new adapter or, when nothing matches, with the no-data view
        // shown; waiting on either covers both outcomes.
        await(() -> list.getAdapter() != before || activity.findViewById(R.id.no_data_layout).isShown());
    }

    @Test
    public void aHomeTileListsItsCategoryAndARowOpensTheShop() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        await(() -> text(home, R.id.tv_one).length() > 0);
        home.findViewById(R.id.frag_home_city_shower).performClick();
        open(next());
        assertEquals("市内洗浴", text(activity, R.id.title_text));
        assertEquals(Arrays.asList("汤泉阁洗浴中心", "水云间洗浴会馆", "春天里洗浴"), names());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent shop = next();
        assertEquals(HotelDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The shop id of the third row travels to HotelDetailActivity as the "sid" extra.
        assertEquals(12, shop.getIntExtra("sid", 0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndKeepsTheRowsPastTheLast() throws Exception {
        open("", 0);
        // Page one holds 10 rows and the second page adds 4 more, giving 14; a third drag finds
        // nothing more, so after settle the count is still 14.
        assertEquals(10, rows());
        scrollToEnd();
        await(() -> rows() > 10);
        assertEquals(14, rows());
        scrollToEnd();
        Screens.settle();
        assertEquals(14, rows());
    }

    @Test
    public void refreshLoadsPageOneAgainAndPagingStartsOver() throws Exception {
        open("", 0);
        scrollToEnd();
        await(() -> rows() == 14);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.activity_search_rl_swiperefresh);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh replaces the list with page one only (10 rows); the next drag then loads 14
        // again, which shows that paging restarted from page two.
        await(() -> rows() == 10);
        scrollToEnd();
        await(() -> rows() != 10);
        assertEquals(14, rows());
    }

    @Test
    public void theCategoryMenuFiltersByTheChosenCategory() throws Exception {
        open("", 0);
        // Tab 1 is the category menu; entries 6 and 10 each change both the title and the rows.
        choose(1, 6);
        assertEquals("周边温泉", text(activity, R.id.title_text));
        assertEquals(Arrays.asList("棋盘山温泉", "清水湾温泉"), names());
        choose(1, 10);
        assertEquals("旅游跟团", text(activity, R.id.title_text));
        assertEquals(Arrays.asList("盛京旅游"), names());
    }

    @Test
    public void theAreaAndSortMenusFilterAndOrder() throws Exception {
        open("", 0);
        // Tab 0 filters by area; tab 2 then sorts the same three rows into a different order.
        choose(0, 3);
        assertEquals(Arrays.asList("鹏程洗浴酒店", "盛京旅游", "金海湾温泉酒店"), names());
        choose(2, 1);
        assertEquals(Arrays.asList("鹏程洗浴酒店", "金海湾温泉酒店", "盛京旅游"), names());
    }

    @Test
    public void nothingMatchingShowsTheNoDataView() throws Exception {
        // The list starts in one category with a single row; narrowing by area entry 1 leaves no
        // rows, so the no-data view shows and the swipe layout is hidden.
        open("旅游跟团", 10);
        assertEquals(1, rows());
        choose(0, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_search_rl_swiperefresh).getVisibility());
    }

    @Test
    public void aRefreshWithoutNetworkStopsTheSpinnerAndSaysSo() throws Exception {
        open("", 0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.activity_search_rl_swiperefresh);
        // The spinner is set by hand as a pull would set it; then the network goes off and
        // onRefresh is called directly, and the failure must both toast and stop the spinner.
        swipe.setRefreshing(true);
        Screens.offline();
        activity.onRefresh();
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(swipe.isRefreshing());
    }
}
