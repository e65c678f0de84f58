/*
 * Checks the home tab of a Robolectric-run home screen: the city label, the banner, the category
 * tiles, the shop list and the screens their taps start. loaded() waits for three separate pieces
 * of loaded data before any test asserts. A city saved in preferences changes both the label and
 * the list. The offline case cuts the network before the tab makes its requests.
 */
package com.syvavel.ch.goshowerandroid.fragment;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.activity.HomeActivity;
import com.syvavel.ch.goshowerandroid.activity.HomeSearchActivity;
import com.syvavel.ch.goshowerandroid.activity.HotelDetailActivity;
import com.syvavel.ch.goshowerandroid.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The home tab: city, banner, category tiles and the shop list. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    private static ListView loaded(final HomeActivity activity) {
        final ListView list = (ListView) activity.findViewById(R.id.home_listview);
        // The tenth tile's text marks the categories as filled, and the banner adapter comes with
        // its own data, so all three must be present.
        await(() -> list.getAdapter() != null && text(activity, R.id.tv_ten).length() > 0
                && ((ViewPager) activity.findViewById(R.id.fragment_home_banner)).getAdapter() != null);
        return list;
    }

    @Test
    public void showsTheCityTilesAndShopsAndOpensTheirScreens() {
        HomeActivity activity = start(HomeActivity.class);
        ListView list = loaded(activity);
        assertEquals("沈阳市", text(activity, R.id.home_address_tv));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.fragment_home_banner)).getAdapter().getCount());
        assertEquals("市内洗浴", text(activity, R.id.tv_one));
        assertEquals("旅游跟团", text(activity, R.id.tv_ten));
        // The adapter counts the list header as one row, before the ten shops of the default city.
        assertEquals(1 + 10, list.getAdapter().getCount());

        activity.findViewById(R.id.frag_home_hot_springs).performClick();
        // The 周边温泉 tile opens the search screen with that category's name and id.
        Intent tile = next();
        assertEquals(SearchActivity.class.getName(), tile.getComponent().getClassName());
        assertEquals("周边温泉", tile.getStringExtra("search_str"));
        assertEquals(6, tile.getIntExtra("search_id", 0));

        // Position 1 is the first shop after the header.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent shop = next();
        assertEquals(HotelDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(1, shop.getIntExtra("sid", 0));
        assertEquals("汤泉阁洗浴中心", shop.getStringExtra("detail_title"));

        activity.findViewById(R.id.home_search_rl).performClick();
        assertEquals(HomeSearchActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void showsTheSavedCityAndItsShops() {
        // A city saved in address_name replaces the default city.
        RuntimeEnvironment.getApplication().getSharedPreferences("address_name", Context.MODE_PRIVATE)
                .edit().putString("address", "大连市").commit();
        HomeActivity activity = start(HomeActivity.class);
        ListView list = loaded(activity);
        assertEquals("大连市", text(activity, R.id.home_address_tv));
        // The header plus the two shops of that city.
        assertEquals(1 + 2, list.getAdapter().getCount());
        // The home tab also copies the shown city into the user_npt preferences.
        assertEquals("大连市", RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_npt", Context.MODE_PRIVATE).getString("address", ""));
    }

    /** Taps the list's child once the window has laid it out with every picture in, so that nothing comes in during the tap. */
    private static void tap(ListView list, int child) {
        // Loads the pictures first, so nothing changes the layout between the two touch events.
        Screens.images(list.getRootView());
        View row = list.getChildAt(child);
        long now = SystemClock.uptimeMillis();
        // Touches the row's vertical middle at x 100, so the list resolves the touch to that
        // child.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        // The up event comes 10 ms after the down event, which makes a tap rather than a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 100, y, 0));
        // Runs the click that the list posts after the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void aTapOnTheListHeaderIsNoRow() {
        HomeActivity activity = start(HomeActivity.class);
        ListView list = loaded(activity);
        // Child 0 is the header, which starts nothing; child 2 is the second shop, with sid 2.
        tap(list, 0);
        assertNull(next());
        tap(list, 2);
        assertEquals(2, next().getIntExtra("sid", 0));
    }

    @Test
    public void aTileTapAfterTheCategoriesFailedDoesNothing() {
        // Starting on the mine tab holds back the home tab's requests until after the network is
        // cut.
        HomeActivity activity = start(HomeActivity.class, new Intent().putExtra("home_aty", "4"));
        Screens.offline();
        activity.findViewById(R.id.home_tab_home).performClick();
        Screens.settle();
        activity.findViewById(R.id.frag_home_hot_springs).performClick();
        // The categories failed to load, so the tile opens nothing; the search bar does not depend
        // on them and still opens.
        assertNull(next());
        activity.findViewById(R.id.home_search_rl).performClick();
        assertEquals(HomeSearchActivity.class.getName(), next().getComponent().getClassName());
    }
}
