/*
 * Covers the comments screen reached from the fourth home tab: its to-comment and commented tabs,
 * opening a comment, posting one with pictures, paging, failing network calls, recreation and
 * leaving early. comments() starts HomeActivity with home_aty 4, clicks the to-comment entry and
 * follows the intent it starts; list() selects a tab and waits until that tab's RecyclerView has
 * rows, so every count is read after data came in. setUp calls Screens.reset before each test, and
 * the test that posts a comment checks its changed counts, 6 and 5, within itself. Failures are
 * made with Screens.offline and undone by clearing Screens.interceptors.
 */
package com.syvavel.ch.goshowerandroid.pingjia;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.row;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static com.syvavel.ch.goshowerandroid.Screens.texts;
import static com.syvavel.ch.goshowerandroid.Screens.interceptors;
import static com.syvavel.ch.goshowerandroid.order.AllOrderFragmentTest.restored;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.activity.CommentActivity;
import com.syvavel.ch.goshowerandroid.activity.HomeActivity;
import com.syvavel.ch.goshowerandroid.activity.MyCommentActivity;
import com.syvavel.ch.goshowerandroid.activity.OrderCommentActivityTest;
import com.syvavel.ch.goshowerandroid.order.AllOrderFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 我的评价 from the mine tab: user 1 has 7 bought lines to comment on and 4 commented. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PingJiaActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        // Every test runs as user 1; leavingBeforeTheListComesInIsNoCrash overwrites this with
        // empty values.
        Screens.user("1", "SY0001", "沐浴达人");
    }

    /**
     * The cast fails the test at once if the mine tab's entry opens anything other than
     * PingJiaActivity.
     */
    private static PingJiaActivity comments() throws Exception {
        HomeActivity home = Screens.start(HomeActivity.class, new Intent().putExtra("home_aty", "4"));
        home.findViewById(R.id.fragment_mine_daipingjia).performClick();
        return (PingJiaActivity) follow(next());
    }

    /**
     * The tab is selected before its page is read; the await asks for at least one row, so this
     * helper only suits tabs that are expected to hold rows.
     */
    private static RecyclerView list(PingJiaActivity comments, int tab) {
        ((TabLayout) comments.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        ViewPager pager = comments.findViewById(R.id.viewPager);
        // The list is found in the view of the fragment that the pager's FragmentPagerAdapter
        // gives for this tab.
        final RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                .findViewById(R.id.fragment_all_pingjia_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void showsTheLinesToCommentOnAndThoseCommented() throws Exception {
        PingJiaActivity comments = comments();
        assertEquals("我的评价", text(comments, R.id.title_text));
        TabLayout tabs = comments.findViewById(R.id.tabLayout);
        assertEquals("待评价", tabs.getTabAt(0).getText().toString());
        assertEquals("已评价", tabs.getTabAt(1).getText().toString());
        RecyclerView toComment = list(comments, 0);
        assertEquals(7, toComment.getAdapter().getItemCount());
        // Row 1 of the to-comment tab is the line that the posting tests below open and comment
        // on.
        assertEquals(asList("盛京一日游", "评价晒单"), texts(row(toComment, 1)));
        RecyclerView commented = list(comments, 1);
        assertEquals(4, commented.getAdapter().getItemCount());
        // A commented row shows a view-comment button in place of the comment button.
        assertEquals(asList("单人洗浴套餐", "查看评价"), texts(row(commented, 3)));
    }

    @Test
    public void aCommentedLineOpensItsComment() throws Exception {
        // Clicking the row must start MyCommentActivity, which is checked by class name before the
        // intent is followed.
        row(list(comments(), 1), 3).findViewById(R.id.item_com_list_rlc).performClick();
        Intent open = next();
        assertEquals(MyCommentActivity.class.getName(), open.getComponent().getClassName());
        MyCommentActivity mine = (MyCommentActivity) follow(open);
        // Waits until the time field is filled so the fields below are read after the comment has
        // loaded.
        await(() -> text(mine, R.id.activity_my_comment_time).length() > 0);
        assertEquals("单人洗浴套餐", text(mine, R.id.activity_my_comment_name));
        // The rating bar's child texts are joined, so five ★ means all five stars are shown.
        assertEquals("★★★★★", String.join("", texts(mine.findViewById(R.id.activity_my_comment_ratingbar))));
        assertEquals("水温合适，环境干净，搓澡师傅手法很好。", text(mine, R.id.activity_my_comment_text));
        assertEquals("2024-02-16 20:10", text(mine, R.id.activity_my_comment_time));
        // Two children in the picture row means both pictures of the comment are shown.
        assertEquals(2, ((LinearLayout) mine.findViewById(R.id.activity_my_comment_pic_linear)).getChildCount());
    }

    @Test
    public void aCommentOnALineMovesItToTheCommentedTab() throws Exception {
        row(list(comments(), 0), 1).findViewById(R.id.item_com_list_rlc).performClick();
        CommentActivity screen = (CommentActivity) follow(next());
        // Waiting for the line's name makes sure the screen loaded the line from row 1 before the
        // comment is typed.
        await(() -> text(screen, R.id.item_all_college_name).equals("盛京一日游"));
        ((EditText) screen.findViewById(R.id.activity_comment_edit)).setText("导游很专业");
        // Two pictures are attached so the post includes uploads.
        Screens.pick(screen, screen.findViewById(R.id.activity_comment_pic_one), Screens.pictures("a.png", "b.png"));
        screen.findViewById(R.id.activity_comment_finish).performClick();
        // The screen finishing marks a successful post; both lists are then read from a newly
        // opened comments screen.
        await(screen::isFinishing);

        PingJiaActivity comments = comments();
        // The line has moved: 7 to 6 left to comment on, 4 to 5 commented, and it is row 1 of the
        // commented tab.
        assertEquals(6, list(comments, 0).getAdapter().getItemCount());
        RecyclerView commented = list(comments, 1);
        assertEquals(5, commented.getAdapter().getItemCount());
        assertEquals("盛京一日游", texts(row(commented, 1)).get(0));
        // The comment read back under id 131 must hold the posted text and both posted pictures.
        MyCommentActivity mine = OrderCommentActivityTest.myComment(131);
        assertEquals("导游很专业", text(mine, R.id.activity_my_comment_text));
        assertEquals(2, ((LinearLayout) mine.findViewById(R.id.activity_my_comment_pic_linear)).getChildCount());
    }

    @Test
    public void pastTheLastPageTheRowsStay() throws Exception {
        RecyclerView toComment = list(comments(), 0);
        // Scrolling to the end of a list that already holds all its rows must neither add nor drop
        // any, so the count stays at 7.
        Screens.scrollToEnd(toComment);
        Screens.settle();
        assertEquals(7, toComment.getAdapter().getItemCount());
    }

    @Test
    public void aFailedUploadClosesTheDialogWithAMessageAndFinishTriesAgain() throws Exception {
        row(list(comments(), 0), 1).findViewById(R.id.item_com_list_rlc).performClick();
        CommentActivity screen = (CommentActivity) follow(next());
        await(() -> text(screen, R.id.item_all_college_name).equals("盛京一日游"));
        Screens.pick(screen, screen.findViewById(R.id.activity_comment_pic_one), Screens.pictures("a.png", "b.png"));
        // Going offline only after the line loaded and the pictures were picked means only the
        // post at finish fails.
        Screens.offline();
        screen.findViewById(R.id.activity_comment_finish).performClick();
        // The latest dialog right after the click is taken to be the loading dialog, so it can be
        // checked once the failure arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // settle lets pending work run so the dialog has had its chance to close before it is
        // checked.
        Screens.settle();
        assertFalse(loading.isShowing());
        // Clearing the interceptors lets requests through again, so the second finish can post and
        // close the screen.
        Screens.interceptors().clear();
        screen.findViewById(R.id.activity_comment_finish).performClick();
        await(screen::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withTheLineNotLoadedFinishDoesNothing() throws Exception {
        // Offline from the start, the line never loads, and finish must then leave the screen
        // open.
        Screens.offline();
        CommentActivity screen = Screens.start(CommentActivity.class, new Intent().putExtra("goodsId", 131));
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.activity_comment_finish).performClick();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPageThatFailedIsAskedAgainAndOnePageAtATimeUpToTheLast() throws Exception {
        RecyclerView toComment = list(comments(), 0);
        // The first page settles before going offline, so only the request for the next page
        // fails.
        Screens.settle();
        Screens.offline();
        Screens.scrollToEnd(toComment);
        Screens.settle();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // A copy-on-write list, since the interceptor may add to it on another thread while the
        // test reads it.
        final List<String> asked = new CopyOnWriteArrayList<>();
        interceptors().clear();
        // This interceptor only records each request URL and then passes the request on unchanged.
        interceptors().add(chain -> {
            asked.add(chain.request().urlString());
            return chain.proceed(chain.request());
        });
        // Four scrolls to the end, two of them back to back, must lead to one request in all: page
        // 2 for state 0, asked again after its failure, and nothing beyond it as it is the last
        // page.
        Screens.scrollToEnd(toComment);
        Screens.scrollToEnd(toComment);
        Screens.settle();
        Screens.scrollToEnd(toComment);
        Screens.settle();
        assertEquals(asList("https://api.app-backend.example/interfaces/Apporder/getComList?code=1&state=0&p=2"), asked);
        assertEquals(7, toComment.getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedScreenKeepsTheStateOfEachTab() throws Exception {
        // Home is opened only to capture the intent its entry starts; the comments screen is then
        // built from that intent and recreated.
        Screens.start(HomeActivity.class, new Intent().putExtra("home_aty", "4")).findViewById(R.id.fragment_mine_daipingjia).performClick();
        PingJiaActivity again = Robolectric.buildActivity(PingJiaActivity.class, next()).setup().recreate().get();
        // restored gives tab 1's fragment after recreation, and its list must still get the four
        // commented rows.
        final RecyclerView commented = restored(again, 1).findViewById(R.id.fragment_all_pingjia_recycler);
        await(() -> commented.getAdapter() != null);
        assertEquals(4, commented.getAdapter().getItemCount());
    }

    @Test
    public void leavingBeforeTheListComesInIsNoCrash() throws Exception {
        // Empty user values before the shared check, which leaves the screen before its replies
        // arrive.
        Screens.user("", "", "");
        AllOrderFragmentTest.leaveBeforeTheReplies(PingJiaActivity.class, R.id.fragment_mine_daipingjia);
    }
}
