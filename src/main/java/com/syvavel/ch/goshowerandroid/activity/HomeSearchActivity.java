/*
 * Shows hot search tags for the user's saved city and runs a keyword shop search. initData reads
 * the city from the "user_npt" preferences into addressStr, then fetches hot extensions and adds
 * one tappable tag per entry to the flow layout. Tapping a tag opens SearchActivity with that
 * tag's text. Submitting from the editor calls getShop, which queries shops by city and
 * URL-encoded keyword. It opens SearchActivity only when the reply has code 1 and a non-empty
 * list, and shows a toast otherwise.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.HOTEXTENSIONModel;
import com.syvavel.ch.goshowerandroid.model.SHOPModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.nex3z.flowlayout.FlowLayout;
import com.squareup.okhttp.Request;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class HomeSearchActivity extends BaseActivity {

    private ImageView mTitleFanhui;
    private FlowLayout mHotFlowLayout;
    private SharedPreferences usernameSp;
    /**
     * City from the "address" preference, appended unencoded to both request URLs; it stays ""
     * until initData runs.
     */
    private String addressStr="";
    private EditText mEditText;
    private TextView mActivitySearchReset;
    private TextView mActivityAddressTitle;
    /**
     * Model and data list from the latest shop search reply; they are read only inside getShop's
     * callback.
     */
    private SHOPModel mSHOPModel;
    private List<SHOPModel.DataBean> mShopData;
    /**
     * Model and entries from the hot-extension reply; each entry becomes one tag in
     * mHotFlowLayout.
     */
    private HOTEXTENSIONModel mHOTEXTENSIONModel;
    private List<HOTEXTENSIONModel.DataBean> mHotData;

    @Override
    public int initLayout() {
        return R.layout.activity_home_search;
    }

    @Override
    public void initView() {
        mHotFlowLayout = (FlowLayout) findViewById(R.id.activity_home_search_flow_layout);
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEditText = (EditText) findViewById(R.id.activity_search_editview);
        // Makes the keyboard show a search key, which sends IME_ACTION_SEARCH, the first case the
        // listener below checks.
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A search starts on IME search, send or done, or on a hardware Enter key-down. Returning
        // false lets the editor still run its default handling of the action.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //进行搜索内容
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                                && KeyEvent.ACTION_DOWN == event.getAction())) {
                    getShop();
                }
                return false;
            }
        });
        mActivitySearchReset = (TextView)findViewById(R.id.activity_search_reset);
        // Reset only clears the editor text; it sends no request and leaves the hot tags as they
        // are.
        mActivitySearchReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditText.setText("");
            }
        });
        mActivityAddressTitle = (TextView)findViewById(R.id.activity_address_title);
    }

    @Override
    public void initData() {
        //获取上一页面存入的信息
        usernameSp = getSharedPreferences("user_npt", MODE_PRIVATE);
        // Falls back to "" when no address has been stored under this key.
        addressStr = usernameSp.getString("address", "");

        //热点搜索
        String urlHot = "https://api.example/interfaces/Appapi/getHotExtension?num=1&city="
                +addressStr;
        Log.d("1_url",urlHot);
        // onError is empty, so a failed hot-tag request just leaves the flow layout without tags.
        OkHttpClientManager.getAsyn(urlHot, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                // Gson reads the reply through a JsonReader wrapped around a StringReader holding
                // the body string.
                mHOTEXTENSIONModel = gson.fromJson(reader,HOTEXTENSIONModel.class);
                mHotData = mHOTEXTENSIONModel.getData();
                // Tags are appended with addView in the order the server returned them, one per
                // data entry.
                for (int i=0;i<mHotData.size();i++){
                    TextView textView = hotTag(mHotData.get(i).getExtension_title());
                    mHotFlowLayout.addView(textView);
                }

            }
        });
    }

    /**
     * Builds one hot tag: 12sp centred text in a 190 by 90 pixel box with the flow_bg background.
     * Tapping it opens SearchActivity with the tag text as both search_edit and search_str and
     * search_id 0, the same extras getShop sends for a typed keyword.
     */
    private TextView hotTag(final String text){
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        textView.setWidth(190);
        textView.setHeight(90);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.flow_bg);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到搜索列表
                Intent toDetail = new Intent(HomeSearchActivity.this,SearchActivity.class);
                toDetail.putExtra("search_edit",text);
                toDetail.putExtra("search_str",text);
                toDetail.putExtra("search_id",0);
                startActivity(toDetail);
            }
        });
        return textView;
    }

    /**
     * 获取商家信息
     */
    private void getShop(){
        // Only the URL gets the encoded keyword; the extras sent on success re-read the plain
        // editor text.
        String keyword = mEditText.getText().toString();
        try {
            // URLEncoder turns spaces into '+' and other non-ASCII or reserved characters into %XX
            // UTF-8 byte escapes, so "a b" becomes "a+b".
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available; the raw text is used otherwise
        }
        String urlSearch = "https://api.example/interfaces/Appapi/getShop?shop=list&city="
                +addressStr+"&t="+ keyword;
        Log.d("2_url",urlSearch);
        OkHttpClientManager.getAsyn(urlSearch, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(HomeSearchActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mSHOPModel = gson.fromJson(reader,SHOPModel.class);
                // Code 1 counts as success; any other code shows the server's msg in a toast.
                if (mSHOPModel.getCode() == 1){
                    mShopData = mSHOPModel.getData();
                    // The shop list is used only to decide whether to navigate; SearchActivity
                    // receives the text, not the list.
                    if (mShopData.size() > 0){
                        //跳转到搜索列表
                        Intent toSearch = new Intent(HomeSearchActivity.this,SearchActivity.class);
                        // Reads the editor again when the reply arrives, so text edited during the
                        // request is what gets passed on.
                        toSearch.putExtra("search_edit",mEditText.getText().toString());
                        toSearch.putExtra("search_str",mEditText.getText().toString());
                        toSearch.putExtra("search_id",0);
                        startActivity(toSearch);
                    }else {
                        Toast.makeText(HomeSearchActivity.this,
                                "没有搜索到相关内容",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(HomeSearchActivity.this,
                            ""+mSHOPModel.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
