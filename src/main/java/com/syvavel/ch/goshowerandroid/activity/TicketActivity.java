/*
 * Shows the user's tickets in three tabs, each backed by a TicketFragment built with its position
 * 0 to 2. onCreate only reads the stored userId and starts getTicket. The pager, tabs, back button
 * and title are all set up inside the response callback, and only when the response code is 1, so
 * until then the screen has no adapter. The same response fills unusedCount and usedCount before
 * the tabs are built, because MyAdapter.getTabView reads them to draw the badges. Any other code
 * shows the server message in a toast.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.model.TICKETModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.ticket.TicketFragment;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class TicketActivity extends AppCompatActivity {

    private TabLayout tab;
    private ViewPager pager;
    /**
     * Created only in the success callback. MyAdapter's getItem and getCount read it, which is why
     * the adapter is created only after this list is filled.
     */
    private List<Fragment> mFragmentList;
    private MyAdapter adapter;
    /**
     * Tab order matches fragments 0 to 2 and iconImgs. getPageTitle and getTabView index all three
     * arrays with the same position.
     */
    private String[] titles = {"全部","待使用","已使用"};

    private int[] iconImgs = {R.mipmap.quanbu,R.mipmap.daishiyong,R.mipmap.yishiyong};

    private TextView titleTv;
    private ImageView returnImg;
    /**
     * unusedCount and usedCount feed the badges in getTabView. They stay 0 until a successful
     * response sets them, and a count of 0 hides the badge.
     */
    private int unusedCount = 0;
    private int usedCount = 0;

    /**
     * Holds the last parsed getTicket response, and is set before its code is checked.
     */
    TICKETModel mTICKETModel;
    private List<TICKETModel.DataBean> mData;
    private SharedPreferences readInfo;
    private String userId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        // The userId is read from the private "user_npt" preferences. With no stored userId, the
        // default empty string is appended to the request as is.
        readInfo = getSharedPreferences("user_npt", MODE_PRIVATE);
        userId = readInfo.getString("userId", "");

        // Returns right after starting the request; the rest of the screen setup happens when
        // onResponse runs.
        getTicket();
    }
    private void getTicket(){
        String url = "https://api.shower.example/interfaces/Appticket/getTicket?code="+userId;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(TicketActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        JsonReader reader = new JsonReader(new StringReader(response));
                        // Parses the response body into a TICKETModel through a JsonReader over
                        // the string.
                        mTICKETModel = gson.fromJson(reader, TICKETModel.class);
                        // Code 1 is the only success path; any other code leaves the tabs unbuilt
                        // and toasts getMsg.
                        if (mTICKETModel.getCode() == 1){
                            // The counts are stored before getTabView runs below, so the badges
                            // show these values. For example, getNuse 3 and getUse 0 give a badge
                            // of 3 on tab 1 and no badge on tab 2.
                            unusedCount = mTICKETModel.getData().getNuse();
                            usedCount = mTICKETModel.getData().getUse();
                            Log.d("1_url", String.valueOf(unusedCount));
                            Log.d("1_url", String.valueOf(usedCount));

                            pager = findViewById(R.id.viewPager);
                            tab = findViewById(R.id.tabLayout);

                            mFragmentList = new ArrayList<>();
                            // The constructor argument matches the page position, so fragment i
                            // sits under titles[i].
                            mFragmentList.add(new TicketFragment(0));
                            mFragmentList.add(new TicketFragment(1));
                            mFragmentList.add(new TicketFragment(2));

                            adapter = new MyAdapter(getSupportFragmentManager());
                            pager.setAdapter(adapter);
                            // A limit of 3 covers both neighbours of any of the three pages, so
                            // every fragment stays attached once created and swiping does not
                            // rebuild them.
                            pager.setOffscreenPageLimit(3);//预加载

                            // Creates one tab per adapter page, titled by getPageTitle. The custom
                            // views below must be set after this call, because it builds the tabs
                            // they go on.
                            tab.setupWithViewPager(pager);//这样ViewPage就绑定了TabLayout

                            returnImg = findViewById(R.id.title_fanhui);
                            returnImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });

                            titleTv = findViewById(R.id.title_text);
                            titleTv.setText("我的票务");

                            // Replaces each default tab view with getTabView(i); getTabAt can
                            // return null, which the check skips.
                            for (int i = 0; i < tab.getTabCount(); i++) {
                                TabLayout.Tab t = tab.getTabAt(i);
                                if (t != null) {
                                    t.setCustomView(adapter.getTabView(i));
                                }
                            }

                        }else{
                            // Concatenating with "" turns a null message into the text "null"
                            // rather than failing.
                            Toast.makeText(TicketActivity.this, ""+mTICKETModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /* 重写适配器*/
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in the callback instead of a new one.
            // FragmentPagerAdapter asks for it only when it has no fragment for that position yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Position 0 never shows a badge, position 1 shows unusedCount, and 2 or higher shows
         * usedCount. A badge appears only for a count above 0; for example unusedCount = 3 shows
         * "3" on the second tab.
         */
        public View getTabView(int i) {
            // Inflated with no parent; setCustomView attaches it to the tab.
            View v = LayoutInflater.from(TicketActivity.this).inflate(R.layout.ticket_tab, null);
            TextView tv = v.findViewById(R.id.ticket_tab_title);

            // This layout holds the badge. The branches below switch only its visibility and
            // numTv's text.
            AutoRelativeLayout autoRelativeLayout = v.findViewById(R.id.eeeeeee);
            TextView numTv = v.findViewById(R.id.票务数量tv);

            if (i == 0){
                autoRelativeLayout.setVisibility(View.GONE);
            } else if (i == 1){
                if (unusedCount >0){
                    autoRelativeLayout.setVisibility(View.VISIBLE);
                    numTv.setText(String.valueOf(unusedCount));
                }else {
                    autoRelativeLayout.setVisibility(View.GONE);
                }
            }else {
                if (usedCount > 0){
                    autoRelativeLayout.setVisibility(View.VISIBLE);
                    numTv.setText(String.valueOf(usedCount));
                }else {
                    autoRelativeLayout.setVisibility(View.GONE);
                }
            }

            tv.setText(titles[i]);
            ImageView img = v.findViewById(R.id.ticket_tab_img);
            img.setImageResource(iconImgs[i]);
            return v;
        }
    }

}
