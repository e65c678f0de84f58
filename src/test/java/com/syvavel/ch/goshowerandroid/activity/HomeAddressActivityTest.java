/*
 * Checks city switching. The home list starts with a 沈阳市 shop, and the city screen shows the
 * current city and three choices. Picking the second choice stores it in the address_name
 * preferences, closes the screen and reopens Home, whose list then holds only the two shops of
 * 大连市.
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
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.model.SHOPSModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Choosing the city of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeAddressActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * Reads shop names once the list's adapter is set; a ListView's adapter counts header rows
     * first, so data starts at getHeaderViewsCount.
     */
    private static List<String> shops(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.home_listview);
        await(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            names.add(((SHOPSModel.DataBean) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void choosingACityShowsItsShops() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        assertTrue(shops(home).contains("汤泉阁洗浴中心"));
        home.findViewById(R.id.home_address_tv).performClick();
        Activity cities = follow(next());
        assertEquals("当前城市: 沈阳市", text(cities, R.id.activity_home_address_now));
        ListView list = (ListView) cities.findViewById(R.id.activity_home_address_list);
        await(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("大连市", adapter.getItem(1));
        // Clicks position 1, 大连市, without a row view; performItemClick passes only that position
        // and id to the item click listener.
        list.performItemClick(null, 1, 1);
        assertEquals("大连市", RuntimeEnvironment.getApplication()
                .getSharedPreferences("address_name", Context.MODE_PRIVATE).getString("address", ""));
        assertTrue(cities.isFinishing());
        Intent again = next();
        // The extra "1" names the home tab, so following the intent rebuilds Home with the new
        // city's list.
        assertEquals("1", again.getStringExtra("home_aty"));
        List<String> shops = shops(follow(again));
        // Exactly two shops show that the list was reloaded for 大连市 and not merged with the
        // earlier city's shops.
        assertEquals(2, shops.size());
        assertTrue(shops.contains("星海湾洗浴中心") && shops.contains("老虎滩温泉"));
    }
}
