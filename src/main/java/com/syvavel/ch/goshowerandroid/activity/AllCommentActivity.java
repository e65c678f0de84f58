/*
 * Shows every comment of one deal in a vertical list. initView wires the back arrow and an empty
 * RecyclerView. initData reads the deal id from the intent, fetches Url.COMMENT with the id
 * appended, and parses the JSON with Gson. On code 1 it builds the adapter and puts the comment
 * count in the title; any other code shows the server's msg in a toast and leaves the list empty.
 */
package com.syvavel.ch.goshowerandroid.activity;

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
import com.syvavel.ch.goshowerandroid.adapter.AllCommentAdapter;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.COMMENTModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.utils.Url;
import com.squareup.okhttp.Request;

import java.io.StringReader;
import java.util.List;

/**
 * 全部评价: every comment of one deal (the "goodsId" extra, the deal id).
 */
public class AllCommentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private RecyclerView mRecyclerView;
    private AllCommentAdapter mAllCommentAdapter;
    private COMMENTModel mCOMMENTModel;
    private List<COMMENTModel.DataBean.CommentBean> mData;
    /**
     * Comes from the "goodsId" extra and defaults to 0 when the extra is absent; that 0 is still
     * appended to the request URL.
     */
    private int goodsId = 0;

    @Override
    public int initLayout() {
        return R.layout.activity_all_comment;
    }

    @Override
    public void initView() {
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleText.setText("全部评价");
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_all_comment_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Expects initView to have run first, since the response callback writes to mTitleText and
     * mRecyclerView.
     */
    @Override
    public void initData() {
        goodsId = getIntent().getIntExtra("goodsId", 0);
        String url = Url.COMMENT + goodsId;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mCOMMENTModel = gson.fromJson(reader, COMMENTModel.class);
                // Only code 1 counts as success; the comment list from the data object then
                // becomes the adapter's data.
                if (mCOMMENTModel.getCode() == 1) {
                    mData = mCOMMENTModel.getData().getComment();
                    // Replaces the plain title set in initView with one carrying the count, so
                    // five comments give 全部评价(5).
                    mTitleText.setText("全部评价(" + mData.size() + ")");
                    mAllCommentAdapter = new AllCommentAdapter(mData, AllCommentActivity.this);
                    mRecyclerView.setAdapter(mAllCommentAdapter);
                } else {
                    // The empty-string prefix makes the toast text a String even when msg is null,
                    // in which case it reads "null".
                    Toast.makeText(AllCommentActivity.this, "" + mCOMMENTModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_fanhui:
                finish();
                break;
        }
    }
}
