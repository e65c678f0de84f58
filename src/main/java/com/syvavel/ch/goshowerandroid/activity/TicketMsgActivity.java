/*
 * Lists the user's ticket codes for one activity and lets a ticket be refunded. initData reads the
 * "goodsId" extra and userId, then getTicketMsg fetches getTicketCode. On code 1 with a non-empty
 * ticket list, it shows the address and title and binds the tickets to a TicketMsgRlcAdapter. The
 * adapter's toRefund callback calls getTuiKuan with the row position; getTuiKuan posts refund
 * fields read from mTICKETCODEModel at that position and, on code 1, calls getTicketMsg again so
 * the list is rebuilt from fresh data. The list position and mTICKETCODEModel therefore have to
 * describe the same response.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.adapter.TicketMsgRlcAdapter;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.REFUNDModel;
import com.syvavel.ch.goshowerandroid.model.TICKETCODEModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.StringReader;
import java.util.List;

public class TicketMsgActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private TextView mActivityTicketDetail;
    private RecyclerView mListView;
    private View headerView;
    private TextView mActivityTicketTv1;
    private AutoLinearLayout mLinearLayout;

    /**
     * Replaced on every fetch. getTuiKuan reads its refund fields from whatever response is stored
     * here when the tap happens.
     */
    private TICKETCODEModel mTICKETCODEModel;
    /**
     * The ticket list handed to the adapter; getTuiKuan indexes the same list by position.
     */
    private List<TICKETCODEModel.DataBean.TicketBean> mData;
    private List<TICKETCODEModel.DataBean> mDataBeans;
    private TicketMsgRlcAdapter mTicketMsgRlcAdapter;
    private TICKETCODEModel.DataBean mDataBean;

    private int activityId;
    private SharedPreferences readInfo;
    private String userId = "";
    private REFUNDModel mREFUNDModel;
    /**
     * Nothing here changes it from 0; it is only passed to the adapter constructor.
     */
    private int stateInt = 0;

    @Override
    public int initLayout() {
        return R.layout.activity_ticket_msg;
    }

    @Override
    public void initView() {
        mListView = (RecyclerView) findViewById(R.id.activity_ticket_msg_list_view);
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        // Handled by the title_fanhui case in onClick.
        mTitleFanhui.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mActivityTicketDetail = (TextView) findViewById(R.id.activity_ticket_detail);
        mActivityTicketTv1 = (TextView) findViewById(R.id.activity_ticket_tv_1);
        mLinearLayout = (AutoLinearLayout) findViewById(R.id.activity_ticket_msg_linear);

    }

    @Override
    public void initData() {
        activityId = getIntent().getIntExtra("goodsId", 0);
        readInfo = getSharedPreferences("user_npt",MODE_PRIVATE);
        userId = readInfo.getString("userId","");

        // Also run again after a successful refund.
        getTicketMsg();

    }
    private void getTicketMsg(){
        String url = "https://api.shower.example/interfaces//Appticket/getTicketCode?code="+userId+"&activity="+activityId;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(TicketMsgActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("1_url", response);
                        Gson gson = new Gson();
                        JsonReader reader = new JsonReader(new StringReader(response));
                        mTICKETCODEModel = gson.fromJson(reader, TICKETCODEModel.class);
                        if (mTICKETCODEModel.getCode() == 1){

                            // An empty ticket list is treated as no data even when the code is 1.
                            if (mTICKETCODEModel.getData().getTicket().size()>0){
                                mData = mTICKETCODEModel.getData().getTicket();
                                mDataBean = mTICKETCODEModel.getData();

                                mActivityTicketDetail.setText(mTICKETCODEModel.getData().getAddress());
                                mActivityTicketTv1.setText(mTICKETCODEModel.getData().getTitle());

                                // Each successful fetch builds a new layout manager and adapter,
                                // so a refresh replaces the list instead of updating its rows.
                                mListView.setLayoutManager(new LinearLayoutManager(TicketMsgActivity.this));
                                mTicketMsgRlcAdapter = new TicketMsgRlcAdapter(mData,stateInt);
                                mListView.setAdapter(mTicketMsgRlcAdapter);

                                mTicketMsgRlcAdapter.setOnItemClickListener(new TicketMsgRlcAdapter.OnItemClickListener() {
                                    @Override
                                    public void toRefund(int stateInt, int position) {
                                        getTuiKuan(position);
                                    }
                                });
                            }else {
                                // INVISIBLE hides the block but keeps its space in the layout,
                                // unlike GONE.
                                mLinearLayout.setVisibility(View.INVISIBLE);
                                Toast.makeText(TicketMsgActivity.this, "暂无票务信息", Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            Toast.makeText(TicketMsgActivity.this, ""+mTICKETCODEModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * position must index the ticket list in the current mTICKETCODEModel, because all six Params
     * are built from it when this method is called, before the request is sent. bid is activityId.
     * stockid, orderid and tcode come from the ticket at position, while price and uid come from
     * the data bean shared by all tickets.
     */
    private void getTuiKuan(int position){
        String url = "https://api.shower.example/interfaces//Appticket/setRefund";
        Log.d("1_url", url);
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(TicketMsgActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("responseresponse", response);
                        Gson gson = new Gson();
                        JsonReader reader = new JsonReader(new StringReader(response));
                        mREFUNDModel = gson.fromJson(reader, REFUNDModel.class);
                        // On success the list is fetched again before the toast; the server
                        // message is shown in both branches.
                        if (mREFUNDModel.getCode() == 1){
                            getTicketMsg();
                            Toast.makeText(TicketMsgActivity.this, ""+mREFUNDModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(TicketMsgActivity.this, ""+mREFUNDModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new OkHttpClientManager.Param("bid", String.valueOf(activityId)),
                new OkHttpClientManager.Param("stockid", String.valueOf(mTICKETCODEModel.getData().getTicket().get(position).getStock())),
                new OkHttpClientManager.Param("orderid", String.valueOf(mTICKETCODEModel.getData().getTicket().get(position).getOrder())),
                new OkHttpClientManager.Param("price", String.valueOf(mTICKETCODEModel.getData().getPrice())),
                new OkHttpClientManager.Param("tcode", String.valueOf(mTICKETCODEModel.getData().getTicket().get(position).getTicket_code())),
                new OkHttpClientManager.Param("uid", String.valueOf(mTICKETCODEModel.getData().getUid())));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so only its id is handled.
        switch (v.getId()){
            case R.id.title_fanhui:
                finish();
                break;

            default:
                break;
        }
    }
}
