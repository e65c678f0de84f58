/*
 * Tests the mine tab of a home screen opened on it: the profile, the shops of the saved region,
 * each row's screen, the cache size, the customer-service call and logging out. setUp logs in user
 * 1 and saves 大连市 as the region, so every test sees the same profile and shop list. Started
 * screens are read with next(), and follow() runs one. The log-out test uses follow() to go on
 * through login and back to the tab.
 */
package com.syvavel.ch.goshowerandroid.fragment;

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

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.activity.HomeActivity;
import com.syvavel.ch.goshowerandroid.activity.HotelDetailActivity;
import com.syvavel.ch.goshowerandroid.activity.JiFenActivity;
import com.syvavel.ch.goshowerandroid.activity.LoginActivity;
import com.syvavel.ch.goshowerandroid.activity.OldPhoneActivity;
import com.syvavel.ch.goshowerandroid.activity.OrderActivity;
import com.syvavel.ch.goshowerandroid.activity.TicketActivity;
import com.syvavel.ch.goshowerandroid.activity.TuiGuangMaActivity;
import com.syvavel.ch.goshowerandroid.activity.ZuJiActivity;
import com.syvavel.ch.goshowerandroid.model.LIKEBUYModel;
import com.syvavel.ch.goshowerandroid.pingjia.PingJiaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The mine tab: profile, rows, cache, customer service, log out. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Application context for the preferences and cache folders that the tests read and write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
        // The region decides which shops fill the lower list.
        app.getSharedPreferences("address_name", Context.MODE_PRIVATE).edit().putString("address", "大连市").commit();
    }

    /**
     * home_aty "4" opens the home screen on the mine tab.
     */
    private static HomeActivity mine() {
        return start(HomeActivity.class, new Intent().putExtra("home_aty", "4"));
    }

    private static Intent started() {
        // A one-element array holds the intent because a lambda cannot assign a local; the wait
        // ends on the first started screen.
        final Intent[] got = new Intent[1];
        await(() -> (got[0] = next()) != null);
        return got[0];
    }

    @Test
    public void showsTheUserAndTheShopsOfTheRegionAndOpensEachRow() {
        HomeActivity activity = mine();
        assertEquals("沐浴达人", text(activity, R.id.fragment_mine_name));
        assertEquals("SY0001", text(activity, R.id.fragment_mine_code));
        ListView like = (ListView) activity.findViewById(R.id.fragment_mine_maybe_listview);
        await(() -> like.getAdapter() != null);
        // The saved region has two shops, in no fixed order, so the name check below accepts
        // either.
        assertEquals(2, like.getAdapter().getCount());
        LIKEBUYModel.DataBean shop = (LIKEBUYModel.DataBean) like.getAdapter().getItem(1);
        // Clicks position 1 with a null view, and the intent must carry that item's id as sid.
        like.performItemClick(null, 1, 1);
        Intent detail = next();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(shop.getId(), detail.getIntExtra("sid", 0));
        assertTrue(shop.getName().equals("星海湾洗浴中心") || shop.getName().equals("老虎滩温泉"));

        int[] rows = {R.id.fragment_mine_piao, R.id.fragment_mine_dingdan, R.id.fragment_mine_daifukuan,
                R.id.fragment_mine_daipingjia, R.id.fragment_mine_jifen, R.id.fragment_mine_tuiguangma,
                R.id.fragment_mine_zuji, R.id.fragment_mine_bangding};
        Class<?>[] screens = {TicketActivity.class, OrderActivity.class, OrderActivity.class, PingJiaActivity.class,
                JiFenActivity.class, TuiGuangMaActivity.class, ZuJiActivity.class, OldPhoneActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent opened = next();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Rows 1 and 2 open the same order screen, on pager 0 for all orders and pager 1 for
            // unpaid.
            if (i == 1 || i == 2) {
                assertEquals(i - 1, opened.getIntExtra("pager", -1));
            }
        }
    }

    @Test
    public void tappingTheCacheSizeEmptiesTheCacheFolders() throws Exception {
        File[] dirs = {app.getCacheDir(), app.getExternalCacheDir()};
        for (File dir : dirs) {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "x"))) {
                // 6400 bytes in each of the two folders makes 12800 bytes, which shows as 12800 /
                // 1024 = 12.5KB.
                out.write(new byte[6400]);
            }
        }
        HomeActivity activity = mine();
        assertEquals("12.5KB", text(activity, R.id.clean_cache_size));
        activity.findViewById(R.id.clean_cache_size).performClick();
        // The tap deletes the files in both folders and shows the size as 0.0B.
        assertEquals("0.0B", text(activity, R.id.clean_cache_size));
        assertEquals(0, dirs[0].list().length);
        assertEquals(0, dirs[1].list().length);
    }

    @Test
    public void customerServiceCallsOnlyWhenConfirmed() {
        HomeActivity activity = mine();
        activity.findViewById(R.id.fragment_mine_kefu).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认拨打电话?", shadowOf(dialog).getTitle().toString());
        // Cancelling closes the dialog and places no call.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(next());

        // without the call permission, confirming asks for it and places no call
        activity.findViewById(R.id.fragment_mine_kefu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the permission, confirming requests it, which is recorded as a started intent,
        // and starts nothing else.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        assertNull(next());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, the same confirm starts the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.fragment_mine_kefu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void logOutClearsTheUserAndTheNextLoginShowsOnTheTab() throws Exception {
        mine().findViewById(R.id.fragment_mine_exit).performClick();
        SharedPreferences user = app.getSharedPreferences("user_npt", Context.MODE_PRIVATE);
        // Logging out empties user_npt but leaves address_name, so the region survives.
        assertTrue(user.getAll().isEmpty());
        assertEquals("大连市", app.getSharedPreferences("address_name", Context.MODE_PRIVATE).getString("address", ""));
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Activity activity = follow(login);
        ((EditText) activity.findViewById(R.id.activity_login_phone_ed)).setText("13900000002");
        // Requests a code and waits for the toast before typing in the code sent to that number.
        activity.findViewById(R.id.activity_login_yzm_btn).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.activity_login_yzm_ed)).setText(Screens.sms("13900000002"));
        activity.findViewById(R.id.activity_login_btn).performClick();
        // Login starts the home screen again with the mine tab requested, and then finishes
        // itself.
        Intent home = started();
        assertEquals("4", home.getStringExtra("home_aty"));
        assertTrue(activity.isFinishing());
        // The new user's id and points are stored in user_npt.
        assertEquals("2", user.getString("userId", ""));
        assertEquals(300, user.getInt("userIntegral", 0));
        // The mine tab then shows the second user's name and code.
        Activity tab = follow(home);
        assertEquals("李晓明", text(tab, R.id.fragment_mine_name));
        assertEquals("SY0002", text(tab, R.id.fragment_mine_code));
    }
}
