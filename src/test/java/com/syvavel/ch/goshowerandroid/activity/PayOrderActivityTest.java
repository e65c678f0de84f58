/*
 * Drives PayOrderActivity on order 10 and checks what it shows, the totals with and without
 * points, and each way to pay. Shared helpers open the screen loaded, flatten its rows, tap pay
 * with a chosen way, and fetch the points switch from the last row. Whether an order is still
 * unpaid is asked of the backend directly over OkHttp, independent of any screen. The WeChat path
 * is checked through the saved priceStr and the SDK's log, and the Alipay path through the
 * PaidPayTask shadow.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static com.syvavel.ch.goshowerandroid.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Paying an order. Order 10 of user 1 (1260 points) is unpaid: 汤泉阁洗浴中心 双人洗浴+搓澡 88.00 x1 and
 * 百味自助餐厅 自助晚餐 79.00 x2, 246.00 in all; 1260 points (¥12.60) may be used on it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {

    static final String ORDER = "202405080945000010";

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
    }

    /** The payment screen on the order, loaded, as the order list and the cart open it. */
    static PayOrderActivity pay(String order) {
        PayOrderActivity activity = start(PayOrderActivity.class, new Intent().putExtra("order", order));
        // A row count above zero marks the order as loaded.
        await(() -> ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        return activity;
    }

    /** The texts of the order's rows, '|'-joined, once the order has loaded. */
    public static String shown(PayOrderActivity activity) {
        ListView lv = activity.findViewById(R.id.listview);
        // The helper waits again so it also works on a screen that pay did not open.
        await(() -> lv.getAdapter().getCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.addAll(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return String.join("|", out);
    }

    /** Taps 支付, then the way to pay named by the id. */
    static void payBy(PayOrderActivity activity, int way) {
        activity.findViewById(R.id.tail_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both ways of paying must be offered before the one named by way is tapped.
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("微信支付", "支付宝支付")));
        dialog.findViewById(way).performClick();
    }

    /** The points switch of the totals row. */
    static Switch points(PayOrderActivity activity) {
        ListView lv = activity.findViewById(R.id.listview);
        // The switch sits in the last row, the totals row. Each call builds that row again with
        // getView, which the last test uses to check that the switch keeps its state.
        return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.text_tail_switch);
    }

    /** Whether the stand-in still lists the order among the user's unpaid ones. */
    static boolean unpaid(String order) throws Exception {
        // Asks for the first page of user 1's orders of type 1 and looks for the order number
        // anywhere in the raw body.
        Request request = new Request.Builder()
                .url("https://backend.example/interfaces/Apporder/getOrderList?codeid=1&type=1&page=1").build();
        return new OkHttpClient().newCall(request).execute().body().string().contains(order);
    }

    private static String priceStr() {
        // In these tests priceStr is saved only on the WeChat path; null means that path was never
        // entered.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_npt", Context.MODE_PRIVATE)
                .getString("priceStr", null);
    }

    @Test
    public void showsTheOrderAndHandsWeChatThePrepayFields() throws Exception {
        PayOrderActivity activity = pay(ORDER);
        // 88.00 x1 plus 79.00 x2 is 246.00. The 1260 points, at 100 points to 1 yuan, can take off
        // 12.60.
        assertEquals("汤泉阁洗浴中心|双人洗浴+搓澡|¥88.00|x1|百味自助餐厅|自助晚餐|¥79.00|x2|共3件商品 合计：|246.00元|"
                + "共1260积分,|可用1260积分,|可抵¥12.60|包括运费", shown(activity));
        assertEquals("¥246.00", text(activity, R.id.tail_total));

        // The WeChat SDK's sendReq fails under the test, as its log shows, so no screen opens and
        // the order stays unpaid. The amount saved is the full 246.00.
        payBy(activity, R.id.dialog_pay_weixin);
        await(() -> priceStr() != null);
        assertEquals("246.00", priceStr());
        Screens.settle();
        assertNull(next());
        String wechat = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").toString();
        assertTrue(wechat, wechat.contains("sendReq failed"));
        assertTrue(unpaid(ORDER));
    }

    @Test
    public void alipayAnsweringUnpaidShowsFailure() throws Exception {
        // Without the paying shadow Alipay does not report success, so the failure toast shows and
        // the order stays unpaid.
        payBy(pay(ORDER), R.id.dialog_pay_zhifubao);
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());
        assertTrue(unpaid(ORDER));
    }

    @Test
    public void aPaidOrderIsRefusedWithTheMessage() {
        // An order that is already paid is refused before WeChat is reached, so priceStr is never
        // saved.
        payBy(pay("202402151415000001"), R.id.dialog_pay_weixin);
        await(() -> "该订单不是待支付订单".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(priceStr());
    }

    @Test
    public void theRowOfShippingShowsThePointRules() {
        PayOrderActivity activity = pay(ORDER);
        ListView lv = activity.findViewById(R.id.listview);
        // The shipping text of the totals row opens a dialog listing the point rules.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.text_tail_include).performClick();
        String rules = String.join("|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertTrue(rules, rules.contains("支付时100积分可抵1元"));
    }

    @Test
    @Config(shadows = PayFinishActivityTest.PaidPayTask.class)
    public void thePointsSwitchLowersTheAmountPaid() throws Exception {
        PayOrderActivity activity = pay(ORDER);
        Switch points = points(activity);
        points.performClick();
        // 246.00 minus 12.60 is 233.40. Switching off restores 246.00, and the third click turns
        // points back on before paying.
        assertEquals("¥233.40", text(activity, R.id.tail_total));
        points.performClick();
        assertEquals("¥246.00", text(activity, R.id.tail_total));
        points.performClick();
        payBy(activity, R.id.dialog_pay_zhifubao);
        await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The order string carries total_amount URL-encoded inside JSON, so the check looks for
        // the encoded form of 233.40.
        assertTrue(PayFinishActivityTest.PaidPayTask.orderInfo, PayFinishActivityTest.PaidPayTask.orderInfo
                .contains("total_amount%22%3A%22233.40%22"));
        PayFinishActivity finish = (PayFinishActivity) follow(next());
        assertEquals("¥ 233.40", text(finish, R.id.android_pay_finish_price_num));
    }

    @Test
    public void aFailedLoadClosesTheDialogWithAMessageAndPayWaits() throws Exception {
        // Each pass fails one of the two loads the screen makes, the points and the order; the
        // interceptors and the toast are cleared first so passes do not mix.
        for (String part : Arrays.asList("getIntegral", "getOrder")) {
            ShadowToast.reset();
            Screens.interceptors().clear();
            Screens.offline(part);
            PayOrderActivity activity = start(PayOrderActivity.class, new Intent().putExtra("order", ORDER));
            Dialog loading = ShadowDialog.getLatestDialog();
            await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(loading.isShowing());
            activity.findViewById(R.id.tail_pay).performClick();
            // With the load failed, tapping pay opens no new dialog: the latest dialog is still
            // the closed loading one.
            assertSame(loading, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void thePointsSwitchStaysOnWhenItsRowIsBuiltAgain() {
        PayOrderActivity activity = pay(ORDER);
        points(activity).performClick();
        // The row is built again, as a list does when it scrolls. The new switch must show
        // checked, with the points section visible and the total unchanged.
        Switch again = points(activity);
        assertTrue(again.isChecked());
        assertEquals(View.VISIBLE, again.getRootView().findViewById(R.id.linearlayout_tail).getVisibility());
        assertEquals("¥233.40", text(activity, R.id.tail_total));
    }
}
