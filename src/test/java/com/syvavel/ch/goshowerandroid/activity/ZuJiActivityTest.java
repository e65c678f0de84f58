/*
 * Tests ZuJiActivity's footprint list for user 1. A row opens its deal in SaleDetailActivity and
 * the footprint stays, and a row's delete icon removes the footprint, which a newly started
 * ZuJiActivity also shows. open sets the shared list field and returns the titles in adapter
 * order; row reads from that field, so open must be called first.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;
import com.syvavel.ch.goshowerandroid.adapter.ZuJiAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Footprints: open one, delete one. */
@RunWith(RobolectricTestRunner.class)
public class ZuJiActivityTest {

    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.user("1", "SY0001", "沐浴达人");
    }

    private List<String> open(Activity footprints) {
        list = (RecyclerView) footprints.findViewById(R.id.activity_zu_ji_rv);
        await(() -> list.getAdapter() != null);
        // An exact 720×1280 measure and layout attaches the rows, so row() can find their view
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Titles are read from the adapter's mData rather than from the views, so rows outside
            // the laid-out area still count.
            titles.add(((ZuJiAdapter) list.getAdapter()).mData.get(i).getTitle());
        }
        return titles;
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aRowOpensItsDealAndKeepsTheFootprint() throws Exception {
        start(HomeActivity.class, new Intent().putExtra("home_aty", "4")).findViewById(R.id.fragment_mine_zuji).performClick();
        Activity footprints = follow(next());
        assertEquals("[温泉成人票, 洗浴+海鲜自助, 单人洗浴套餐]", open(footprints).toString());
        row(0).performClick();
        Intent deal = next();
        assertEquals(SaleDetailActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("温泉成人票", deal.getStringExtra("title"));
        // The deal is passed through the "title" and "itemid" extras, the same ones
        // SaleDetailCartTest.deal uses.
        assertEquals(701, deal.getIntExtra("itemid", 0));
        Screens.settle();
        // Opening a deal keeps the footprint: there are still 3 in this list, and a newly started
        // activity also lists 3.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, open(start(ZuJiActivity.class)).size());
    }

    @Test
    public void theDeleteIconRemovesTheFootprint() {
        open(start(ZuJiActivity.class));
        row(1).findViewById(R.id.item_zuji_delete).performClick();
        // The test waits for the delete to shrink the count from 3 to 2; a new activity then lists
        // the remaining two in order, which shows the removal lasted.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("[温泉成人票, 单人洗浴套餐]", open(start(ZuJiActivity.class)).toString());
    }
}
