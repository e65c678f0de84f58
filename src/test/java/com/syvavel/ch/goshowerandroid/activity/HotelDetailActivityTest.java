/*
 * Exercises the shop page: its header fields, its own deal list, the related-deals grid, and the
 * taps that open a deal, a related deal and the map. Other cases cover the banner's full-size
 * picture popup, a start without sid, a shop with no related deals, and a start with every request
 * failing. The shop is reached either from the home list or through a direct intent built by
 * shop(sid).
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop page. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * Builds an intent for the shop page with the given sid; the test that omits it starts with a
     * plain intent and gets the data error toast.
     */
    private static Intent shop(int sid) {
        return new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class).putExtra("sid", sid);
    }

    @Test
    public void showsTheShopItsDealsAndRelatedDealsAndOpensThem() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        final ListView shops = (ListView) home.findViewById(R.id.home_listview);
        await(() -> shops.getAdapter() != null);
        // Position 1 opens 汤泉阁洗浴中心, whose page the assertions below describe.
        shops.performItemClick(null, 1, 1);
        final HotelDetailActivity activity = (HotelDetailActivity) follow(next());
        final GridView related = (GridView) activity.findViewById(R.id.activity_hotel_detail_grid);
        // Waits for the related-deals grid, which has no adapter until its data arrives; the
        // header and the deal list are checked after it.
        await(() -> related.getAdapter() != null);
        assertEquals("汤泉阁洗浴中心", text(activity, R.id.title_text));
        assertEquals("汤泉阁洗浴中心", text(activity, R.id.activity_hotel_detail_title));
        assertEquals("5分", text(activity, R.id.activity_hotel_detail_number));
        assertEquals("市内洗浴", text(activity, R.id.activity_hotel_detail_kinds));
        assertEquals("沈阳市和平区南京北街18号", text(activity, R.id.activity_hotel_detail_address));
        ListView deals = (ListView) activity.findViewById(R.id.activity_hotel_detail_lv);
        assertEquals(3, deals.getAdapter().getCount());
        // related deals of the same class elsewhere, the sale price first and the store price struck through
        assertEquals(3, related.getAdapter().getCount());
        assertEquals("[单人洗浴, ¥25.00, ¥58.00, 已售出320]",
                Screens.texts(related.getAdapter().getView(0, null, related)).toString());

        // Position 1 of the shop's own deals is deal 102; the intent carries its id and title to
        // SaleDetailActivity.
        deals.performItemClick(null, 1, 1);
        Intent deal = next();
        assertEquals(SaleDetailActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals(102, deal.getIntExtra("itemid", 0));
        assertEquals("双人洗浴+搓澡", deal.getStringExtra("title"));
        // Related position 2 opens deal 1201, so clicks in the grid carry the related deal's own
        // id.
        related.performItemClick(null, 2, 2);
        assertEquals(1201, next().getIntExtra("itemid", 0));

        activity.findViewById(R.id.activity_hotel_detail_address).performClick();
        Activity map = follow(next());
        // The map screen must show the address text and a coordinate; when the address is missing,
        // the first assert's message prints all the screen's texts.
        assertTrue(Screens.all(map), Screens.all(map).contains("沈阳市和平区南京北街18号"));
        assertTrue(Screens.all(map).contains("41.8000"));
    }

    @Test
    public void aBannerImageOpensTheFullSizePicture() {
        HotelDetailActivity activity = start(HotelDetailActivity.class, shop(2));
        final ViewGroup banner = (ViewGroup) activity.findViewById(R.id.activity_hotel_detail_banner);
        final ViewPager pager = (ViewPager) banner.getChildAt(0);
        await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // ViewPager builds its pages only when measured, so the banner is laid out at 720 by 400
        // before its first page is tapped.
        Screens.layout(banner, 720, 400);
        pager.getChildAt(0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        // Tapping the popup's picture area dismisses it.
        popup.getContentView().findViewById(R.id.popup_pic_rl).performClick();
        assertTrue(!popup.isShowing());
    }

    @Test
    public void aMissingShopSaysTheDataIsWrong() {
        // Without sid, the toast is already shown once setup returns, with no request to wait for.
        start(HotelDetailActivity.class);
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noRelatedDealsShowsItsOwnMessage() {
        // Shop 11 has its own data but no related deals: the title still loads, and the empty grid
        // is reported by a toast.
        HotelDetailActivity activity = start(HotelDetailActivity.class, shop(11));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("盛京旅游", text(activity, R.id.activity_hotel_detail_title));
        assertEquals("暂无相关商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkTheDialogClosesWithAMessageAndTheAddressWaits() {
        // Every request fails from here, since the empty part is contained in every address.
        Screens.offline();
        HotelDetailActivity activity = start(HotelDetailActivity.class, shop(2));
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed after the failure and not left covering the page.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.activity_hotel_detail_address).performClick();
        // With no shop data loaded, tapping the address opens no map.
        assertNull(next());
    }
}
