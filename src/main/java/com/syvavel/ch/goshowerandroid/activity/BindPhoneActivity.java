/*
 * Binds a phone number through two server calls. One button checks the number locally and asks the
 * server to send a code by SMS. A second button sends the typed code with the stored user id for
 * checking. The user id is read from the "user_npt" preferences in initData, and the countdown
 * created there is started after each valid code request. While it runs, the code button cannot be
 * clicked and shows the seconds left; when it ends, the button is re-enabled. A successful check
 * opens HomeActivity with the extra home_aty set to "4".
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.SENDSMSModel;
import com.syvavel.ch.goshowerandroid.model.SMSCACHEModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.io.StringReader;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initData and started in onClick after each accepted number; its callbacks lock
     * and relabel the code button.
     */
    private TimeCount time;

    private ImageView mTitleFanhui;//返回
    private TextView mTitleText;//标题
    private TextView mRlcOneText;//手机号
    private EditText mActivityBindPhoneEd;//请输入手机号
    private Button mActivityPhoneBindYzmBtn;//获取验证码
    private TextView mRlcTwoText;//验证码
    private EditText mActivityBindPhoneYzmEd;//验证码输入框
    private Button mActivityPhoneBindBtn;//绑定

    /**
     * Stays empty if no userId was ever stored under "user_npt"; checkCode sends it as uid.
     */
    private String userId = "";
    private SharedPreferences usernameSp;

    private SMSCACHEModel mSMSCACHEModel;//验证验证码
    private SENDSMSModel mSENDSMSModel;//获取验证码



    @Override
    public int initLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mRlcOneText = (TextView) findViewById(R.id.rlc_one_text);
        mActivityBindPhoneEd = (EditText) findViewById(R.id.activity_bind_phone_ed);
        mActivityBindPhoneEd.setInputType(InputType.TYPE_CLASS_PHONE);
        mActivityPhoneBindYzmBtn = (Button) findViewById(R.id.activity_phone_bind_yzm_btn);
        mActivityPhoneBindYzmBtn.setOnClickListener(this);
        mRlcTwoText = (TextView) findViewById(R.id.rlc_two_text);
        mActivityBindPhoneYzmEd = (EditText) findViewById(R.id.activity_bind_phone_yzm_ed);
        mActivityBindPhoneYzmEd.setInputType(InputType.TYPE_CLASS_PHONE);
        mActivityPhoneBindBtn = (Button)  findViewById(R.id.activity_phone_bind_btn);
        mActivityPhoneBindBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 60000 ms in total with a tick every 1000 ms, so about sixty ticks before onFinish
        // re-enables the code button.
        time = new TimeCount(60000, 1000); //计时器工具类
        usernameSp = getSharedPreferences("user_npt", MODE_PRIVATE);
        // getString falls back to "" when the key is absent.
        userId = usernameSp.getString("userId", "");
    }

    //获取验证码
    private void sendYZM() {
        // The number goes into the query string as typed; onClick calls this only after isMobileNO
        // has accepted it.
        String url = "https://api.service.example/interfaces/Appuser/sendSms?mobile=" + mActivityBindPhoneEd.getText().toString();
        Log.d("url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(BindPhoneActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                // The parsed model is kept in a field; code 1 means success, and any other code
                // shows the server's msg.
                mSENDSMSModel = gson.fromJson(reader, SENDSMSModel.class);

                if (mSENDSMSModel.getCode() == 1) {
                    Toast.makeText(BindPhoneActivity.this, "正常/成功", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(BindPhoneActivity.this, "" + mSENDSMSModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_fanhui://返回
                finish();
                break;
            case R.id.activity_phone_bind_yzm_btn://获取验证码
                // Only numbers accepted by isMobileNO trigger the request, the grey text, the
                // countdown and the keyboard call; others get a toast only.
                if (isMobileNO(mActivityBindPhoneEd.getText().toString())) {//判读手机号
                    //请求验证码
                    sendYZM();
                    mActivityBindPhoneEd.setTextColor(getResources().getColor(R.color.text_gray));
                    time.start();

                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // toggleSoftInput switches the keyboard state rather than forcing it hidden.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                } else {
                    Toast.makeText(this, "请确认手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_phone_bind_btn://绑定
                //提交
                if (TextUtils.isEmpty(mActivityBindPhoneEd.getText()) ||
                        TextUtils.isEmpty(mActivityBindPhoneYzmEd.getText())) {
                    Toast.makeText(this, "请填写手机号/密码", Toast.LENGTH_SHORT).show();
                } else {
                    checkCode();
                }
                break;
        }
    }

    //验证验证码
    private void checkCode() {
        // The server checks the code against the user id and the code; the typed phone number is
        // not sent in this request.
        String url = "https://api.service.example/interfaces/Appuser/getSmsCache?uid="+userId+"&code=" + mActivityBindPhoneYzmEd.getText().toString();
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(BindPhoneActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mSMSCACHEModel = gson.fromJson(reader, SMSCACHEModel.class);

                // Code 1 shows msg and opens HomeActivity with home_aty set to "4", but this
                // activity is not finished. Any other code shows msg only.
                if (mSMSCACHEModel.getCode() == 1) {//成功
                    Toast.makeText(BindPhoneActivity.this, "" + mSMSCACHEModel.getMsg(), Toast.LENGTH_SHORT).show();
                    Intent toMine=new Intent(BindPhoneActivity.this,HomeActivity.class);
                    toMine.putExtra("home_aty","4");
                    startActivity(toMine);
                } else {
                    Toast.makeText(BindPhoneActivity.this, "" + mSMSCACHEModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 判定输入的是否是手机号
     */
    public static boolean isMobileNO(String mobileNums) {
        // Eleven digits in all: a listed three-digit prefix, then exactly eight digits. Example:
        // "13912345678" matches because "139" falls in 13[0-9]; "16012345678" fails because no
        // group starts with 16.
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        // Null or empty input returns false before the regex runs.
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }

    /**
     * An inner class, so its callbacks can reach this activity's code button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        //计时完毕
        @Override
        public void onFinish() {
            mActivityPhoneBindYzmBtn.setText("重新获取验证码");
            mActivityPhoneBindYzmBtn.setClickable(true);//重新获得点击

        }

        //计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            //防止计时过程中重复点击
            mActivityPhoneBindYzmBtn.setClickable(false);
            // Whole seconds by integer division, e.g. 42500 ms left shows "42秒后重发".
            mActivityPhoneBindYzmBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
