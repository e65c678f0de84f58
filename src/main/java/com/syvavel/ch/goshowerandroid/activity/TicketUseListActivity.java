/*
 * Shows the usage records for one ticket. initView sets the back button and title on the
 * activity_integral_record layout. initData reads the "atyId" extra and userId, requests
 * getTicketUse for page 1, and on code 1 puts the returned ticket list into a ListView through a
 * TicketUsedAdapter. Any other code toasts the server message.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.adapter.TicketUsedAdapter;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.CODEUSERSModel;
import com.syvavel.ch.goshowerandroid.model.TICKETUSEDModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.io.StringReader;
import java.util.List;

public class TicketUseListActivity extends BaseActivity {
    private ImageView returnImg;
    private TextView titleTv;
    private TicketUsedAdapter mAdapter;
    private ListView mListView;

    private TICKETUSEDModel mTICKETUSEDModel;
    private List<TICKETUSEDModel.DataBean.TicketBean> mData;
    /**
     * Never changed here, so only page 1 is ever requested.
     */
    private int page = 1;
    private SharedPreferences readInfo;
    private String userId = "";
    private int atyId = 0;
    private CODEUSERSModel mCODEUSERSModel;

    @Override
    public int initLayout() {
        return R.layout.activity_integral_record;
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.activity_integral_record_list);

        returnImg = findViewById(R.id.title_fanhui);
        returnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleTv = findViewById(R.id.title_text);
        titleTv.setText("票务使用记录");

    }

    @Override
    public void initData() {
        // TicketDetailActivity puts its ticket_id here; a missing extra gives 0, which is still
        // sent.
        atyId = getIntent().getIntExtra("atyId", 0);

        readInfo = getSharedPreferences("user_npt",MODE_PRIVATE);
        userId = readInfo.getString("userId","");

        // code is userId, activity is atyId and p is the page number.
        String url = "https://api.shower.example/interfaces/Appticket/getTicketUse?code="+userId+"&activity="+atyId+"&p="+page;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(TicketUseListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        JsonReader reader = new JsonReader(new StringReader(response));
                        mTICKETUSEDModel = gson.fromJson(reader, TICKETUSEDModel.class);
                        if (mTICKETUSEDModel.getCode() == 1){
                            // Only the ticket list of the data bean is shown; other fields of the
                            // response are not read here.
                            mData = mTICKETUSEDModel.getData().getTicket();

                            mAdapter = new TicketUsedAdapter(mData);

                            mListView.setAdapter(mAdapter);

                        }else{
                            Toast.makeText(TicketUseListActivity.this, ""+mTICKETUSEDModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
}
