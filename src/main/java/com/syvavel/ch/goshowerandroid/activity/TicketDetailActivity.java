/*
 * Shows one ticket activity's details. initData reads the "goodsId" extra and the stored userId,
 * requests getTicketList, and on code 1 fills in the title, description, merchant name, address,
 * usage line and image. The two buttons lead on from here: the message button forwards the same id
 * to TicketMsgActivity, and the usage-record button passes the ticket_id from the loaded response
 * to TicketUseListActivity. initView must have found the views before the response arrives, since
 * onResponse writes into them.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.TICKETLISTModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.io.StringReader;
import java.util.List;

public class TicketDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private TextView mActivityTicketDetail;
    private ImageView mActivityTicketDetailImg;
    private TextView mActivityTicketTv1;
    private TextView mActivityTicketTv2;
    private TextView mActivityTicketTv3;
    private TextView mActivityTicketTv4;
    private Button mActivtyTicketMsg;
    private Button mActivtyTicketUseJilu;

    /**
     * Taken from the "goodsId" extra, default 0. It is sent as the activity query parameter and
     * forwarded unchanged under the same key.
     */
    private int activityId;
    private SharedPreferences readInfo;
    private String userId = "";
    /**
     * Null until a response is parsed; onClick tests it before using getTicket_id.
     */
    private TICKETLISTModel mTICKETLISTModel;
    private List<TICKETLISTModel.DataBean> mData;

    @Override
    public int initLayout() {
        return R.layout.activity_ticket_detail;
    }

    @Override
    public void initView() {
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleText = (TextView) findViewById(R.id.title_text);
        mActivityTicketDetail = (TextView) findViewById(R.id.activity_ticket_detail);
        mActivityTicketDetailImg = (ImageView) findViewById(R.id.activity_ticket_detail_img);
        mActivityTicketTv1 = (TextView) findViewById(R.id.activity_ticket_tv_1);
        mActivityTicketTv2 = (TextView) findViewById(R.id.activity_ticket_tv_2);
        mActivityTicketTv3 = (TextView) findViewById(R.id.activity_ticket_tv_3);
        mActivityTicketTv4 = (TextView) findViewById(R.id.activity_ticket_tv_4);
        mActivtyTicketMsg = (Button) findViewById(R.id.activty_ticket_msg);
        mActivtyTicketMsg.setOnClickListener(this);
        mActivtyTicketUseJilu = (Button) findViewById(R.id.activty_ticket_use_jilu);
        mActivtyTicketUseJilu.setOnClickListener(this);

    }

    @Override
    public void initData() {

        // A missing extra gives 0, which is still sent in the request.
        activityId = getIntent().getIntExtra("goodsId", 0);
        readInfo = getSharedPreferences("user_npt",MODE_PRIVATE);
        userId = readInfo.getString("userId","");

        // code carries userId and activity carries activityId.
        String url = "https://api.shower.example/interfaces//Appticket/getTicketList?code="+userId+"&activity="+activityId;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("1_url", response);
                        Gson gson = new Gson();
                        JsonReader reader = new JsonReader(new StringReader(response));
                        mTICKETLISTModel = gson.fromJson(reader, TICKETLISTModel.class);
                        // Only code 1 fills the views; any other code toasts the server message
                        // and leaves the views as laid out.
                        if (mTICKETLISTModel.getCode() == 1){
                            mActivityTicketDetail.setText(mTICKETLISTModel.getData().getTitle());
                            mActivityTicketTv1.setText(mTICKETLISTModel.getData().getDescribe());
                            mActivityTicketTv2.setText("商家名称: "+mTICKETLISTModel.getData().getName());
                            mActivityTicketTv3.setText("商家地址: "+mTICKETLISTModel.getData().getAddress());
                            // Builds the usage line from two numbers; for example, getTotal 5 and
                            // getUses 2 give "使用情况: 共5张票务,已使用2张".
                            mActivityTicketTv4.setText("使用情况: 共"+mTICKETLISTModel.getData().getTotal()+"张票务,已使用"+mTICKETLISTModel.getData().getUses()+"张");
                            // Glide is bound to the image view's context and loads the getImage
                            // value into that view.
                            Glide.with(mActivityTicketDetailImg.getContext())
                                    .load(mTICKETLISTModel.getData().getImage())
                                    .into(mActivityTicketDetailImg);
                        }else{
                            Toast.makeText(TicketDetailActivity.this, ""+mTICKETLISTModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activty_ticket_msg:
                Intent toMsg = new Intent(this,TicketMsgActivity.class);
                // TicketMsgActivity reads this same "goodsId" key.
                toMsg.putExtra("goodsId",activityId);
                startActivity(toMsg);
                break;

            case R.id.activty_ticket_use_jilu:
                // Before a response is parsed, or if its data is null, the tap does nothing, since
                // getTicket_id is needed for the next screen.
                if (mTICKETLISTModel == null || mTICKETLISTModel.getData() == null) {
                    return;
                }
                Intent toList = new Intent(this,TicketUseListActivity.class);
                // TicketUseListActivity reads this under "atyId" as its activity query value.
                toList.putExtra("atyId",mTICKETLISTModel.getData().getTicket_id());
                startActivity(toList);
                break;

            default:
                break;
        }
    }
}
