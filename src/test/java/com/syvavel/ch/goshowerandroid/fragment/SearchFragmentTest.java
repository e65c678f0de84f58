/*
 * Tests the search tab of the home screen: the promoted image at the top and the category rows,
 * each of which starts the search screen. The tab's fragment is found by its tag, tab1, and read
 * through its view. searchTab() opens the tab from the mine tab, so the network can be cut, or a
 * city saved, before the tab makes its requests.
 */
package com.syvavel.ch.goshowerandroid.fragment;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.activity.HomeActivity;
import com.syvavel.ch.goshowerandroid.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search tab: the promoted entry and the category rows. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @Test
    public void thePromotedEntryAndEachRowOpenTheirSearch() throws Exception {
        HomeActivity activity = start(HomeActivity.class);
        activity.findViewById(R.id.home_tab_search).performClick();
        final View tab = activity.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        final View image = tab.findViewById(R.id.fragment_search_img);
        // The image gets a click listener only once the promoted entry has loaded, and the tenth
        // row's text marks the categories as loaded.
        await(() -> image.hasOnClickListeners() && ((TextView) tab.findViewById(R.id.tv_ten)).length() > 0);
        assertEquals("粉丝福利", ((TextView) tab.findViewById(R.id.tv_five)).getText().toString());

        image.performClick();
        Intent promoted = next();
        assertEquals(SearchActivity.class.getName(), promoted.getComponent().getClassName());
        assertEquals("温泉", promoted.getStringExtra("search_str"));
        // The promoted entry fills both the search title and the search box with 温泉.
        assertEquals("温泉", promoted.getStringExtra("search_edit"));

        tab.findViewById(R.id.fragment_search_follow_gift).performClick();
        Intent row = next();
        assertEquals("粉丝福利", row.getStringExtra("search_str"));
        // The 粉丝福利 row passes its category id, 5.
        assertEquals(5, row.getIntExtra("search_id", 0));
        // the search lists that category only
        final SearchActivity search = (SearchActivity) follow(row);
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.activity_search_rl);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // Lays the list out at 720 by 1280 so its one row is drawn and its texts can be read.
        assertTrue(Screens.texts(Screens.layout(list, 720, 1280)).contains("粉丝俱乐部汗蒸馆"));
    }

    /** The search tab, opened from the mine tab, with or without the network. */
    private static View searchTab(boolean offline) {
        // Starting on the mine tab keeps the search tab's requests from running until the tab is
        // clicked.
        HomeActivity activity = start(HomeActivity.class, new Intent().putExtra("home_aty", "4"));
        if (offline) {
            Screens.offline();
        }
        activity.findViewById(R.id.home_tab_search).performClick();
        // Lets the tab's requests finish, or fail offline, before the view is returned.
        Screens.settle();
        return activity.getSupportFragmentManager().findFragmentByTag("tab1").getView();
    }

    @Test
    public void aCityWithoutAPromotedEntryKeepsTheBannerBlankAndTheRows() {
        RuntimeEnvironment.getApplication().getSharedPreferences("address_name", Context.MODE_PRIVATE)
                .edit().putString("address", "北京市").commit();
        View tab = searchTab(false);
        // 北京市 has no promoted entry, so the image gets no listener, while the rows still open
        // their search.
        assertFalse(tab.findViewById(R.id.fragment_search_img).hasOnClickListeners());
        tab.findViewById(R.id.fragment_search_follow_gift).performClick();
        assertEquals(5, next().getIntExtra("search_id", 0));
    }

    @Test
    public void aRowTapAfterTheCategoriesFailedDoesNothing() {
        View tab = searchTab(true);
        tab.findViewById(R.id.fragment_search_follow_gift).performClick();
        // The categories failed to load, so the row starts nothing.
        assertNull(next());
    }
}
