/*
 * Covers the three ways out of the home search screen: tapping a hot tag, pressing the keyboard's
 * search key on a word that has results, and searching a word with none. Success shows as an
 * intent for SearchActivity that carries the word in search_edit. Failure shows as a toast with no
 * activity started.
 */
package com.syvavel.ch.goshowerandroid.activity;

import static com.syvavel.ch.goshowerandroid.Screens.await;
import static com.syvavel.ch.goshowerandroid.Screens.follow;
import static com.syvavel.ch.goshowerandroid.Screens.next;
import static com.syvavel.ch.goshowerandroid.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home search page: hot-search tags and the typed search. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @Test
    public void aHotTagOpensItsSearch() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.home_search_rl).performClick();
        HomeSearchActivity activity = (HomeSearchActivity) follow(next());
        // The tags come from the backend, so the flow layout is empty until they load; five are
        // expected, the second being 汗蒸.
        final ViewGroup tags = (ViewGroup) activity.findViewById(R.id.activity_home_search_flow_layout);
        await(() -> tags.getChildCount() > 0);
        assertEquals(5, tags.getChildCount());
        TextView tag = (TextView) tags.getChildAt(1);
        assertEquals("汗蒸", tag.getText().toString());
        tag.performClick();
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("汗蒸", search.getStringExtra("search_edit"));
    }

    /**
     * Types the word and fires the search action as the keyboard's search key would, by calling
     * the field's editor action directly.
     */
    private static EditText typed(HomeSearchActivity activity, String word) {
        EditText edit = (EditText) activity.findViewById(R.id.activity_search_editview);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return edit;
    }

    @Test
    public void theKeyboardsSearchKeySearchesTheTypedWord() {
        HomeSearchActivity activity = start(HomeSearchActivity.class);
        typed(activity, "温泉");
        final Intent[] search = new Intent[1];
        // The screen opens SearchActivity only after its search request returns, so the test polls
        // next() until an intent appears and keeps that intent.
        await(() -> (search[0] = next()) != null);
        assertEquals(SearchActivity.class.getName(), search[0].getComponent().getClassName());
        assertEquals("温泉", search[0].getStringExtra("search_edit"));
    }

    @Test
    public void aWordThatFindsNothingStays() {
        HomeSearchActivity activity = start(HomeSearchActivity.class);
        typed(activity, "桑拿房");
        // 桑拿房 matches nothing in the backend data, so the screen only toasts and starts no
        // activity.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有搜索到相关内容", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }
}
