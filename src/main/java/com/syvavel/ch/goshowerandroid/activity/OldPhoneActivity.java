/*
 * Shows the phone number bound to the signed-in account and offers to bind another. initData reads
 * userId from the "user_npt" preferences written at login and posts it as uid to Url.USERINFO
 * behind a loading dialog. On code 1 the returned mobile fills the text view; other codes show the
 * server's msg. The bind button opens BindPhoneActivity through IntentUtil, and that click does
 * not finish this activity.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.USERINFOModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.utils.IntentUtil;
import com.syvavel.ch.goshowerandroid.utils.Url;
import com.squareup.okhttp.Request;

import java.io.StringReader;

/**
 * 已绑定的手机号, 和更换绑定的按钮
 */
public class OldPhoneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private TextView mPhoneTv;//当前手机号
    private Button mBindBtn;//更换手机号
    private Dialog loadingDialog;

    private SharedPreferences readInfo;
    /**
     * Stays empty until initData reads it. If no login is stored it remains empty and is still
     * sent as uid.
     */
    private String userId = "";
    private USERINFOModel mUSERINFOModel;

    @Override
    public int initLayout() {
        return R.layout.activity_old_phone;
    }

    @Override
    public void initView() {
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mPhoneTv = (TextView) findViewById(R.id.activity_old_phone_tv);
        mBindBtn = (Button) findViewById(R.id.activity_old_phone_btn);
        mBindBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        readInfo = getSharedPreferences("user_npt", MODE_PRIVATE);
        userId = readInfo.getString("userId", "");
        // Must come before the request, because both callbacks dismiss loadingDialog.
        showLoading();
        OkHttpClientManager.postAsyn(Url.USERINFO, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mUSERINFOModel = gson.fromJson(reader, USERINFOModel.class);
                if (mUSERINFOModel.getCode() == 1) {
                    // Only the mobile field of the returned user is shown.
                    mPhoneTv.setText(mUSERINFOModel.getData().getMobile());
                } else {
                    Toast.makeText(OldPhoneActivity.this, "" + mUSERINFOModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new OkHttpClientManager.Param("uid", userId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_fanhui:
                finish();
                break;
            case R.id.activity_old_phone_btn:
                IntentUtil.showIntent(this, BindPhoneActivity.class);
                break;
        }
    }

    private void showLoading() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        ((TextView) v.findViewById(R.id.tipTextView)).setText("正在加载.....");
        loadingDialog = new Dialog(this, R.style.MyDialogStyle);
        // Touches outside the dialog don't dismiss it; it waits for the request's callbacks.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v);
        loadingDialog.show();
    }
}
