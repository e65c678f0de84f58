package com.syvavel.ch.goshowerandroid.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;

/**
 * 0-5 星评分: five star texts, filled ★ in orange, empty ☆ in gray. While clickable, a tap on a star
 * sets the grade and tells the listener; setClickable(false) makes it display only.
 */
public class MyRatingBar extends LinearLayout {
    private OnRatingChangeListener mListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
        for (int i = 0; i < 5; i++) {
            final int star = i + 1;
            TextView tv = new TextView(context);
            tv.setTextSize(16);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(star);
                    if (mListener != null) {
                        mListener.onRatingChange(star);
                    }
                }
            });
            addView(tv);
        }
        setStar(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public void setStar(float star) {
        int filled = Math.round(star);
        for (int i = 0; i < 5; i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setText(i < filled ? "★" : "☆");
            tv.setTextColor(i < filled ? getResources().getColor(R.color.orange) : Color.GRAY);
        }
    }

    // Not clickable: the stars get no touch, so a list row under the bar still takes the tap.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isClickable();
    }
}
