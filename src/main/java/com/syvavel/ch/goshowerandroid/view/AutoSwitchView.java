/*
 * Advances a ViewPager one page every 3000 ms through a Runnable that reposts itself on a Handler.
 * The timer starts when the view is attached and is cancelled when it is detached.
 */
package com.syvavel.ch.goshowerandroid.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播图: pages through its adapter (adapter.AutoSwitchAdapter), moving on by itself every 3 s
 * while attached, back to the first page after the last.
 */
public class AutoSwitchView extends ViewPager {
    private static final long INTERVAL = 3000;
    /**
     * Bound to the Looper of the thread that builds the view, so the Runnable runs on that thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mSwitch = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                // Wraps with modulo: with 3 pages, index 2 moves to 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            // Reposts even with no adapter or no pages, so the timer keeps ticking until detach.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public AutoSwitchView(Context context) {
        super(context);
    }

    public AutoSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.postDelayed(mSwitch, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before the super call, so no pending switch runs after detach; a later attach
        // posts one fresh Runnable.
        mHandler.removeCallbacks(mSwitch);
        super.onDetachedFromWindow();
    }
}
