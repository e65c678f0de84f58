/*
 * A FrameLayout subclass whose two constructors only pass their arguments on, so it measures, lays
 * out and draws as FrameLayout does.
 */
package com.syvavel.ch.goshowerandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 我的页头部的容器 (a plain FrameLayout, no shimmer effect).
 */
public class ShimmerFrameLayout extends FrameLayout {
    public ShimmerFrameLayout(Context context) {
        super(context);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
