/*
 * Signs the user in with a phone number and an SMS code. The code button checks the number with
 * BindPhoneActivity.isMobileNO, then requests a code from Url.SENDSMS and starts a 60-second
 * TimeCount that keeps the button unclickable and shows the seconds left. The login button posts
 * mobile and code to Url.PHONELOGIN behind a loading dialog. On code 1 the returned user fields go
 * into the "user_npt" preferences and HomeActivity opens on its fourth tab, the mine page; any
 * other code shows the server's msg.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.PHONELOGINModel;
import com.syvavel.ch.goshowerandroid.model.SENDSMSModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.utils.Url;
import com.squareup.okhttp.Request;

import java.io.StringReader;

/**
 * 手机号登录: 获取短信验证码, 登录后保存用户到 "user_npt" 并打开"我的"页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built once in initData and started again on each valid code request, so initData has to run
     * before the first click.
     */
    private TimeCount time;

    private ImageView mTitleFanhui;//返回
    private TextView mTitleText;//标题
    private EditText mPhoneEd;//手机号
    private EditText mYzmEd;//验证码
    private Button mYzmBtn;//获取验证码
    private Button mLoginBtn;//登录
    private Dialog loadingDialog;

    private SENDSMSModel mSENDSMSModel;
    private PHONELOGINModel mPHONELOGINModel;

    @Override
    public int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mPhoneEd = (EditText) findViewById(R.id.activity_login_phone_ed);
        mPhoneEd.setInputType(InputType.TYPE_CLASS_PHONE);
        mYzmEd = (EditText) findViewById(R.id.activity_login_yzm_ed);
        mYzmEd.setInputType(InputType.TYPE_CLASS_PHONE);
        mYzmBtn = (Button) findViewById(R.id.activity_login_yzm_btn);
        mYzmBtn.setOnClickListener(this);
        mLoginBtn = (Button) findViewById(R.id.activity_login_btn);
        mLoginBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 60000 ms counted in 1000 ms steps: the button text counts down about once a second for
        // one minute.
        time = new TimeCount(60000, 1000); //计时器工具类
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_fanhui://返回
                finish();
                break;
            case R.id.activity_login_yzm_btn://获取验证码
                if (BindPhoneActivity.isMobileNO(mPhoneEd.getText().toString())) {
                    sendYZM();
                    // The countdown starts as soon as the request goes out, without waiting for
                    // the reply, so the button stays locked for the minute whatever the server
                    // answers.
                    time.start();
                } else {
                    Toast.makeText(this, "请确认手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_login_btn://登录
                // Login needs only two non-empty fields; the phone format check applies to the
                // code button alone.
                if (TextUtils.isEmpty(mPhoneEd.getText()) || TextUtils.isEmpty(mYzmEd.getText())) {
                    Toast.makeText(this, "请填写手机号/验证码", Toast.LENGTH_SHORT).show();
                } else {
                    phoneLogin();
                }
                break;
        }
    }

    //获取验证码
    private void sendYZM() {
        // The number is appended to Url.SENDSMS exactly as typed.
        String url = Url.SENDSMS + mPhoneEd.getText().toString();
        Log.d("url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mSENDSMSModel = gson.fromJson(reader, SENDSMSModel.class);
                if (mSENDSMSModel.getCode() == 1) {
                    Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "" + mSENDSMSModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //登录
    private void phoneLogin() {
        // The dialog must exist before postAsyn, because both callbacks dismiss it.
        showLoading();
        OkHttpClientManager.postAsyn(Url.PHONELOGIN, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mPHONELOGINModel = gson.fromJson(reader, PHONELOGINModel.class);
                if (mPHONELOGINModel.getCode() == 1) {
                    // Each user field gets its own key. OldPhoneActivity and ZuJiActivity later
                    // read userId from "user_npt", and TuiGuangMaActivity reads userCode.
                    PHONELOGINModel.DataBean user = mPHONELOGINModel.getData();
                    SharedPreferences.Editor info = getSharedPreferences("user_npt", MODE_PRIVATE).edit();
                    info.putString("userId", user.getId());
                    info.putString("userCode", user.getCode());
                    info.putString("userName", user.getName());
                    info.putString("userHeadImg", user.getHeadimg());
                    info.putInt("userIntegral", user.getIntegral());
                    info.putInt("userIdentity", user.getIdentity());
                    // apply writes in the background, but the in-memory values are already updated
                    // for the screens opened next.
                    info.apply();
                    Intent toMine = new Intent(LoginActivity.this, HomeActivity.class);
                    // The extra is one-based, so "4" opens HomeActivity's last tab, index 3.
                    toMine.putExtra("home_aty", "4");
                    startActivity(toMine);
                    // Finishing removes the login screen from the back stack, so Back from the
                    // mine page does not return to it.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "" + mPHONELOGINModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new OkHttpClientManager.Param("mobile", mPhoneEd.getText().toString()),
                new OkHttpClientManager.Param("code", mYzmEd.getText().toString()));
    }

    private void showLoading() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        ((TextView) v.findViewById(R.id.tipTextView)).setText("正在登录.....");
        loadingDialog = new Dialog(this, R.style.MyDialogStyle);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v);
        loadingDialog.show();
    }

    /**
     * 验证码按钮倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs once the minute is over and makes clickable again the button that onTick kept
            // unclickable.
            mYzmBtn.setText("重新获取验证码");
            mYzmBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is cleared on every tick, so it stays off for the whole countdown.
            mYzmBtn.setClickable(false);
            // Integer division drops the remainder, so 45800 ms left shows 45秒后重发.
            mYzmBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
