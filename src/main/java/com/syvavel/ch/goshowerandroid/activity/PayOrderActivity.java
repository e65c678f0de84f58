/*
 * Runs a checkout screen that loads an order, lets the user choose whether to spend points, and
 * pays through WeChat or Alipay. Startup is chained: a loading dialog opens, getIntegral fetches
 * the user's points text, and only its success calls getOrder, which flattens the order into
 * adapter rows and shows the total. The adapter reports price and point choices back into priceStr
 * and jifen, which both payment requests and the saved price then use. Paying needs payBean to be
 * loaded, because both payment calls read the order number from it.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.alipay.AuthResult;
import com.syvavel.ch.goshowerandroid.alipay.PayResult;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.lyf.PayAdapter;
import com.syvavel.ch.goshowerandroid.lyf.PayBean;
import com.syvavel.ch.goshowerandroid.lyf.PayModel;
import com.syvavel.ch.goshowerandroid.model.ALIPAYModel;
import com.syvavel.ch.goshowerandroid.model.INTEGRALModel;
import com.syvavel.ch.goshowerandroid.model.WXPAYModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Both payment flows and the points-then-order loading chain live in this one activity, and they
 * share its fields.
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private TextView tail_total;
    private TextView tail_pay;
    private ListView listview;
    private String order;
    /**
     * Rows for the adapter, in order: type 1 is a shop header, type 2 is an activity item, and
     * type 3 is the single summary row at the end.
     */
    private List<PayModel> payModels = new ArrayList<>();
    private PayAdapter payAdapter;
    private DecimalFormat df;
    /**
     * Points value posted as "integral" with either payment request; it is 0 unless the adapter
     * reported that points are used.
     */
    private int jifen;
    /**
     * Stays null until the order response is parsed, and the pay button checks for that.
     */
    private PayBean payBean;
    private Dialog loadingDialog;
    /**
     * Static handle to the most recent instance, set in initData; nothing in this class reads it.
     */
    public static PayOrderActivity instance = null;

    @Override
    public int initLayout() {
        // The dialog is built and shown while the layout is being chosen, and it stays up until
        // getOrder answers or one of the two requests fails.
        createLoadingDialog(this, "正在加载....");
        // The WeChat API object must be registered here before wxPay can call sendReq on it.
        iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");
        return R.layout.activity_pay_order;
    }

    @Override
    public void initView() {
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleText.setOnClickListener(this);
        tail_total = (TextView) findViewById(R.id.tail_total);
        tail_total.setOnClickListener(this);
        tail_pay = (TextView) findViewById(R.id.tail_pay);
        tail_pay.setOnClickListener(this);
        listview = findViewById(R.id.listview);
        payAdapter = new PayAdapter(this, payModels);


        // The adapter calls back whenever the payable amount changes; for example, price 12.5f is
        // formatted as "12.50", shown as "¥12.50", and kept in priceStr.
        payAdapter.setPayPrice(new PayAdapter.PayPrice() {
            @Override
            public void payPrices(float price, boolean useIntegral) {
                df = new DecimalFormat("0.00");
                tail_total.setText("¥" + df.format(price));
                priceStr = df.format(price);
                if (useIntegral) {
                    // Using points always takes the user's whole userint value from the order
                    // data, never a partial amount.
                    jifen = payBean.getData().getUserint();
                } else {
                    jifen = 0;
                }
            }
        });
        listview.setAdapter(payAdapter);
    }

    @Override
    public void initData() {
        // Only getIntegral is started here; getOrder runs later from its response and reads the
        // order extra assigned two lines below.
        getIntegral();
        instance = this;
        order = getIntent().getStringExtra("order");
    }

    @Override
    public void onClick(View v) {
        // Only back and pay do anything; the title and total views have this listener but no case.
        switch (v.getId()) {
            case R.id.title_fanhui:
                finish();
                break;
            case R.id.tail_pay:
                // Taps are ignored until order data has arrived, because both payment requests
                // need payBean's order number.
                if (payBean == null || payBean.getData() == null) {
                    return;
                }
                showDialog();
                break;
        }
    }


    private void getOrder() {
        String url = "https://pay-api.example/interfaces/Apporder/getOrder";
        // The order id from the intent is appended to the query as it is.
        String params = "?order=" + order;
        Log.d("1_url", url + params);
        OkHttpClientManager.getAsyn(url + params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The loading dialog is closed on both outcomes, since this is the last step of
                // the startup chain.
                closeDialog(loadingDialog);
                Toast.makeText(PayOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                closeDialog(loadingDialog);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                payBean = gson.fromJson(reader, PayBean.class);
                // A code of 1 is the success value checked by every endpoint in this class; any
                // other code shows the server's msg.
                if (payBean.getCode() == 1) {
                    for (int i = 0; i < payBean.getData().getItemlist().size(); i++) {
                        PayBean.DataBean.ItemlistBean itemlistBean = payBean.getData().getItemlist().get(i);
                        // Each shop gets one header row followed by its activity rows; for
                        // example, shops with 2 and 1 items give header, item, item, header, item,
                        // and then the summary row added after the loop, six rows in all.
                        payModels.add(new PayModel(itemlistBean.getShopid(), itemlistBean.getShopname(), 1));
                        for (int y = 0; y < itemlistBean.getItem().getActivity().size(); y++) {
                            PayBean.DataBean.ItemlistBean.ItemBean.ActivityBean
                                    activityBean = itemlistBean.getItem().getActivity().get(y);
                            payModels.add(new PayModel(
                                    activityBean.getShopid(),
                                    activityBean.getId(),
                                    activityBean.getImg(),
                                    activityBean.getTitle(),
                                    activityBean.getPrice(),
                                    activityBean.getNum(),
                                    2));
                        }
                    }
                    // A single summary row is added, holding the return amount, the total, all
                    // points, the user's points and the point price.
                    payModels.add(new PayModel(payBean.getData().getComback(), payBean.getData().getTotal(), payBean
                            .getData().getAllint(), payBean.getData().getUserint(), payBean.getData().getIntprice(), 3));
                    payAdapter.setData(payModels);
                    // integralText was filled by getIntegral before this request was made, so the
                    // adapter receives the real points description.
                    payAdapter.setDialogText(integralText);
                    tail_total.setText("¥" + payBean.getData().getTotal());
                    // The raw server total is used until the adapter's callback replaces it with
                    // the "0.00" form.
                    priceStr = payBean.getData().getTotal();
                    Log.d("111111", payBean.getData().getDetails().getOnum());
                    Log.d("111111", payBean.getData().getMax() + "");
                } else {
                    Toast.makeText(PayOrderActivity.this, "" + payBean.getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Builds a payment chooser that cannot be cancelled with Back, so only the two options close
     * it.
     */
    public void showDialog() {
        final Dialog mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_payactivity, null);
        mDialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window win = mDialog.getWindow();
        lp.copyFrom(win.getAttributes());
        // The width is two thirds of the screen; a 1080 px wide display gives a 720 px dialog.
        lp.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.show();
        // The copied window params are written back after show(), giving the shown window its
        // width and wrap-content height.
        win.setAttributes(lp);
        mDialog.setCancelable(false);
        TextView dialog_pay_weixin = (TextView) dialogView.findViewById(R.id.dialog_pay_weixin);
        TextView dialog_pay_zhifubao = (TextView) dialogView.findViewById(R.id.dialog_pay_zhifubao);
        dialog_pay_weixin.setOnClickListener(new View.OnClickListener() {
            // 微信支付
            @Override
            public void onClick(View v) {
                // The request starts asynchronously and the chooser is dismissed at once, without
                // waiting for the server.
                payToWX();
                mDialog.dismiss();
            }
        });
        dialog_pay_zhifubao.setOnClickListener(new View.OnClickListener() {
            // 支付宝支付
            @Override
            public void onClick(View v) {
                payToZFB();
                mDialog.dismiss();
            }
        });
    }

    /**
     * 支付
     */
    private void payToWX() {
        wxPay();
    }

    private void payToZFB() {
        getAliPayInfo();
    }

    /**
     * 自定义的加载对话框
     *
     * @param context
     * @param msg
     * @return
     */
    public Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);// 加载布局
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息

        // The dialog is stored in the loadingDialog field, which the network callbacks pass to
        // closeDialog; calling this again replaces that reference.
        loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog

        loadingDialog.setCancelable(true);// 是否可以按“返回键”消失
        loadingDialog.setCanceledOnTouchOutside(false);// 点击加载框以外的区域
        // Only the inner layout found in the inflated view becomes the content, filling the
        // dialog.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the full width and wraps its height, and it is centered with its own
        // animation style.
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        loadingDialog.show();

        return loadingDialog;
    }


    /**
     * 关闭dialog
     *
     * @param dialog
     */
    public static void closeDialog(Dialog dialog) {
        // Null and hidden dialogs are skipped, so a callback can call this whether or not the
        // dialog is still open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    // 和微信相关内容
    private String appId = "";
    private String partnerId = "";
    private String prepayId = "";
    private String nonceStr = "";
    private String timeStamp = "";
    private String sign = "";
    /**
     * The payable amount as text, saved under "priceStr" in "user_npt" before a WeChat request and
     * after an Alipay success.
     */
    private String priceStr = "";
    /**
     * Points description from getIntegral, passed to the adapter with the order rows.
     */
    private String integralText = "";
    private WXPAYModel mWXPAYModel;

    /**
     * Posts the order number and jifen, then turns the returned fields into a PayReq and sends it
     * through iwxapi.
     */
    private void wxPay() {
        String url = "https://pay-api.example/interfaces/Apppay/make_order";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                Log.d("ressssss", response);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mWXPAYModel = gson.fromJson(reader, WXPAYModel.class);
                if (mWXPAYModel.getCode() == 1) {
                    // The price is saved before the WeChat request is sent, because nothing in
                    // this class waits for the WeChat result.
                    SharedPreferences.Editor info = getSharedPreferences("user_npt", MODE_PRIVATE).edit();
                    info.putString("priceStr", priceStr);
                    info.commit();
                    // 微信支付
                    appId = mWXPAYModel.getData().getAppid();
                    partnerId = mWXPAYModel.getData().getPartnerid();
                    prepayId = mWXPAYModel.getData().getPrepayid();
                    nonceStr = mWXPAYModel.getData().getNoncestr();
                    timeStamp = mWXPAYModel.getData().getTimestamp();
                    sign = mWXPAYModel.getData().getSign();
                    // Six values come from the server response; packageValue is the only fixed
                    // field.
                    PayReq req = new PayReq();
                    req.appId = appId;
                    req.partnerId = partnerId;
                    req.prepayId = prepayId;
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = nonceStr;
                    req.timeStamp = timeStamp;
                    req.sign = sign;
                    // Hands the request to the WeChat SDK through the API object registered in
                    // initLayout.
                    iwxapi.sendReq(req);
                } else {
                    Toast.makeText(PayOrderActivity.this, ""
                            + mWXPAYModel.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new OkHttpClientManager.Param("order", payBean.getData().getDetails().getOnum())
                , new OkHttpClientManager.Param("integral", String.valueOf(jifen)));
    }


    public IWXAPI iwxapi;
    private ALIPAYModel mALIPAYModel;

    /**
     * Posts the order number and jifen, then passes the returned order string to the Alipay SDK on
     * a worker thread.
     */
    private void getAliPayInfo() {
        String url = "https://pay-api.example/interfaces/Alipay/make_order";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mALIPAYModel = gson.fromJson(reader, ALIPAYModel.class);
                if (mALIPAYModel.getCode() == 1) {
                    orderInfo = mALIPAYModel.getData().getOrderstr();
                    Log.d("orderInfo", orderInfo);
                    unescapedOrderInfo = orderInfo.replace("amp;", "");
                } else {
                    Toast.makeText(PayOrderActivity.this, ""
                            + mALIPAYModel.getMsg(), Toast.LENGTH_SHORT).show();
                    // A failed response returns here, so no payment thread is started.
                    return;
                }

                // payV2 waits for the payment result, so it runs on a new thread, and the result
                // map is posted to mHandler instead of touching views.
                Runnable authRunnable = new Runnable() {
                    @Override
                    public void run() {

                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(PayOrderActivity.this);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(orderInfo, true);

                        Log.i("msp111", result.toString());

                        // The message carries SDK_PAY_FLAG and the raw result map, which
                        // handleMessage casts back to Map<String, String>.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 在子线程中调用支付接口，结果交给 mHandler 处理
                Thread authThread = new Thread(authRunnable);
                authThread.start();
            }
        }, new OkHttpClientManager.Param("order", payBean.getData().getDetails().getOnum())
                , new OkHttpClientManager.Param("integral", String.valueOf(jifen)));
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private String orderInfo;
    String unescapedOrderInfo;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the price is saved before PayFinishActivity starts; this
                        // activity stays in the back stack.
                        Intent i = new Intent(PayOrderActivity.this, PayFinishActivity.class);
                        SharedPreferences.Editor info = getSharedPreferences("user_npt", MODE_PRIVATE).edit();
                        info.putString("priceStr", priceStr);
                        info.commit();
                        startActivity(i);
                        Toast.makeText(PayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PayOrderActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayOrderActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    // 积分个数的获取
    INTEGRALModel mINTEGRALModel;
    private SharedPreferences readInfo;
    private int scoreInt = 0;
    private String userId = "";

    /**
     * Reads userId from "user_npt" (empty if absent), asks the server for the user's points text,
     * and continues to getOrder only on success.
     */
    private void getIntegral() {
        readInfo = getSharedPreferences("user_npt", MODE_PRIVATE);
        userId = readInfo.getString("userId", "");
        String url = "https://pay-api.example/interfaces/Appuser/getIntegral?code=" + userId;
        Log.d("1_url1122", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure here ends the startup chain, so the loading dialog is closed
                // because getOrder will not run.
                closeDialog(loadingDialog);
                Toast.makeText(PayOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.d("1_url1122", response);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mINTEGRALModel = gson.fromJson(reader, INTEGRALModel.class);
                if (mINTEGRALModel.getCode() == 1) {
                    integralText = mINTEGRALModel.getData().getDetails();
                    Log.d("detail",mINTEGRALModel.getData().getDetails());
                    // The loading dialog is left open on purpose, and getOrder's callbacks close
                    // it.
                    getOrder();
                } else {
                    // A non-success code also stops the chain, so the order is never requested.
                    closeDialog(loadingDialog);
                    Toast.makeText(PayOrderActivity.this, "" + mINTEGRALModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
