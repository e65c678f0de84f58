/*
 * Confirms a payment. It shows the amount stored under "priceStr" in the "user_npt" preferences
 * and loads a "maybe like" list for the region stored under "address" in "address_name". Tapping a
 * list row opens HotelDetailActivity, the text link opens OrderActivity, and Back also finishes
 * the pay-order screen.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.adapter.LIKEBUYAdapter;
import com.syvavel.ch.goshowerandroid.model.LIKEBUYModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.utils.IntentUtil;
import com.syvavel.ch.goshowerandroid.view.MyListView;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.StringReader;
import java.util.List;

public class PayFinishActivity extends Activity implements View.OnClickListener {

    private TextView mActivityPayFinishToOrder;
    private AutoRelativeLayout mActivityPayFinishMaybeLikeTitle;
    private MyListView mActivityPayFinishListview;
    private TextView mAndroidPayFinishPriceNum;
    private PayOrderActivity mPayOrderActivity;
    private LIKEBUYModel mLIKEBUYModel;
    private List<LIKEBUYModel.DataBean> mLikeData;
    private LIKEBUYAdapter mLIKEBUYAdapter;
    /**
     * npt holds the paid price and addressSp the region; both are read once in onCreate.
     */
    private SharedPreferences npt,addressSp;
    private String addressStr = "";
    private String priceStr = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_finish);
        addressSp = getSharedPreferences("address_name", MODE_PRIVATE);
        // Falls back to an empty string when no address was saved, which is then sent as an empty
        // regoin.
        addressStr = addressSp.getString("address","");
        npt = getSharedPreferences("user_npt", MODE_PRIVATE);
        priceStr = npt.getString("priceStr","");
        initView();
        maybeLike();
    }

    private void initView() {
        mAndroidPayFinishPriceNum = (TextView) findViewById(R.id.android_pay_finish_price_num);
        // Shows the stored price after a yuan sign; with no stored value only "¥ " appears.
        mAndroidPayFinishPriceNum.setText("¥ " + priceStr);
        mActivityPayFinishToOrder = (TextView) findViewById(R.id.activity_pay_finish_to_order);
        mActivityPayFinishToOrder.setOnClickListener(this);
        mActivityPayFinishMaybeLikeTitle = (AutoRelativeLayout) findViewById(R.id.activity_pay_finish_maybe_like_title);
        mActivityPayFinishListview = (MyListView) findViewById(R.id.activity_pay_finish_listview);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_pay_finish_to_order:
                IntentUtil.showIntent(this,OrderActivity.class);
                break;
        }

    }
    private void maybeLike() {
        // The region goes into the regoin query parameter. Network errors are ignored, so the list
        // simply stays empty.
        OkHttpClientManager.getAsyn("https://api.service.example/interfaces/Appuser/getLikeBuy" + "?regoin=" + addressStr, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mLIKEBUYModel = gson.fromJson(reader, LIKEBUYModel.class);
                // Only code 1 fills the list; any other code shows the server msg as a toast.
                if (mLIKEBUYModel.getCode() == 1) {
                    mLikeData = mLIKEBUYModel.getData();
                    mLIKEBUYAdapter = new LIKEBUYAdapter(mLikeData);
                    mActivityPayFinishListview.setAdapter(mLIKEBUYAdapter);
                    // The row position indexes mLikeData directly. Name, id and classX are passed
                    // as detail_title, sid and kinds.
                    mActivityPayFinishListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(PayFinishActivity.this, HotelDetailActivity.class);
                            intent.putExtra("detail_title", mLikeData.get(position).getName());
                            intent.putExtra("sid", mLikeData.get(position).getId());
                            intent.putExtra("kinds", mLikeData.get(position).getClassX());
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(PayFinishActivity.this, mLIKEBUYModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also finishes the PayOrderActivity held in PayOrderActivity.instance, which must
        // be set here or the next call throws. Returning false skips the default Back handling
        // because both screens are already finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //执行finish操作
            PayOrderActivity.instance.finish();
            finish();
            System.gc();

            return false;

        }
        return super.onKeyDown(keyCode, event);
    }
}
