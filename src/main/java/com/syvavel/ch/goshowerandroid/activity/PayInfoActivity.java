/*
 * Shows the details of one order. initData shows a loading dialog, reads the "order" extra and
 * fetches the order asynchronously. The JSON reply is stored in payBean and flattened into
 * payModels, which the list adapter shows. The delete, comment and buy-again buttons read the
 * order id from payBean, so they need a successful fetch first. Buy-again opens PayOrderActivity
 * with the server's message as the new order number, and a successful delete closes this screen.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.lyf.PayBean;
import com.syvavel.ch.goshowerandroid.lyf.PayInfoAdapter;
import com.syvavel.ch.goshowerandroid.lyf.PayModel;
import com.syvavel.ch.goshowerandroid.model.BUYAGAINModel;
import com.syvavel.ch.goshowerandroid.model.DELORDERModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */

public class PayInfoActivity extends BaseActivity implements View.OnClickListener {

    private ListView listview;
    private PayInfoAdapter payAdapter;
    /**
     * Flat row list shared with the adapter. Type 1 rows are shop headers, and type 2 rows are the
     * items under the header before them. One type 3 summary row ends the list. Rows are only
     * appended and never cleared, so a second successful getOrder would add a second copy.
     */
    private List<PayModel> payModels = new ArrayList<>();
    /**
     * Set by createLoadingDialog and dismissed through closeDialog in both getOrder callbacks.
     */
    private Dialog loadingDialog;
    private String order;
    private TextView buyAgainTv;
    /**
     * Stays null until getOrder's response is parsed; the button handlers read the order id from
     * it.
     */
    private PayBean payBean;//订单详情
    private BUYAGAINModel mBUYAGAINModel;//再次购买
    private DELORDERModel mDELORDERModel;//删除订单
    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private TextView mItemOrderDelete;
    private TextView mItemOrderComment;
    private TextView mItemOrderTicket;

    @Override
    public int initLayout() {
        // Layout resource for this screen.
        return R.layout.activity_payinfo;
    }

