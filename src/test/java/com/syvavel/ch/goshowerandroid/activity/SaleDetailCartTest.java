/*
 * Drives the deal page of SaleDetailActivity through its two bottom buttons, each of which opens a
 * quantity popup: one adds the deal to the cart and the other goes straight to PayOrderActivity.
 * The public helpers deal, popup and addToCart chain in that order (load the page, open the popup
 * and step its quantity, confirm), so other tests can put a deal in the cart the way a user would.
 * Each test starts from a reset Screens state with user 1 logged in. One test then replaces the
 * user, and another goes offline before the page loads.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static com.syvavel.ch.goshowerandroid.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.fragment.BuyFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The deal page's cart and buy buttons (their quantity popup). */
@RunWith(RobolectricTestRunner.class)
public class SaleDetailCartTest {

    @Before
    public void setUp() throws Exception {
        // Reset comes first so that state from an earlier test does not carry over; user then sets
        // the logged-in account that the cart and buy calls run under.
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
    }

    /** The deal page of itemid, loaded, as a deal row opens it. */
    public static SaleDetailActivity deal(int itemid, String title) {
        SaleDetailActivity activity = start(SaleDetailActivity.class,
                new Intent().putExtra("title", title).putExtra("itemid", itemid));
        // The title view is filled in only after the deal has loaded, so waiting on it keeps the
        // button taps below from reaching the not-yet-loaded state checked in
        // beforeTheDealHasLoadedTheButtonsWait.
        await(() -> text(activity, R.id.item_all_college_name).equals(title));
        return activity;
    }

    /** Taps the bottom button, then + until the popup's quantity is qty; the popup is returned, not yet confirmed. */
    public static PopupWindow popup(SaleDetailActivity activity, int button, int qty) {
        activity.findViewById(button).performClick();
        // Robolectric records the latest popup the application showed; the assertion fails the
        // test if the button opened none.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup add = popup.getContentView().findViewById(R.id.popup_buy_add_view);
        // The popup starts at quantity 1, so qty - 1 taps are needed: for qty 3, i runs 1 and 2,
        // giving two taps; a qty of 0 or 1 taps nothing.
        for (int i = 1; i < qty; i++) {
            // Child 2 of the add view is taken as the + control by its position alone, so
            // reordering that view's children changes which control is tapped.
            add.getChildAt(2).performClick();
        }
        return popup;
    }

    /** Adds qty of the deal to the cart through its page, as the user does. */
    public static SaleDetailActivity addToCart(int itemid, String title, int qty) {
        SaleDetailActivity activity = deal(itemid, title);
        PopupWindow popup = popup(activity, R.id.activity_sale_detail_bottom_add_car, qty);
        popup.getContentView().findViewById(R.id.popup_buy_true).performClick();
        // The popup closing is the sign the add went through;
        // aRefusedAddKeepsThePopupOpenWithTheMessage shows that a refused add leaves it open.
        await(() -> !popup.isShowing());
        return activity;
    }

    @Test
    public void addsTheDealToTheCart() throws Exception {
        SaleDetailActivity activity = addToCart(101, "单人洗浴套餐", 3);
        View toast = ShadowToast.getLatestToast().getView();
        assertTrue(texts(toast).contains("加入购物车成功"));

        // After the add, the bottom buy entry leads to HomeActivity's cart, where the row is read
        // back through BuyFragmentTest.rows.
        activity.findViewById(R.id.activity_sale_detail_bottom_linear_buy).performClick();
        HomeActivity home = (HomeActivity) follow(next());
        String cart = String.join("|", BuyFragmentTest.rows(home));
        // The row's texts are joined with "|": shop, edit, deal name, two prices, then x3, which
        // matches the 3 passed to addToCart; cart is also the failure message.
        assertTrue(cart, cart.contains("汤泉阁洗浴中心|编辑|单人洗浴套餐|¥29.90|¥69.00|x3"));
    }

    @Test
    public void buysTheDealAtOnce() throws Exception {
        SaleDetailActivity activity = deal(101, "单人洗浴套餐");
        PopupWindow popup = popup(activity, R.id.activity_sale_detail_bottom_to_buy, 2);
        popup.getContentView().findViewById(R.id.popup_buy_true).performClick();
        // Confirming starts the next activity asynchronously, so the test waits until one is
        // queued before next takes it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = next();
        assertEquals(PayOrderActivity.class.getName(), intent.getComponent().getClassName());
        PayOrderActivity pay = (PayOrderActivity) follow(intent);
        String shown = PayOrderActivityTest.shown(pay);
        assertTrue(shown, shown.contains("单人洗浴套餐|¥29.90|x2"));
        // The total is unit price times quantity: 29.90 × 2 = 59.80.
        assertEquals("¥59.80", text(pay, R.id.tail_total));
    }

    @Test
    public void aRefusedAddKeepsThePopupOpenWithTheMessage() {
        // Empty id, code and name make the add refused with the log-in toast.
        Screens.user("", "", "");
        SaleDetailActivity activity = deal(101, "单人洗浴套餐");
        PopupWindow popup = popup(activity, R.id.activity_sale_detail_bottom_add_car, 1);
        popup.getContentView().findViewById(R.id.popup_buy_true).performClick();
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(popup.isShowing());
    }

    @Test
    public void beforeTheDealHasLoadedTheButtonsWait() throws Exception {
        // Offline, the deal never loads; after settle, neither button may open a popup, so the
        // latest popup stays null.
        Screens.offline();
        SaleDetailActivity activity = Screens.start(SaleDetailActivity.class, new Intent().putExtra("title", "deal").putExtra("itemid", 101));
        Screens.settle();
        activity.findViewById(R.id.activity_sale_detail_bottom_add_car).performClick();
        activity.findViewById(R.id.activity_sale_detail_bottom_to_buy).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
