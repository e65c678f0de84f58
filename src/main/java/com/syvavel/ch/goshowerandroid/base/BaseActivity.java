/*
 * Sets the startup order for subclasses. The layout is already in place when initView runs, so
 * views can be looked up there. initData runs after that and can use them.
 */
package com.syvavel.ch.goshowerandroid.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有页面的基类：先设置 initLayout() 给出的布局，再依次调用 initView() 和 initData()。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        initView();
        initData();
    }

    public abstract int initLayout();

    public abstract void initView();

    public abstract void initData();
}
