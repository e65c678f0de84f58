/*
 * Builds a row of a minus button, a number and a plus button in code. The buttons change mValue by
 * one and rewrite the number, and getValue reads it. The minus button does nothing at 1, and the
 * plus button has no upper limit.
 */
package com.syvavel.ch.goshowerandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量选择: "-" value "+", the value starts at 1 and never goes below 1.
 */
public class AddViewLayout extends LinearLayout {
    /**
     * Only the two click handlers change it. There is no setter and no listener, so callers read
     * getValue when they need it.
     */
    private int mValue = 1;
    private TextView mValueTv;

    public AddViewLayout(Context context) {
        this(context, null);
    }

    public AddViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        mValueTv = new TextView(context);
        mValueTv.setGravity(Gravity.CENTER);
        // Given in pixels, so the number keeps some width even with a single digit.
        mValueTv.setMinWidth(80);
        mValueTv.setText(String.valueOf(mValue));
        Button plus = new Button(context);
        plus.setText("+");
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mValue > 1) {
                    mValue--;
                    mValueTv.setText(String.valueOf(mValue));
                }
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mValue++;
                mValueTv.setText(String.valueOf(mValue));
            }
        });
        // Adding in this order puts minus on the left and plus on the right.
        addView(minus);
        addView(mValueTv);
        addView(plus);
    }

    public int getValue() {
        return mValue;
    }
}
