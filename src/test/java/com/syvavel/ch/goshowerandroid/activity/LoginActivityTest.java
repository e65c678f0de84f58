/*
 * Checks what LoginActivity refuses: a wrong SMS code after a real send, a number the screen
 * rejects, and an empty form. setUp gives each test a fresh activity after Screens.reset. The
 * outcome is read from the latest toast, the next started intent and the user_npt preferences.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in; the login with the issued code, reached from the mine tab's exit row, is in MineFragmentTest. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        login = start(LoginActivity.class);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        type(R.id.activity_login_phone_ed, "13900000002");
        login.findViewById(R.id.activity_login_yzm_btn).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Screens.sms gives the code issued for the number. The entered code is picked to differ
        // from it whatever it is: 111111 if the issued code is 000000, else 000000.
        type(R.id.activity_login_yzm_ed, Screens.sms("13900000002").equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.activity_login_btn).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code starts no activity, keeps the screen open and writes nothing to user_npt.
        assertNull(next());
        assertFalse(login.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user_npt", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void refusesABadNumberAndEmptyFields() throws Exception {
        type(R.id.activity_login_phone_ed, "16012345678");
        login.findViewById(R.id.activity_login_yzm_btn).performClick();
        assertEquals("请确认手机号", ShadowToast.getTextOfLatestToast());
        // settle lets pending work run, so an empty sms result means no code was issued for the
        // refused number.
        Screens.settle();
        assertEquals("", Screens.sms("16012345678"));

        // The number is still typed but the code field is empty, which is enough for the
        // empty-field message.
        login.findViewById(R.id.activity_login_btn).performClick();
        assertEquals("请填写手机号/验证码", ShadowToast.getTextOfLatestToast());
    }
}
