/*
 * Follows the mine tab's promotion-code row and checks that the screen shows the logged-in user's
 * code. It then checks that the record row opens ExtensionRecordActivity and that the detail row
 * opens a page titled with the code's details, whose text includes the explanatory line and which
 * has no title_fanhui view.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The promotion code and its two rows. */
@RunWith(RobolectricTestRunner.class)
public class TuiGuangMaActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        // The code shown on screen is expected to be the second argument here, "SY0001".
        Screens.user("1", "SY0001", "沐浴达人");
    }

    @Test
    public void showsTheCodeAndOpensEachRow() throws Exception {
        start(HomeActivity.class, new Intent().putExtra("home_aty", "4")).findViewById(R.id.fragment_mine_tuiguangma).performClick();
        Activity code = follow(next());
        assertEquals("SY0001", text(code, R.id.activity_tui_guang_ma_code));
        code.findViewById(R.id.activity_tui_guang_ma_record).performClick();
        assertEquals(ExtensionRecordActivity.class.getName(), follow(next()).getClass().getName());
        code.findViewById(R.id.activity_tui_guang_ma_detail).performClick();
        Activity detail = follow(next());
        assertEquals("推广码详情", text(detail, R.id.title_text));
        // Screens.all is also the failure message, so a mismatch prints the whole screen's text.
        assertTrue(Screens.all(detail), Screens.all(detail).contains("|推广码是您的专属编号"));
        // A null result means the detail layout has no view with that id.
        assertNull(detail.findViewById(R.id.title_fanhui));
    }
}
