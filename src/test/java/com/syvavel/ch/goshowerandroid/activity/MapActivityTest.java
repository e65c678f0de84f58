/*
 * Reaches MapActivity the way a user does: the shop list of HomeActivity, then the shop with id 1,
 * then its address row. It checks the name, the address and the coordinates that the map page
 * shows for that shop.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.model.SHOPSModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map page of a shop. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @Test
    public void showsThePlaceOfTheShop() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        ListView shops = (ListView) home.findViewById(R.id.home_listview);
        await(() -> shops.getAdapter() != null);
        // Rows before the header count are headers, not SHOPSModel.DataBean items, so the search
        // starts after them.
        int row = shops.getHeaderViewsCount();
        // The loop has no bound of its own, so it relies on shop 1 being in the list.
        while (((SHOPSModel.DataBean) shops.getAdapter().getItem(row)).getId() != 1) {
            row++;
        }
        // The position and the id are both the row index; the view is null because only the item
        // click is needed.
        shops.performItemClick(null, row, row);
        Activity shop = follow(next());
        await(() -> text(shop, R.id.activity_hotel_detail_address).equals("沈阳市和平区南京北街18号"));
        // The address text is awaited first, so the click acts on the loaded shop.
        shop.findViewById(R.id.activity_hotel_detail_address).performClick();
        Activity map = follow(next());
        assertEquals("汤泉阁洗浴中心", text(map, R.id.activity_map_name));
        assertEquals("地址: 沈阳市和平区南京北街18号", text(map, R.id.activity_map_address));
        // Latitude and longitude are shown to four decimal places.
        assertEquals("纬度: 41.8000  经度: 123.4300", text(map, R.id.activity_map_lat_lon));
    }
}
