/*
 * Tests the deal page as browsed: the fields, comments, other deals and shops it shows, the rules
 * sheet it opens as a popup, the footprint it records, and the taps of its bottom bar. The deal
 * helpers start the page from an intent and return once the price shows. rule reads one field of
 * the latest popup window and gives "hidden" when that view is not visible, so absent rules
 * compare as text. The last tests cover a missing user, no network, and leaving before the load
 * ends.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CompletableFuture;

/** The deal page as browsed: what it shows, the view record and the bottom bar (the cart and buying are in SaleDetailCartTest). */
@RunWith(RobolectricTestRunner.class)
public class SaleDetailBrowseTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
    }

    private static SaleDetailActivity deal(Intent intent) throws Exception {
        final SaleDetailActivity activity = (SaleDetailActivity) follow(intent);
        // The price is filled only from the loaded deal, so a non-empty price means the deal has
        // arrived.
        await(() -> text(activity, R.id.activity_sale_detail_price).length() > 0);
        return activity;
    }

    private static SaleDetailActivity deal(int itemid) throws Exception {
        // itemid is put as an int, the type the other-deals click below is read back with.
        return deal(new Intent(RuntimeEnvironment.getApplication(), SaleDetailActivity.class)
                .putExtra("title", "deal").putExtra("itemid", itemid));
    }

    private static String rule(int id) {
        TextView view = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id);
        // Only a visible view gives its text; a hidden one reads as "hidden", which the no-refund
        // test compares against.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "hidden";
    }

    @Test
    public void showsTheDealWithItsCommentsOtherDealsShopsAndRules() throws Exception {
        HotelDetailActivity shop = start(HotelDetailActivity.class, new Intent().putExtra("sid", 1));
        final ListView deals = (ListView) shop.findViewById(R.id.activity_hotel_detail_lv);
        await(() -> deals.getAdapter() != null);
        // The first deal of shop 1 opens this page, and next() hands over its intent.
        deals.performItemClick(null, 0, 0);
        SaleDetailActivity activity = deal(next());
        assertEquals("单人洗浴套餐", text(activity, R.id.title_text));
        assertEquals("¥29.90", text(activity, R.id.activity_sale_detail_price));
        assertEquals("¥69.00", text(activity, R.id.activity_sale_detail_old_price));
        assertEquals("市内洗浴", text(activity, R.id.activity_sale_detail_kinds));
        assertEquals("周一至周日 10:00-24:00", text(activity, R.id.activity_sale_detail_time));
        assertEquals("2024-01-01～2030-12-31", text(activity, R.id.activity_sale_detail_can_user_time));
        assertEquals("403已购买", text(activity, R.id.activity_sale_detail_sale_num));
        assertEquals("商品购买使用后赠送29积分", text(activity, R.id.activity_sale_detail_jifen));
        assertEquals("买家评论(3)", text(activity, R.id.activity_sale_detail_comment));
        assertEquals("好评率66%", text(activity, R.id.activity_sale_detail_comment_num));
        assertEquals(3, ((ListView) activity.findViewById(R.id.activity_sale_detail_my_listview)).getAdapter().getCount());
        RecyclerView others = (RecyclerView) activity.findViewById(R.id.activity_sale_detail_recycler_view);
        assertEquals(4, others.getAdapter().getItemCount());
        ListView like = (ListView) activity.findViewById(R.id.activity_sale_detail_listview);
        assertEquals(4, like.getAdapter().getCount());
        assertTrue(Screens.texts(like.getAdapter().getView(0, null, like)).contains("百味自助餐厅"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_sale_detail_maybe_like_title).getVisibility());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.auto_img_linear)).getChildCount());
        // the rules sheet
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The sheet is showing without any tap once the deal has loaded.
        assertTrue(rules.isShowing());
        // The third field repeats the sold count, 403, shown above as bought.
        assertEquals("随时退|随买随用|已售403份", rule(R.id.one) + "|" + rule(R.id.two) + "|" + rule(R.id.three));
        assertEquals("未使用的券码随时退，过期自动退", rule(R.id.退改说明));

        // The RecyclerView is laid out first so that a view holder exists for position 0; that
        // other deal has item id 701.
        Screens.layout(others, 720, 400).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(701, next().getIntExtra("itemid", 0));
        // A liked shop opens the shop page with its sid, 9 for the first row.
        like.performItemClick(null, 0, 0);
        Intent liked = next();
        assertEquals(HotelDetailActivity.class.getName(), liked.getComponent().getClassName());
        assertEquals(9, liked.getIntExtra("sid", 0));
        // The home and buy entries both carry home_aty, "1" and "3" respectively.
        activity.findViewById(R.id.activity_sale_detail_bottom_linear_home).performClick();
        assertEquals("1", next().getStringExtra("home_aty"));
        activity.findViewById(R.id.activity_sale_detail_bottom_linear_buy).performClick();
        assertEquals("3", next().getStringExtra("home_aty"));
        activity.findViewById(R.id.activity_sale_detail_bottom_mine).performClick();
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aDealWithoutRefundRulesHidesThem() throws Exception {
        // Deal 102 has no refund rules, so the first two fields and the refund note are hidden,
        // while the sold count and the date note still show.
        deal(102);
        assertEquals("hidden|hidden|已售215份", rule(R.id.one) + "|" + rule(R.id.two) + "|" + rule(R.id.three));
        assertEquals("hidden", rule(R.id.退改说明));
        assertEquals("除夕当天不可用", rule(R.id.日期说明));
    }

    @Test
    public void theViewIsRecordedAmongTheFootprints() throws Exception {
        // settle lets the view record reach the server before the footprints load; deal 1601 then
        // comes first of the 4.
        deal(1601);
        Screens.settle();
        final ZuJiActivity footprints = start(ZuJiActivity.class);
        final RecyclerView list = (RecyclerView) footprints.findViewById(R.id.activity_zu_ji_rv);
        await(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("温泉单人票", Screens.texts(Screens.layout(list, 720, 1280)).get(0));
    }

    @Test
    public void withNoUserTheViewIsNotRecorded() throws Exception {
        // Clearing user_npt removes the login, so recording the view is refused with a login
        // prompt.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_npt", 0).edit().clear().commit();
        deal(101);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoNetworkTheDialogClosesWithAMessageAndTheTapsWait() throws Exception {
        Screens.offline();
        // The load fails and the dialog closes; with no deal loaded, the address and all-comments
        // taps start nothing.
        SaleDetailActivity activity = Screens.start(SaleDetailActivity.class, new Intent().putExtra("title", "deal").putExtra("itemid", 101));
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        activity.findViewById(R.id.rlc_address).performClick();
        activity.findViewById(R.id.activity_sale_detail_all_comment).performClick();
        assertNull(next());
    }

    @Test
    public void leftBeforeTheDealCameTheRulesSheetStaysShut() throws Exception {
        CompletableFuture<Void> left = new CompletableFuture<>();
        // The interceptor holds every request until left completes, so the deal cannot arrive
        // before the dialog is cancelled and the page is left by its back button.
        Screens.interceptors().add(chain -> {
            left.join();
            return chain.proceed(chain.request());
        });
        SaleDetailActivity activity = Screens.start(SaleDetailActivity.class,
                new Intent().putExtra("title", "deal").putExtra("itemid", 101));
        ShadowDialog.getLatestDialog().cancel();
        activity.findViewById(R.id.title_fanhui).performClick();
        // Releasing the request after leaving lets the late response arrive; settle runs it, and
        // no popup may have been shown.
        left.complete(null);
        Screens.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
