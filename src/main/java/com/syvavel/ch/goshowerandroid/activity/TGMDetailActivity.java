/*
 * Shows the activity_tgm_detail layout, with no views bound and no data loaded.
 */
package com.syvavel.ch.goshowerandroid.activity;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;

public class TGMDetailActivity extends BaseActivity {


    @Override
    public int initLayout() {
        return R.layout.activity_tgm_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
