/*
 * Shows the signed-in user's points history as a list that grows page by page. initData reads the
 * stored userId, requests page 1 and, on a success code, builds the adapter around the returned
 * rows. The scroll listener then raises page and calls getPage, which adds each further page's
 * rows to mData and refreshes the adapter. getPage depends on initData having succeeded first,
 * because mData and mAdapter are set only in initData's response; the mAdapter null check in the
 * scroll listener keeps that order.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.adapter.IntegralRecordAdapter;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.INTEGRALLISTModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.io.StringReader;
import java.util.List;

public class IntegralRecordActivity extends BaseActivity {
    /*
    标题
     */
    private TextView titleTv;
    private ImageView returnImg;

    private ListView mListView;
    private IntegralRecordAdapter mAdapter;

    /*
    访问接口
     */
    private INTEGRALLISTModel mINTEGRALLISTModel;
    private SharedPreferences readInfo;
    private String userId = "";
    /**
     * Rows on screen: first the page-1 rows from initData, then extended in place by each getPage
     * response.
     */
    private List<INTEGRALLISTModel.DataBean.IntegralBean> mData;
    /**
     * Rows of the most recent getPage response, held until they are added to mData.
     */
    private List<INTEGRALLISTModel.DataBean.IntegralBean> mPageData;
    /**
     * Value sent as the p parameter. It is 1 for initData and is raised by one before every
     * getPage call, so the first scroll to the end asks for p=2 and the next for p=3.
     */
    private int page = 1;


    @Override
    public int initLayout() {
        return R.layout.activity_integral_record;
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.activity_integral_record_list);
        /*
        标题
         */
        returnImg = (ImageView) findViewById(R.id.title_fanhui);
        returnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv = (TextView) findViewById(R.id.title_text);
        titleTv.setText("积分记录");
        // At the last row, once scrolling stops, the next page is asked for.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A non-null mAdapter means page 1 has arrived. With 20 rows, getCount() is 20, so
                // the check passes when the last visible position is 19.
                if (scrollState == SCROLL_STATE_IDLE && mAdapter != null && view.getLastVisiblePosition() == view.getCount() - 1) {
                    page += 1;
                    getPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    @Override
    public void initData() {
        /*
        读取sharePreference
        userId
         */
        readInfo = getSharedPreferences("user_npt", Context.MODE_PRIVATE);
        // The id is stored under "userId" in the "user_npt" preferences and falls back to an empty
        // string when absent; it is sent as the code parameter.
        userId = readInfo.getString("userId", "");


        /*
        访问接口
         */
        String url = "https://api.service.example/interfaces/Appuser/getIntegralList?code=" + userId+"&p="+page;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(IntegralRecordActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mINTEGRALLISTModel = gson.fromJson(reader, INTEGRALLISTModel.class);
                // Code 1 is the success case; any other code shows the server's msg instead of
                // filling the list.
                if (mINTEGRALLISTModel.getCode() == 1) {
                    mData = mINTEGRALLISTModel.getData().getIntegral();
                    mAdapter = new IntegralRecordAdapter(mData, IntegralRecordActivity.this);
                    // Setting the adapter here is what lets the scroll listener start loading
                    // further pages.
                    mListView.setAdapter(mAdapter);
                } else {
                    // The "" + concatenation turns a null msg into the text "null" rather than
                    // passing null to makeText.
                    Toast.makeText(IntegralRecordActivity.this, "" + mINTEGRALLISTModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Reloads the current page into the list. It relies on mData and mAdapter from initData's
     * successful response, since it adds to them directly.
     */
    private void getPage() {
        String url = "https://api.service.example/interfaces/Appuser/getIntegralList?code=" + userId+"&p="+page;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                // This replaces the model field set by initData; only the row list taken from it
                // below is kept.
                mINTEGRALLISTModel = gson.fromJson(reader, INTEGRALLISTModel.class);
                if (mINTEGRALLISTModel.getCode() == 1) {
                    mPageData = mINTEGRALLISTModel.getData().getIntegral();
                    // A page with rows is added after the rows already shown. An empty page
                    // leaves the list as it is.
                    if (mPageData.size()>0){
                        // New rows go after the existing ones, so the list stays in page order.
                        mData.addAll(mPageData);
                        //通知界面数据发生了改变
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    Toast.makeText(IntegralRecordActivity.this, "" + mINTEGRALLISTModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
