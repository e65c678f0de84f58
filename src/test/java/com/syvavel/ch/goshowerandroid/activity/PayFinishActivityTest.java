/*
 * Pays order 10 through the Alipay path with PayTask shadowed to report success, then checks
 * PayFinishActivity. It covers the amount, the liked-shops list, the link to the orders and the
 * back key. PayOrderActivityTest also uses this shadow and reads the order string it records.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The screen after a payment, reached through Alipay with its client made to answer paid here alone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayFinishActivityTest.PaidPayTask.class)
public class PayFinishActivityTest {

    /** The Alipay client answering paid (9000), keeping the order string that it was given. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Static so a test can read it after the payment; it holds the order string from the last
         * payV2 call.
         */
        static String orderInfo;

        @Implementation
        protected Map<String, String> payV2(String info, boolean showLoading) {
            orderInfo = info;
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
    }

    @Test
    public void showsTheAmountPaidTheShopsToLikeAndTheOrders() throws Exception {
        PayOrderActivity pay = PayOrderActivityTest.pay(PayOrderActivityTest.ORDER);
        PayOrderActivityTest.payBy(pay, R.id.dialog_pay_zhifubao);
        await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        PayFinishActivity finish = (PayFinishActivity) follow(next());
        // 246.00 is the full amount of order 10 with no points used; with points on, the same
        // field shows 233.40.
        assertEquals("¥ 246.00", text(finish, R.id.android_pay_finish_price_num));

        ListView like = finish.findViewById(R.id.activity_pay_finish_listview);
        await(() -> like.getAdapter() != null && like.getAdapter().getCount() > 0);
        // A real row view is built, so the click goes through a view as a tap would.
        like.performItemClick(like.getAdapter().getView(0, null, like), 0, 0);
        // A liked row opens a shop page, seen in the next started intent.
        assertEquals(HotelDetailActivity.class.getName(), next().getComponent().getClassName());

        finish.findViewById(R.id.activity_pay_finish_to_order).performClick();
        assertEquals(OrderActivity.class.getName(), next().getComponent().getClassName());

        // Back on this screen closes it and also the payment screen beneath it.
        finish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(finish.isFinishing());
        assertTrue(pay.isFinishing());
    }
}
