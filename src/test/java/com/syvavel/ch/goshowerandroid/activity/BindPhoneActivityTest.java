/*
 * Drives phone binding from the Mine tab: one screen shows the bound number, and the next requests
 * a code, takes it typed back and binds the new number. After binding, the app goes back to the
 * Mine tab, which must then show the new number. The second test covers the refusals: a number
 * that the screen rejects before any request, an empty form, and a code that differs from the one
 * sent. Codes are read back from the backend through Screens.sms, not guessed.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The bound phone (OldPhoneActivity) and binding another (BindPhoneActivity). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    /**
     * Each test starts from fresh backend data and a stored user 1, whom the backend holds as
     * bound to 13800000001.
     */
    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
    }

    /**
     * Fills an EditText found by id; the cast fails if the id names another kind of view.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for a code for the number and returns the code that the stand-in sent. */
    private static String code(Activity bind, String mobile) throws Exception {
        type(bind, R.id.activity_bind_phone_ed, mobile);
        bind.findViewById(R.id.activity_phone_bind_yzm_btn).performClick();
        // The toast carries the backend's success message; waiting for it ensures the code is
        // recorded before sms asks, which would otherwise return an empty string.
        await(() -> "正常/成功".equals(ShadowToast.getTextOfLatestToast()));
        return Screens.sms(mobile);
    }

    /**
     * Opens the bound-phone screen from the Mine tab and waits until its number has loaded, since
     * the text starts empty.
     */
    private static Activity oldPhone(Activity mine) throws Exception {
        mine.findViewById(R.id.fragment_mine_bangding).performClick();
        Activity old = follow(next());
        await(() -> !text(old, R.id.activity_old_phone_tv).isEmpty());
        return old;
    }

    @Test
    public void showsTheBoundPhoneAndBindsAnother() throws Exception {
        // The extra "4" starts HomeActivity on the Mine tab, where the binding row is.
        Activity old = oldPhone(start(HomeActivity.class, new Intent().putExtra("home_aty", "4")));
        assertEquals("13800000001", text(old, R.id.activity_old_phone_tv));
        old.findViewById(R.id.activity_old_phone_btn).performClick();
        Activity bind = follow(next());
        type(bind, R.id.activity_bind_phone_yzm_ed, code(bind, "15012345678"));
        bind.findViewById(R.id.activity_phone_bind_btn).performClick();
        // A one-element array lets the lambda keep the intent it read, since Robolectric's next()
        // hands each started intent out only once.
        final Intent[] home = new Intent[1];
        await(() -> (home[0] = next()) != null);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // After binding, the app returns to Home on the Mine tab again, so following that intent
        // shows the number just bound.
        assertEquals("4", home[0].getStringExtra("home_aty"));
        assertEquals("15012345678", text(oldPhone(follow(home[0])), R.id.activity_old_phone_tv));
    }

    @Test
    public void refusesABadNumberEmptyFieldsAndAWrongCode() throws Exception {
        Activity bind = start(BindPhoneActivity.class);
        type(bind, R.id.activity_bind_phone_ed, "16012345678");
        // The screen itself rejects 16012345678: the toast appears at once, once requests settle
        // no code is recorded for that number, and the button keeps its idle label.
        bind.findViewById(R.id.activity_phone_bind_yzm_btn).performClick();
        assertEquals("请确认手机号", ShadowToast.getTextOfLatestToast());
        Screens.settle();
        assertEquals("", Screens.sms("16012345678"));
        assertEquals("获取验证码", text(bind, R.id.activity_phone_bind_yzm_btn));

        // With both fields empty, the bind button only toasts and starts nothing.
        bind.findViewById(R.id.activity_phone_bind_btn).performClick();
        assertEquals("请填写手机号/密码", ShadowToast.getTextOfLatestToast());

        String right = code(bind, "15012345678");
        // Picks a six-digit code sure to differ from the one sent: 111111 when the sent code is
        // 000000, otherwise 000000.
        type(bind, R.id.activity_bind_phone_yzm_ed, right.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.activity_phone_bind_btn).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the user on this screen: no activity was started.
        assertNull(next());
    }
}
