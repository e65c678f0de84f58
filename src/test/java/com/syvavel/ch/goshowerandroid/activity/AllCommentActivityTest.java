/*
 * Checks that tapping the comment row of deal 101 opens a list of its three comments. Each row
 * shows the author, five stars filled by score, the time and the text, with the newest comment
 * first. A comment that has pictures gets one view for each picture in its row.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.row;
import static com.syvavel.ch.goshowerandroid.Screens.text;
import static com.syvavel.ch.goshowerandroid.Screens.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 全部评价 of a deal, from the deal page's comment row. */
@RunWith(RobolectricTestRunner.class)
public class AllCommentActivityTest {

    /**
     * Restores the backend data before each test, so the count of 3 and the rows asserted below
     * hold whatever earlier tests changed.
     */
    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @Test
    public void showsEveryCommentOfTheDealLatestFirst() throws Exception {
        SaleDetailActivity deal = Screens.start(SaleDetailActivity.class,
                new Intent().putExtra("title", "单人洗浴套餐").putExtra("itemid", 101));
        View row = deal.findViewById(R.id.activity_sale_detail_all_comment);
        // The deal page fills its comment count only once its data arrives; the 3 seen here is the
        // same total that the comments page must show in its title.
        await(() -> Screens.all(deal).contains("买家评论(3)"));
        row.performClick();
        AllCommentActivity comments = (AllCommentActivity) follow(next());
        await(() -> text(comments, R.id.title_text).equals("全部评价(3)"));
        RecyclerView list = comments.findViewById(R.id.activity_all_comment_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        // The first row is the newest comment: a score of 3 yields three filled and two empty
        // stars, each a separate text view, so texts lists them one by one.
        assertEquals(asList("王芳", "★", "★", "★", "☆", "☆", "2024-03-28 21:40", "一般，高峰期要排队。"), texts(row(list, 0)));
        assertEquals("李晓明", texts(row(list, 1)).get(0));
        assertEquals(asList("沐浴达人", "★", "★", "★", "★", "★", "2024-02-16 20:10", "水温合适，环境干净，搓澡师傅手法很好。"),
                texts(row(list, 2)));
        // The oldest comment carries two pictures, each added as a child of this row's picture
        // container.
        assertEquals(2, ((LinearLayout) row(list, 2).findViewById(R.id.item_all_comment_pic_auto_linear)).getChildCount());
    }
}
