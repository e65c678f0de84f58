/*
 * Starts HomeActivity and checks which tab fragment is visible: the home tab by default, the Mine
 * tab when the home_aty extra is "4". The default case runs on a 720dp by 1280dp screen. It waits
 * for the city header and the shop kinds to load and for every Glide picture to finish, then saves
 * a screenshot and prints the screen's texts.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.all;
import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.fragment.HomeFragment;
import com.syvavel.ch.goshowerandroid.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The app's start; also the README's start command, which prints the screen and writes its picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * Returns the first visible fragment among those the activity's manager holds, or null when
     * none is visible.
     */
    private static Fragment shown(HomeActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void startsOnTheHomeTab() throws Exception {
        HomeActivity activity = start(HomeActivity.class);
        assertTrue(shown(activity) instanceof HomeFragment);
        await(() -> all(activity).startsWith("沈阳市") && all(activity).contains("市内洗浴"));
        // Pictures must finish loading before the screenshot, or its image views would be drawn
        // empty.
        Screens.images(activity.getWindow().getDecorView());
        Screens.screenshot(activity, new File("target/screenshots/home.png"));
        System.out.println("Home screen: " + all(activity));
    }

    @Test
    public void opensTheTabThatTheExtraNames() {
        HomeActivity activity = start(HomeActivity.class, new Intent().putExtra("home_aty", "4"));
        assertTrue(shown(activity) instanceof MineFragment);
        // The manager's first fragment is not a HomeFragment either, so starting on tab 4 does not
        // put the home tab first in its list.
        assertFalse(activity.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
    }
}
