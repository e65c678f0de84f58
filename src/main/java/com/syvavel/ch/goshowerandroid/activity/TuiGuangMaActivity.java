/*
 * Shows the user's promotion code, read from userCode in the "user_npt" preferences saved at
 * login, plus two rows that open the promotion record and the code explanation screens. The back
 * arrow closes the screen. With no stored code the text is empty.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.utils.IntentUtil;

/**
 * 我的推广码: 推广码 (userCode), 推广记录和推广码说明两行
 */
public class TuiGuangMaActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private TextView mCodeTv;//推广码
    private View mRecordRow;//推广记录
    private View mDetailRow;//推广码说明

    @Override
    public int initLayout() {
        return R.layout.activity_tui_guang_ma;
    }

    @Override
    public void initView() {
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mCodeTv = (TextView) findViewById(R.id.activity_tui_guang_ma_code);
        mRecordRow = findViewById(R.id.activity_tui_guang_ma_record);
        mRecordRow.setOnClickListener(this);
        mDetailRow = findViewById(R.id.activity_tui_guang_ma_detail);
        mDetailRow.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mCodeTv.setText(getSharedPreferences("user_npt", MODE_PRIVATE).getString("userCode", ""));
    }

    @Override
    public void onClick(View v) {
        // Neither row click finishes this activity; only the back arrow does.
        switch (v.getId()) {
            case R.id.title_fanhui:
                finish();
                break;
            case R.id.activity_tui_guang_ma_record:
                IntentUtil.showIntent(this, ExtensionRecordActivity.class);
                break;
            case R.id.activity_tui_guang_ma_detail:
                IntentUtil.showIntent(this, TGMDetailActivity.class);
                break;
        }
    }
}
