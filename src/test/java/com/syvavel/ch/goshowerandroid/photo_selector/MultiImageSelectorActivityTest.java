/*
 * Drives the multi-image picker, reached from the comment screen of goods id 131 and run under
 * Robolectric with native graphics, and checks what the picker lists, how many items it lets be
 * checked and what it hands back. setUp resets the shared Screens state, sets user 1 and starts
 * CommentActivity before every test, so each test begins on that screen. open() clicks the first
 * picture slot, checks that the request caps the selection at three, and follows it to the picker.
 * Image files are made with Screens.pictures before the picker is opened or picked from, so they
 * exist when it looks for them.
 */
package com.syvavel.ch.goshowerandroid.photo_selector;

import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.activity.CommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 选择图片, opened by the comment screen of a line (comid 131) for its pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiImageSelectorActivityTest {

    /**
     * The comment screen each test works from; setUp replaces it before every test.
     */
    private CommentActivity screen;

    @Before
    public void setUp() throws Exception {
        // Called before user and start so each test begins from the same state rather than from
        // one an earlier test left behind.
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
        // goodsId 131 selects the line being commented on; the picker is only reached through this
        // screen's picture slots.
        screen = Screens.start(CommentActivity.class, new Intent().putExtra("goodsId", 131));
    }

    @Test
    public void picksTwoPicturesAndTheCommentScreenGetsTheirPaths() throws Exception {
        // One png and one jpg, so both extensions must be accepted and come back as paths.
        List<File> files = Screens.pictures("a.png", "b.jpg");
        // The activity returned here is the picker whose result code and result intent are read
        // below.
        Activity picker = Screens.pick(screen, screen.findViewById(R.id.activity_comment_pic_one), files);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result list must keep the order the files were given: the a.png path first, then the
        // b.jpg path.
        assertEquals(asList(files.get(0).getAbsolutePath(), files.get(1).getAbsolutePath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
        // Two pictures picked from the first slot must show in the first and the second slot of
        // the comment screen.
        assertNotNull(((ImageView) screen.findViewById(R.id.activity_comment_pic_one)).getDrawable());
        assertNotNull(((ImageView) screen.findViewById(R.id.activity_comment_pic_two)).getDrawable());
    }

    /**
     * Opens the picker as a user would, from the first picture slot; getIntExtra defaults to 0, so
     * a request that leaves out max_select_count fails the assert just like a wrong cap.
     */
    private Activity open() throws Exception {
        screen.findViewById(R.id.activity_comment_pic_one).performClick();
        Intent request = next();
        assertEquals(3, request.getIntExtra("max_select_count", 0));
        return follow(request);
    }

    /**
     * Builds item i's view from the adapter and passes i as both position and id, which is what
     * the grid's item click listener receives.
     */
    private static void tap(GridView grid, int i) {
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    @Test
    public void showsTheImagesOfPicturesAndDcimAndChecksAtMostThree() throws Exception {
        // notes.txt sits beside the images so that the grid is shown to leave out a file that is
        // not an image.
        Screens.pictures("1.png", "2.png", "3.png", "notes.txt");
        // A fourth image is moved into DCIM/Camera so the grid must also list pictures from there,
        // not just the folder Screens.pictures writes to.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        // renameTo reports failure with false, so the assert stops the test if 4.jpg never reached
        // DCIM.
        assertTrue(Screens.pictures("4.jpg").get(0).renameTo(new File(camera, "4.jpg")));
        Activity picker = open();
        GridView grid = picker.findViewById(R.id.multi_image_selector_grid);
        List<String> shown = new ArrayList<>();
        // Only file names are collected, and they are sorted before the compare, so the test does
        // not depend on the grid's order.
        for (int i = 0; i < grid.getCount(); i++) {
            shown.add(new File((String) grid.getAdapter().getItem(i)).getName());
        }
        shown.sort(null);
        assertEquals(asList("1.png", "2.png", "3.png", "4.jpg"), shown);
        // Four taps against a cap of three: the fourth must be refused with a toast and leave the
        // count at 3/3.
        for (int i = 0; i < 4; i++) {
            tap(grid, i);
        }
        assertEquals("最多选择3张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(3/3)", text(picker, R.id.multi_image_selector_done));
        // Tapping a checked item again unchecks it, which takes the count from 3/3 to 2/3.
        tap(grid, 0);
        assertEquals("完成(2/3)", text(picker, R.id.multi_image_selector_done));
        // Views made fresh from the adapter must reflect the stored state: item 0 is now unchecked
        // while item 1 is still checked.
        assertFalse(((CheckBox) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_multi_image_check)).isChecked());
        assertTrue(((CheckBox) grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_multi_image_check)).isChecked());
    }

    @Test
    public void backReturnsNothing() throws Exception {
        Screens.pictures("a.png");
        Activity picker = open();
        // An item is checked before going back, so the test shows that a selection is dropped
        // rather than returned.
        tap((GridView) picker.findViewById(R.id.multi_image_selector_grid), 0);
        // The title's back button must end with RESULT_CANCELED and no result intent at all.
        picker.findViewById(R.id.title_fanhui).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }
}
