/*
 * Drives the cart tab of a Robolectric-run home screen by ticking lines, shops and select-all,
 * then reads back the totals, subtotals and checkout. cart() starts the home screen, switches to
 * the cart tab and waits for rows. row() and tap() build each row fresh from the adapter and click
 * a view inside it, so every assertion reads the adapter's current state rather than whatever is
 * laid out. Lasting effects such as a checkout, an edited quantity or a deletion are checked by
 * calling cart() again, which starts a new home screen that loads the cart afresh.
 */
package com.syvavel.ch.goshowerandroid.fragment;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static com.syvavel.ch.goshowerandroid.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.activity.HomeActivity;
import com.syvavel.ch.goshowerandroid.activity.PayOrderActivity;
import com.syvavel.ch.goshowerandroid.activity.PayOrderActivityTest;
import com.syvavel.ch.goshowerandroid.activity.SaleDetailCartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart tab. User 1's cart: 水云间洗浴会馆 (rows 0-3: 单人洗浴 25.00 x1, 洗浴+足疗 98.00 x1, 小计) and
 * 棋盘山温泉 (rows 4-6: 温泉亲子票 158.00 x2, 小计).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Clears state left by other tests, then logs in user 1, whose cart the assertions are
        // written against.
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
    }

    private static ListView list(HomeActivity home) {
        return home.findViewById(R.id.fragment_buy_listview);
    }

    /** The texts of the cart's rows, once it has loaded. */
    public static List<String> rows(HomeActivity home) {
        ListView lv = list(home);
        // Waits until the cart reply has filled the adapter, then settles so pending work finishes
        // before rows are read.
        await(() -> lv.getAdapter().getCount() > 0);
        Screens.settle();
        List<String> out = new ArrayList<>();
        // Walks adapter positions rather than laid-out children, so rows off screen still give
        // their texts, in order: shop header, lines, subtotal.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.addAll(texts(row(home, i)));
        }
        return out;
    }

    private static View row(HomeActivity home, int position) {
        ListView lv = list(home);
        // A null convertView makes the adapter inflate a new row on each call, so a tap goes to a
        // view bound to the current data.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static void tap(HomeActivity home, int position, int id) {
        row(home, position).findViewById(id).performClick();
    }

    private static String total(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.text_zongji)).getText().toString();
    }

    private static HomeActivity cart() {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.home_tab_buy).performClick();
        // Returns only once the cart has loaded, so callers can tap at once.
        rows(home);
        return home;
    }

    @Test
    public void checksOutTheTickedLines() throws Exception {
        HomeActivity home = cart();
        // Nothing is ticked at first, so both subtotals read 0.00.
        assertEquals("[水云间洗浴会馆, 编辑, 单人洗浴, ¥25.00, ¥58.00, x1, 洗浴+足疗, ¥98.00, ¥168.00, x1, 小计：¥0.00, "
                + "棋盘山温泉, 编辑, 温泉亲子票, ¥158.00, ¥298.00, x2, 小计：¥0.00]", rows(home).toString());
        // Row 5 is the 温泉亲子票 line, and 158.00 x2 gives the total of 316.00.
        tap(home, 5, R.id.image_body_choose);
        assertEquals("总计：¥316.00", total(home));
        home.findViewById(R.id.text_upload).performClick();
        // Peeks without consuming, so next() below still returns the checkout intent.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        PayOrderActivity pay = (PayOrderActivity) follow(next());
        String shown = PayOrderActivityTest.shown(pay);
        assertTrue(shown, shown.contains("棋盘山温泉|温泉亲子票|¥158.00|x2"));

        // A fresh cart screen loads again: the checked-out line is gone and the unticked 洗浴+足疗
        // stays.
        String left = String.join("|", rows(cart()));
        assertFalse(left, left.contains("温泉亲子票"));
        assertTrue(left, left.contains("洗浴+足疗"));
    }

    @Test
    public void checkingOutNothingShowsTheRefusal() {
        HomeActivity home = cart();
        home.findViewById(R.id.text_upload).performClick();
        await(() -> "请选择要结算的商品".equals(ShadowToast.getTextOfLatestToast()));
        // With nothing ticked, the refusal toast shows and no screen is started.
        assertNull(next());
    }

    @Test
    public void selectAllTicksEveryLineAndAgainNone() {
        HomeActivity home = cart();
        home.findViewById(R.id.image_choose).performClick();
        // 25.00 + 98.00 + 316.00 = 439.00, and the shop subtotals are 123.00 and 316.00.
        assertEquals("总计：¥439.00", total(home));
        assertEquals("[小计：¥123.00]", texts(row(home, 3)).toString());
        assertEquals("[小计：¥316.00]", texts(row(home, 6)).toString());
        home.findViewById(R.id.image_choose).performClick();
        assertEquals("总计：¥0", total(home));
        assertEquals("[小计：¥0.00]", texts(row(home, 6)).toString());
    }

    @Test
    public void aShopTicksItsLinesAndAllShopsMakeSelectAll() {
        HomeActivity home = cart();
        // Ticks the 单人洗浴 line alone, 25.00.
        tap(home, 1, R.id.image_body_choose);
        assertEquals("总计：¥25.00", total(home));
        // Ticking the first shop's header ticks both of its lines: 25.00 + 98.00 = 123.00.
        tap(home, 0, R.id.image_title_choose);
        assertEquals("总计：¥123.00", total(home));
        // With the second shop ticked too, every line is ticked at 439.00, so the select-all tap
        // below clears them all.
        tap(home, 4, R.id.image_title_choose);
        assertEquals("总计：¥439.00", total(home));
        home.findViewById(R.id.image_choose).performClick();
        assertEquals("总计：¥0", total(home));
        assertEquals("[小计：¥0.00]", texts(row(home, 3)).toString());
    }

    @Test
    public void editsAndSavesAQuantity() {
        HomeActivity home = cart();
        // The header's edit toggle puts that shop's rows into edit mode, with minus and plus
        // buttons.
        tap(home, 0, R.id.text_title_bianji);
        // The quantity is 1, so minus is refused with a toast instead of going below 1.
        tap(home, 1, R.id.image_body_jian);
        assertEquals("不能再减了哦！", ShadowToast.getTextOfLatestToast());
        tap(home, 1, R.id.image_body_jia);
        assertTrue(texts(row(home, 1)).contains("2"));
        // Tapping the toggle again leaves edit mode and saves the quantity; settle lets the save
        // finish before the new cart reads it.
        tap(home, 0, R.id.text_title_bianji);
        Screens.settle();
        String saved = String.join("|", rows(cart()));
        assertTrue(saved, saved.contains("单人洗浴|¥25.00|¥58.00|x2"));
    }

    @Test
    public void aReloadedCartShowsNoTotalAndSelectAllUnticked() {
        HomeActivity home = cart();
        home.findViewById(R.id.image_choose).performClick();
        assertEquals("总计：¥439.00", total(home));
        tap(home, 0, R.id.text_title_bianji);
        tap(home, 1, R.id.image_body_jia);
        tap(home, 0, R.id.text_title_bianji);
        Screens.settle();
        // Saving reloads the cart with nothing ticked.
        assertEquals("总计：¥0.00", total(home));
        home.findViewById(R.id.image_choose).performClick();
        // Select-all starts unticked again, so one tap ticks every line: 439.00 plus one more 单人洗浴
        // at 25.00 is 464.00.
        assertEquals("总计：¥464.00", total(home));
    }

    @Test
    public void deletesALine() {
        HomeActivity home = cart();
        tap(home, 0, R.id.text_title_bianji);
        tap(home, 2, R.id.text_body_delete);
        // Deleting a line in edit mode takes the adapter from seven rows to six.
        await(() -> list(home).getAdapter().getCount() == 6);
        String left = String.join("|", rows(cart()));
        assertFalse(left, left.contains("洗浴+足疗"));
        assertTrue(left, left.contains("单人洗浴"));
    }

    @Test
    public void subtotalAndTotalShowTwoDecimals() {
        // Adds three of item 101 before the screen opens, so a third shop appears as rows 7 to 9
        // after the two existing shops.
        SaleDetailCartTest.addToCart(101, "单人洗浴套餐", 3);
        HomeActivity home = cart();
        // Ticks the new shop: three at 29.90 make 89.70, shown with two decimals in both the
        // subtotal and the total.
        tap(home, 7, R.id.image_title_choose);
        assertEquals("[汤泉阁洗浴中心, 编辑]", texts(row(home, 7)).toString());
        assertEquals("[小计：¥89.70]", texts(row(home, 9)).toString());
        assertEquals("总计：¥89.70", total(home));
    }
}
