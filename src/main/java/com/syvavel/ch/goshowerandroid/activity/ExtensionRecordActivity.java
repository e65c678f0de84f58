/*
 * Shows the users recorded under the current user's code, with their number in the title. initData
 * reads the stored userId, sends it as the code parameter of a GET request, and parses the JSON
 * reply with Gson. Code 1 fills the list through ExtensionRecordAdapter and puts the list size in
 * the title. Code 0 is treated as an empty record and only sets the title count to zero. Any other
 * code shows the server's msg.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.content.Context;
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
import com.syvavel.ch.goshowerandroid.adapter.ExtensionRecordAdapter;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.CODEUSERSModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.io.StringReader;
import java.util.List;

public class ExtensionRecordActivity extends BaseActivity {
    private ListView mListView;
    private ImageView returnImg;
    private TextView titleTv;
    private ExtensionRecordAdapter mAdapter;
    /**
     * Filled from the response's data.user list only when code is 1.
     */
    private List<CODEUSERSModel.DataBean.UserBean> mData;
    private CODEUSERSModel mCODEUSERSModel;

    private String userId = "";
    private SharedPreferences readInfo;

    @Override
    public int initLayout() {
        // Reuses the activity_integral_record layout, which supplies the list and the title bar.
        return R.layout.activity_integral_record;
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.activity_integral_record_list);
        returnImg = (ImageView) findViewById(R.id.title_fanhui);
        returnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv = (TextView) findViewById(R.id.title_text);
    }

    @Override
    public void initData() {
        // userId falls back to "" if it was never stored, and the request is then sent with an
        // empty code.
        readInfo = this.getSharedPreferences("user_npt",Context.MODE_PRIVATE);
        userId = readInfo.getString("userId", "");
        //获取推广用户
        String url = "https://api.service.example/interfaces/Appuser/getCodeUsers?code="+userId;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(ExtensionRecordActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mCODEUSERSModel = gson.fromJson(reader, CODEUSERSModel.class);

                // Only code 1 sets the adapter; the other branches leave the list empty.
                if (mCODEUSERSModel.getCode() == 1) {
                    //成功
                    mData = mCODEUSERSModel.getData().getUser();
                    mAdapter = new ExtensionRecordAdapter(mData);
                    mListView.setAdapter(mAdapter);
                    // The title shows the list size, e.g. three users gives "推广记录(3)".
                    titleTv.setText("推广记录("+mData.size()+")");
                } else if(mCODEUSERSModel.getCode() == 0){//空数据处理
                    // Code 0 sets no adapter, so the list stays blank and only the title count
                    // changes.
                    titleTv.setText("推广记录(0)");
                } else {
                    Toast.makeText(ExtensionRecordActivity.this, "" + mCODEUSERSModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
