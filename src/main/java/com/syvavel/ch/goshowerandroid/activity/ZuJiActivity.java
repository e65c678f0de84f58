/*
 * Lists the deals the user has viewed. initData reads userId from the "user_npt" preferences and
 * fetches Url.HISTORYLIST plus that id behind a loading dialog. On code 1 it builds a ZuJiAdapter
 * over the returned list, wired to a click listener. A detail tap opens SaleDetailActivity with
 * the row's title and itemid. A delete tap calls delHistory, which requests Url.DELITEM with the
 * user id and the row's id and removes the row from the adapter when the reply's code is 1.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.adapter.ZuJiAdapter;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.HISTORYLISTModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.utils.Url;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.util.List;

/**
 * 我的足迹: 看过的团购, 点击打开详情, 删除图标删除记录
 */
public class ZuJiActivity extends BaseActivity {
    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private RecyclerView mRecyclerView;
    private Dialog loadingDialog;

    private SharedPreferences readInfo;
    private String userId = "";
    private HISTORYLISTModel mHISTORYLISTModel;
    /**
     * Positions reported by the adapter's callbacks are used as indices into this list to find a
     * row's title, itemid and id.
     */
    private List<HISTORYLISTModel.DataBean> mData;
    private ZuJiAdapter mZuJiAdapter;

    @Override
    public int initLayout() {
        return R.layout.activity_zu_ji;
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
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_zu_ji_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        readInfo = getSharedPreferences("user_npt", MODE_PRIVATE);
        userId = readInfo.getString("userId", "");
        showLoading();
        // The user id is appended directly, so an empty id, when nothing is stored, is still sent.
        OkHttpClientManager.getAsyn(Url.HISTORYLIST + userId, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mHISTORYLISTModel = gson.fromJson(reader, HISTORYLISTModel.class);
                if (mHISTORYLISTModel.getCode() == 1) {
                    mData = mHISTORYLISTModel.getData();
                    // setOnItemClickListener returns the adapter, so it is built and wired in one
                    // expression before being set on the RecyclerView.
                    mZuJiAdapter = new ZuJiAdapter(mData).setOnItemClickListener(new ZuJiAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ZuJiAdapter.ViewHolder viewHolder, int position) {

                        }

                        @Override
                        public void onToDetail(View view, int position) {
                            Intent toSale = new Intent(ZuJiActivity.this, SaleDetailActivity.class);
                            // The detail screen receives itemid, not the history row's own id,
                            // which delHistory uses instead.
                            toSale.putExtra("title", mData.get(position).getTitle());
                            toSale.putExtra("itemid", mData.get(position).getItemid());
                            startActivity(toSale);
                        }

                        @Override
                        public void delItem(int position) {
                            // Deletion goes to the server first; the list changes only in
                            // delHistory's success path.
                            delHistory(position);
                        }
                    });
                    mRecyclerView.setAdapter(mZuJiAdapter);
                } else {
                    Toast.makeText(ZuJiActivity.this, "" + mHISTORYLISTModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //删除足迹
    private void delHistory(final int position) {
        // For user 12 and row id 7 the URL ends in 12&id=7, so Url.DELITEM is expected to end with
        // the parameter that takes the user id.
        String url = Url.DELITEM + userId + "&id=" + mData.get(position).getId();
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    // Only code and msg are read, with org.json. A reply that is not JSON or has
                    // no code lands in the catch and leaves the row in place.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 1) {
                        // The row leaves the list only after the server confirms with code 1,
                        // using the position captured when delete was tapped.
                        mZuJiAdapter.removeData(position);
                    } else {
                        Toast.makeText(ZuJiActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showLoading() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        ((TextView) v.findViewById(R.id.tipTextView)).setText("正在加载.....");
        // Must exist before getAsyn in initData, because both of its callbacks dismiss
        // loadingDialog.
        loadingDialog = new Dialog(this, R.style.MyDialogStyle);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v);
        loadingDialog.show();
    }
}
