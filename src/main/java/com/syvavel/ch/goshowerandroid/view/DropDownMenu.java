/*
 * Builds a vertical layout with a tab row above a popup frame; setDropDownMenu adds one
 * equal-width tab and one hidden popup view per header. Tapping a tab calls openMenu, or closeMenu
 * if that tab is already open. openMenu closes any open tab, colours the chosen tab orange and
 * shows its popup and the frame. mCurrent ties the two layouts together, since tab i and popup i
 * share child index i.
 */
package com.syvavel.ch.goshowerandroid.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;

import java.util.List;

/**
 * 下拉菜单: a row of tabs, one per header; touching a tab opens its popup view below the row,
 * touching the open tab again closes it.
 */
public class DropDownMenu extends LinearLayout {
    private LinearLayout mTabLayout;
    /**
     * Holds all popup views stacked, with at most one visible; the frame itself is hidden while no
     * tab is open.
     */
    private FrameLayout mPopupLayout;
    /**
     * Index of the open tab, -1 when closed.
     */
    private int mCurrent = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setBackgroundColor(Color.WHITE);
        // Added before the popup frame, so the popup appears under the tabs.
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPopupLayout = new FrameLayout(context);
        mPopupLayout.setBackgroundColor(Color.WHITE);
        mPopupLayout.setVisibility(GONE);
        addView(mPopupLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Call once on an empty menu. popupViews needs at least as many views as tabTexts, and a
     * second call would add children whose indexes no longer match i.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextColor(Color.DKGRAY);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrent == index) {
                        closeMenu();
                    } else {
                        openMenu(index);
                    }
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the row.
            mTabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            popupViews.get(i).setVisibility(GONE);
            mPopupLayout.addView(popupViews.get(i), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void openMenu(int index) {
        // Resets the previous tab's colour and hides its popup before mCurrent is overwritten.
        closeMenu();
        mCurrent = index;
        ((TextView) mTabLayout.getChildAt(index)).setTextColor(getResources().getColor(R.color.orange));
        mPopupLayout.getChildAt(index).setVisibility(VISIBLE);
        mPopupLayout.setVisibility(VISIBLE);
    }

    /**
     * Renames the open tab.
     */
    public void setTabText(String text) {
        ((TextView) mTabLayout.getChildAt(mCurrent)).setText(text);
    }

    public void closeMenu() {
        // Does nothing when the menu is already closed, so callers may call it at any time.
        if (mCurrent != -1) {
            ((TextView) mTabLayout.getChildAt(mCurrent)).setTextColor(Color.DKGRAY);
            mPopupLayout.getChildAt(mCurrent).setVisibility(GONE);
            mPopupLayout.setVisibility(GONE);
            // Marks the menu closed, so the next tap on that tab opens it again.
            mCurrent = -1;
        }
    }
}
