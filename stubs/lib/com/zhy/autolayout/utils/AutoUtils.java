/*
 * Replaces com.zhy.autolayout.utils.AutoUtils: that outside library is not served by any
 * registry reachable here. Written from its callers (adapters call autoSize on each inflated row).
 */
package com.zhy.autolayout.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoUtils {
    /**
     * Design width of the layouts: 720 px at xhdpi, i.e. 360 dp. The layouts give sizes in dp,
     * so the scale is the screen width in dp over this width.
     */
    public static final int DESIGN_WIDTH_DP = 360;

    private static final Set<View> sScaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /**
     * Scales the view's and its descendants' sizes, margins, paddings and text sizes to the screen
     * width; a view already scaled is left alone.
     */
    public static void autoSize(View view) {
        if (!sScaled.add(view)) {
            return;
        }
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        float ratio = dm.widthPixels / dm.density / DESIGN_WIDTH_DP;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = scale(lp.width, ratio);
            }
            if (lp.height > 0) {
                lp.height = scale(lp.height, ratio);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(scale(mlp.leftMargin, ratio), scale(mlp.topMargin, ratio),
                        scale(mlp.rightMargin, ratio), scale(mlp.bottomMargin, ratio));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(scale(view.getPaddingLeft(), ratio), scale(view.getPaddingTop(), ratio),
                scale(view.getPaddingRight(), ratio), scale(view.getPaddingBottom(), ratio));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * ratio);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                autoSize(group.getChildAt(i));
            }
        }
    }

    private static int scale(int px, float ratio) {
        return (int) (px * ratio + 0.5f);
    }
}