    @Override
    public void initView() {
        //返回返回上一页
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        mTitleText = (TextView) findViewById(R.id.title_text);
        // Title clicks go to this activity's onClick, which does nothing.
        mTitleText.setOnClickListener(this);
        //删除订单
        mItemOrderDelete = (TextView) findViewById(R.id.item_order_delete);
        mItemOrderDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This needs getOrder to have filled payBean first. It sends the order's id, as the
                // comment button and buyAgain do.
                int id = payBean.getData().getDetails().getId();
                delOrder(String.valueOf(id));
            }
        });
        //评论
        mItemOrderComment = (TextView) findViewById(R.id.item_order_comment);
        mItemOrderComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toComment = new Intent(PayInfoActivity.this,OrderCommentActivity.class);
                // The "goodsId" extra carries the order details id as a string, the same value
                // that delete and buy-again send.
                toComment.putExtra("goodsId",String.valueOf(payBean.getData().getDetails().getId()));
                startActivity(toComment);
            }
        });
        //优惠券
        mItemOrderTicket = (TextView) findViewById(R.id.item_order_ticket);
        mItemOrderTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon screen with no extras.
                Intent toTicket = new Intent(PayInfoActivity.this,TicketActivity.class);
                startActivity(toTicket);
            }
        });
        buyAgainTv = findViewById(R.id.buy_again);
        buyAgainTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyAgain();
            }
        });
        listview = findViewById(R.id.listview);
        // The adapter is built over payModels itself, and getOrder later passes that same list to
        // setData.
        payAdapter = new PayInfoAdapter(this,payModels);
        listview.setAdapter(payAdapter);
    }

    @Override
    public void initData() {
        // This shows the dialog before the request starts and stores it in loadingDialog. Only a
        // response or a failed request dismisses it; the back key can also cancel it because it is
        // cancelable.
        createLoadingDialog(this,"正在加载....");
        // The order number from the launching Intent, appended to the query string unencoded.
        order = getIntent().getStringExtra("order");
        getOrder();
    }

    @Override
    public void onClick(View view) {

    }

    private void getOrder() {
        String serverHost = "https://api.shower-app.example/interfaces/Apporder/getOrder";
        // For example, an order value of A123 gives "?order=A123".
        String params = "?order="+order;
        // Logs the full request URL under the tag "31311".
        Log.d("31311",serverHost+params);
        OkHttpClientManager.getAsyn(serverHost + params,new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog(loadingDialog);
                // On a failed request the dialog is closed first, then a network-failure toast is
                // shown.
                Toast.makeText(PayInfoActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String response) {
                // 隐藏加载框
                closeDialog(loadingDialog);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                payBean = gson.fromJson(reader,PayBean.class);
                // Code 1 marks success; any other code shows the server's msg instead.
                if (payBean.getCode() == 1){
                    for (int i = 0; i < payBean.getData().getItemlist().size(); i ++) {
                        PayBean.DataBean.ItemlistBean itemlistBean = payBean.getData().getItemlist().get(i);
                        payModels.add(new PayModel(itemlistBean.getShopid(),itemlistBean.getShopname(),1));
                        for (int y = 0; y < itemlistBean.getItem().getActivity().size(); y ++){
                            PayBean.DataBean.ItemlistBean.ItemBean.ActivityBean activityBean = itemlistBean.getItem().getActivity().get(y);
                            payModels.add(new PayModel(activityBean.getShopid(),activityBean.getId(),activityBean.getImg(),activityBean.getTitle(),activityBean.getPrice(),activityBean.getNum(),2));
                        }
                    }
                    // The summary row combines comback, total and intprice from data with onum,
                    // itime, paytype, ptime and price from details, tagged as type 3.
                    payModels.add(new PayModel(payBean.getData().getComback(),payBean.getData().getDetails().getOnum(), payBean.getData().getDetails().getItime(), payBean.getData().getDetails().getPaytype(), payBean.getData().getDetails().getPtime(),payBean.getData().getTotal(), payBean.getData().getIntprice(),payBean.getData().getDetails().getPrice(),3));
                    // Hands the filled list to the adapter so the rows are redrawn.
                    payAdapter.setData(payModels);
                }else {
                    // String concatenation turns a null msg into the text "null".
                    Toast.makeText(PayInfoActivity.this, ""+payBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Inflates dialog_loading, puts msg in its tip text and builds a MyDialogStyle dialog around
     * the inner loading layout. The window is centred, full width with content height, and
     * animated. The dialog is shown, kept in loadingDialog and returned.
     */
    public Dialog createLoadingDialog(Context context, String msg) {

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);// 加载布局
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息

        loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        // 获取dialog的窗口
        Window win = loadingDialog.getWindow();
        // A touch outside the dialog does not dismiss it, so only a response or the back key
        // closes it.
        loadingDialog.setCanceledOnTouchOutside(false);

        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        win.setGravity(Gravity.CENTER);
        // The window attributes are read after the content is set, changed, and written back with
        // setAttributes.
        WindowManager.LayoutParams lp = win.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        win.setAttributes(lp);
        win.setWindowAnimations(R.style.PopWindowAnimStyle);// 添加动画
        loadingDialog.show();

        return loadingDialog;

    }

    /**
     * Static and null-tolerant: it does nothing for a null dialog or one already hidden, for
     * example after the user cancelled it with back.
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * Posts the order id to the buy-again endpoint. On code 1, msg holds a new order number, which
     * is passed as the "order" extra to PayOrderActivity.
     */
    private void buyAgain() {

        //异步post请求
        String serverHost = "https://api.shower-app.example/interfaces/Apporder/buyAgain";
        // The "id" parameter, the order's id, is built when the request is made, so payBean must
        // already hold the order.
        OkHttpClientManager.postAsyn(serverHost,new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mBUYAGAINModel = gson.fromJson(reader, BUYAGAINModel.class);
                if (mBUYAGAINModel.getCode() == 1){
                    Intent intent = new Intent(PayInfoActivity.this,PayOrderActivity.class);
                    // The server's message field is used as the order number on the next screen.
                    intent.putExtra("order",mBUYAGAINModel.getMsg());
                    startActivity(intent);
                }else {
                    Toast.makeText(PayInfoActivity.this, ""+mBUYAGAINModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new OkHttpClientManager.Param("id", String.valueOf(payBean.getData().getDetails().getId())));
    }
    /**
     * Posts the given id as a form parameter. On code 1 the activity finishes and the server's
     * message is shown; otherwise only the message is shown.
     */
    private void delOrder(String id) {

        //异步post请求
        String serverHost = "https://api.shower-app.example/interfaces/Apporder/delOrder?id=";
        OkHttpClientManager.postAsyn(serverHost,new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mDELORDERModel = gson.fromJson(reader, DELORDERModel.class);

                if (mDELORDERModel.getCode() == 1){
                    // finish only schedules the close, so the activity context can still be used
                    // for the toast that follows.
                    finish();
                    Toast.makeText(PayInfoActivity.this, ""+mDELORDERModel.getMsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(PayInfoActivity.this, ""+mDELORDERModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new OkHttpClientManager.Param("id", id));
    }
}
