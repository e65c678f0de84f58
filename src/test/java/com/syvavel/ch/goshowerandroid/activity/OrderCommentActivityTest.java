/*
 * Tests the comment screen of order 9, reached through row 5 of the all-orders tab, and checks the
 * result through MyCommentActivity with comment id 91. commentScreen returns only after the line
 * name shows, so every click after it acts on a loaded order. Failures are produced with
 * Screens.offline, either for every call or for one named part. Screens.interceptors is cleared
 * afterwards so later steps have the network back.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.row;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static com.syvavel.ch.goshowerandroid.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static java.util.Arrays.asList;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.order.AllOrderFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 评价 of order 9 (one line, 洗浴+标准间一晚, comid 91) from 我的订单. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderCommentActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
    }

    private static OrderCommentActivity commentScreen() throws Exception {
        // Row 5 of tab 0 is order 9; its comment button starts OrderCommentActivity.
        row(AllOrderFragmentTest.list(AllOrderFragmentTest.orders(R.id.fragment_mine_dingdan), 0), 5)
                .findViewById(R.id.item_order_comment).performClick();
        OrderCommentActivity screen = (OrderCommentActivity) follow(next());
        await(() -> text(screen, R.id.item_all_college_name).equals("洗浴+标准间一晚"));
        return screen;
    }

    /** The user's comment on a line, as MyCommentActivity shows it. */
    public static MyCommentActivity myComment(int comid) {
        MyCommentActivity mine = Screens.start(MyCommentActivity.class, new Intent().putExtra("goodsId", comid));
        // The comment time is filled only after the load, so a non-empty time marks the screen as
        // ready to read.
        await(() -> text(mine, R.id.activity_my_comment_time).length() > 0);
        return mine;
    }

    @Test
    public void sendsTheGradeTheTextAndBothPicturesInOneComment() throws Exception {
        OrderCommentActivity screen = commentScreen();
        ((ViewGroup) screen.findViewById(R.id.item_home_lv_ratingbar)).getChildAt(3).performClick();
        ((EditText) screen.findViewById(R.id.activity_comment_edit)).setText("房间干净");
        // Screens.pick hands both pictures to the first picture slot; they come back in
        // MyCommentActivity as two image children.
        Screens.pick(screen, screen.findViewById(R.id.activity_comment_pic_one), Screens.pictures("a.png", "b.png"));
        screen.findViewById(R.id.activity_comment_finish).performClick();
        // The screen closing is the success signal; the toast is read only after it.
        await(screen::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        MyCommentActivity mine = myComment(91);
        assertEquals("洗浴+标准间一晚", text(mine, R.id.activity_my_comment_name));
        // The star clicked above is the child at index 3, the fourth star, so the grade reads back
        // as four filled and one empty.
        assertEquals("★★★★☆", String.join("", texts(mine.findViewById(R.id.activity_my_comment_ratingbar))));
        assertEquals("房间干净", text(mine, R.id.activity_my_comment_text));
        assertEquals(2, ((LinearLayout) mine.findViewById(R.id.activity_my_comment_pic_linear)).getChildCount());
    }

    @Test
    public void emptyTextWithoutPicturesIsNotSent() throws Exception {
        OrderCommentActivity screen = commentScreen();
        screen.findViewById(R.id.activity_comment_finish).performClick();
        // With no text and no pictures the refusal is immediate, so the toast is read without
        // waiting; settle then confirms nothing closes the screen later.
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        Screens.settle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aFailedUploadOrCommentClosesTheDialogWithTheMessageAndFinishTriesAgain() throws Exception {
        OrderCommentActivity screen = commentScreen();
        Screens.pick(screen, screen.findViewById(R.id.activity_comment_pic_one), Screens.pictures("a.png", "b.png"));
        // Each pass fails one call, first the picture upload and then the comment itself. Both
        // passes expect the network message with the loading dialog dismissed.
        for (String part : asList("uploadImg", "commentSubmitOne")) {
            Screens.offline(part);
            // The toast is reset so that the await sees this pass's message, not the previous one.
            ShadowToast.reset();
            screen.findViewById(R.id.activity_comment_finish).performClick();
            // The dialog is captured right after the click, because any later dialog would replace
            // it as the latest.
            Dialog loading = ShadowDialog.getLatestDialog();
            await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
            Screens.settle();
            assertFalse(loading.isShowing());
            // Clearing the interceptors restores the network before the next pass and the retry
            // below.
            Screens.interceptors().clear();
        }
        // A second comment screen comments on the same line successfully, so that the first
        // screen's retry meets a line already commented.
        OrderCommentActivity other = commentScreen();
        ((EditText) other.findViewById(R.id.activity_comment_edit)).setText("房间干净");
        other.findViewById(R.id.activity_comment_finish).performClick();
        await(other::isFinishing);
        // The retry from the first screen is refused with the already-commented message, and its
        // dialog is closed again.
        screen.findViewById(R.id.activity_comment_finish).performClick();
        await(() -> "该商品已评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withTheOrderNotLoadedFinishDoesNothing() throws Exception {
        // With every call offline the order never loads, so the finish click must not close the
        // screen even with text entered.
        Screens.offline();
        OrderCommentActivity screen = Screens.start(OrderCommentActivity.class, new Intent().putExtra("goodsId", "9"));
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.activity_comment_edit)).setText("房间干净");
        screen.findViewById(R.id.activity_comment_finish).performClick();
        assertFalse(screen.isFinishing());
    }
}
