/*
 * Lets the user pick a city. The current city comes from the add_name extra, and the hot-city list
 * is fetched from Url.HOTCITY while a loading dialog is shown. The city names from the response
 * fill mCities, which backs a plain ArrayAdapter. Tapping row i stores mCities.get(i) under the
 * key "address" in the "address_name" preferences, opens HomeActivity on its first tab ("1") and
 * closes this screen.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.HOTCITYModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.utils.Url;
import com.squareup.okhttp.Request;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市: 当前城市 (extra add_name) 和热门城市; 选中的城市存入 "address_name" 并回到首页
 */
public class HomeAddressActivity extends BaseActivity {
    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private TextView mNowTv;//当前城市
    private ListView mListView;//热门城市
    /**
     * Created by showLoading just before the request. Both request callbacks dismiss it, so
     * showLoading has to run before getAsyn.
     */
    private Dialog loadingDialog;

    private HOTCITYModel mHOTCITYModel;
    /**
     * ListView row positions are indices into this list, which is why the click handler can read
     * mCities.get(i) directly.
     */
    private List<String> mCities = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_home_address;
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
        mNowTv = (TextView) findViewById(R.id.activity_home_address_now);
        mListView = (ListView) findViewById(R.id.activity_home_address_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the home screen started next already sees the new city.
                getSharedPreferences("address_name", MODE_PRIVATE).edit()
                        .putString("address", mCities.get(i)).apply();
                Intent toHome = new Intent(HomeAddressActivity.this, HomeActivity.class);
                toHome.putExtra("home_aty", "1");
                startActivity(toHome);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // When the add_name extra is absent, string concatenation shows 当前城市: null.
        mNowTv.setText("当前城市: " + getIntent().getStringExtra("add_name"));
        showLoading();
        OkHttpClientManager.getAsyn(Url.HOTCITY, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mHOTCITYModel = gson.fromJson(reader, HOTCITYModel.class);
                if (mHOTCITYModel.getCode() == 1) {
                    for (HOTCITYModel.DataBean city : mHOTCITYModel.getData()) {
                        // Names are appended in the order the server returns them, and that order
                        // is the row order shown.
                        mCities.add(city.getCity_name());
                    }
                    mListView.setAdapter(new ArrayAdapter<>(HomeAddressActivity.this,
                            android.R.layout.simple_list_item_1, mCities));
                } else {
                    Toast.makeText(HomeAddressActivity.this, "" + mHOTCITYModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showLoading() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        ((TextView) v.findViewById(R.id.tipTextView)).setText("正在加载.....");
        loadingDialog = new Dialog(this, R.style.MyDialogStyle);
        // Touches outside the dialog don't dismiss it; the request callbacks do.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v);
        loadingDialog.show();
    }
}
