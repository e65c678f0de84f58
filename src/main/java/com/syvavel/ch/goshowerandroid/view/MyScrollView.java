/*
 * A ScrollView subclass whose two constructors only pass their arguments on to ScrollView, adding
 * no behaviour of its own.
 */
package com.syvavel.ch.goshowerandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 商品详情页的滚动视图.
 */
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
