/*
 * Shows the user's points total and a details text, and links to the points record and extension
 * record screens. initData reads userId from the same "user_npt" preferences that
 * IntegralRecordActivity uses, requests getIntegral once, and on code 1 fills scoreTv and jifenTv;
 * any other code shows the server's msg. A single onClick serves the back image and both clickable
 * rows, choosing finish, IntegralRecordActivity or ExtensionRecordActivity by view id.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.INTEGRALModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.utils.IntentUtil;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.StringReader;

/**
 * 积分页面
 */
public class JiFenActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mTitleFanhui;
    private TextView mTitleText;
    /**
     * Row that leads to the paged points record list.
     */
    private AutoRelativeLayout mActivityJifenJilu;
    /**
     * Row that leads to ExtensionRecordActivity.
     */
    private AutoRelativeLayout mActivityJifenTuiguang;
    private AutoLinearLayout mActivityTuiguangmaToMemberDetail;
    /*
    访问接口
     */
    private INTEGRALModel mINTEGRALModel;
    private SharedPreferences readInfo;
    private String userId = "";
    /**
     * Holds the details text from the response.
     */
    private TextView jifenTv;
    /**
     * Holds the points total from the response.
     */
    private TextView scoreTv;

    @Override
    public int initLayout() {
        return R.layout.activity_jifen;
    }

    @Override
    public void initView() {
        scoreTv = (TextView) findViewById(R.id.activity_jifen_score);

        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        // The activity itself is the listener, so each view registered here is handled by
        // onClick's switch on the view id.
        mTitleFanhui.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mActivityJifenJilu = (AutoRelativeLayout) findViewById(R.id.activity_jifen_jilu);
        mActivityJifenJilu.setOnClickListener(this);
        mActivityJifenTuiguang = (AutoRelativeLayout) findViewById(R.id.activity_jifen_tuiguang);
        mActivityJifenTuiguang.setOnClickListener(this);
        mActivityTuiguangmaToMemberDetail = (AutoLinearLayout) findViewById(R.id.activity_tuiguangma_to_member_detail);
        jifenTv = (TextView) findViewById(R.id.activity_jifen_context);
    }

    @Override
    public void initData() {
        /*
       读取sharePreference
       userId
        */
        readInfo = getSharedPreferences("user_npt", Context.MODE_PRIVATE);
        // A missing key gives an empty string, which is then sent as the code parameter.
        userId = readInfo.getString("userId", "");

        /*
        积分接口
         */
        String url = "https://api.service.example/interfaces/Appuser/getIntegral?code=" + userId;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(JiFenActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // The raw response body is logged under the same tag as the request URL.
                Log.d("1_url", response);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mINTEGRALModel = gson.fromJson(reader, INTEGRALModel.class);
                if (mINTEGRALModel.getCode() == 1) {
                    // Concatenating with "" gives a String whatever type getIntegral returns, so
                    // the text overload of setText is called.
                    scoreTv.setText("" + mINTEGRALModel.getData().getIntegral());
                    jifenTv.setText(mINTEGRALModel.getData().getDetails());
                } else {
                    Toast.makeText(JiFenActivity.this, "" + mINTEGRALModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onClick(View view) {
        // Clicks from views without a matching case fall through and do nothing.
        switch (view.getId()) {
            case R.id.title_fanhui:
                finish();
                break;
            case R.id.activity_jifen_jilu:
                IntentUtil.showIntent(JiFenActivity.this, IntegralRecordActivity.class);
                break;
            case R.id.activity_jifen_tuiguang:
                IntentUtil.showIntent(JiFenActivity.this, ExtensionRecordActivity.class);
                break;


        }
    }
}
