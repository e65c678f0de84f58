/*
 * Builds the home screen: it inflates a layout holding a banner, ten category tiles and a shop
 * list, then starts three independent network requests whose callbacks fill those parts. The city
 * saved in the "address_name" preferences sets the shop-list query and is copied into the
 * "user_npt" preferences, with a fixed default city when nothing is saved. A loading dialog is
 * shown when the view is created and is closed by the shop-list callback or by a failed banner
 * request. Tile clicks read the category list that getType loads, by position 0 to 9, and row
 * clicks read mShopsData from getHomeShop.
 */
package com.syvavel.ch.goshowerandroid.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.activity.HomeAddressActivity;
import com.syvavel.ch.goshowerandroid.activity.HomeSearchActivity;
import com.syvavel.ch.goshowerandroid.activity.HotelDetailActivity;
import com.syvavel.ch.goshowerandroid.activity.SearchActivity;
import com.syvavel.ch.goshowerandroid.adapter.AutoSwitchAdapter;
import com.syvavel.ch.goshowerandroid.adapter.HomeLvAdapter;
import com.syvavel.ch.goshowerandroid.model.BANNERModel;
import com.syvavel.ch.goshowerandroid.model.CHATTYPEModel;
import com.syvavel.ch.goshowerandroid.model.HomeLvModel;
import com.syvavel.ch.goshowerandroid.model.SHOPSModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.view.AutoSwitchView;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; every findViewById in this class searches inside it, so
     * it must exist before initView runs.
     */
    private View mView;
    private TextView mHomeAddTv;
    private AutoRelativeLayout mHomeSearchRelative;
    private AutoLinearLayout mFragHomeCityShower;
    private AutoLinearLayout mFragHomeHotel;
    private AutoLinearLayout mFragHomeFood;
    private AutoLinearLayout mFragHomeConsume;
    private AutoLinearLayout mFragHomeFollowGift;
    private AutoLinearLayout mFragHomeHotSprings;
    private AutoLinearLayout mFragHomeHotSpringsHotel;
    private AutoLinearLayout mFragHomeFoodBuffet;
    private AutoLinearLayout mFragHomeTicket;
    private AutoLinearLayout mFragHomeTourism;
    private ListView mListView;
    private List<HomeLvModel.DataBean> mDataBeans;
    private HomeLvAdapter mHomeLvAdapter;
    /**
     * Category list from getType; entries 0 to 9 feed the ten icon and label pairs in order and
     * give the search ids for the ten tiles in onClick.
     */
    private List<CHATTYPEModel.DataBean> mTypeData;
    private ImageView mImgOne,mImgTwo,mImgThree,mImgFour,mImgFive,mImgSix,mImgSeven,mImgEight,mImgNine,mImgTen;
    private TextView mTvOne,mTvTwo,mTvThree,mTvFour,mTvFive,mTvSix,mTvSeven,mTvEight,mTvNine,mTvTen;
    private AutoSwitchAdapter mAutoSwitchAdapter;

    /**
     * Last parsed banner response; mBannerRunn reads its data on the main thread, so it is
     * assigned before that runnable is posted.
     */
    private BANNERModel mBannerModel;
    private List<BANNERModel.DataBean> mBannerData;
    private CHATTYPEModel mCHATTYPEModel;

    /**
     * Read-only source of the saved city; userInfo below writes to a different preferences file,
     * "user_npt".
     */
    private SharedPreferences addressSp;
    private SharedPreferences.Editor userInfo;
    /**
     * Starts empty and is replaced from preferences in onCreateView before initView displays it
     * and getHomeShop puts it in the request URL.
     */
    private String addressStr = "";
    /**
     * Created and shown by createLoadingDialog; closeDialog checks for null and isShowing, so
     * several callbacks may try to close it without error.
     */
    private Dialog loadingDialog;
    private View headerView;
    private View view;
    private AutoSwitchView mFragmentHomeBanner;
    /**
     * Created in onCreateView on the main thread, so runnables posted to it from network callbacks
     * run on the main thread.
     */
    private Handler mHandler;
    /**
     * Written by both getUrl and getHomeShop; whichever response is parsed last replaces the
     * other.
     */
    private SHOPSModel mSHOPSModel;
    private List<SHOPSModel.DataBean> mShopsData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home, null);
        // The dialog is shown before any request starts, so the shop-list callback or a banner
        // failure always has a dialog to close.
        createLoadingDialog(getActivity(),"正在加载....");
        mHandler = new Handler();
        // The city must be read before initView, which copies it into user_npt, and before
        // getHomeShop, which builds its URL from it.
        addressSp = getActivity().getSharedPreferences("address_name", Context.MODE_PRIVATE);
        addressStr = addressSp.getString("address", "");
        mListView = (ListView) mView.findViewById(R.id.home_listview);
        headerView = View.inflate(getActivity(), R.layout.fragment_home_header, null);
        // Adding the header before any adapter is set keeps this working on older ListView
        // versions. setAdapter is only called later, from the getHomeShop callback. The header is
        // not selectable, so taps on it are not rows.
        mListView.addHeaderView(headerView, null, false);
        mListView.setHeaderDividersEnabled(false);
        // Only an editor is kept; initView uses it to write the displayed city out with commit.
        userInfo = getActivity().getSharedPreferences("user_npt", Context.MODE_PRIVATE).edit();
        // Views are looked up before the three requests start, because their callbacks write into
        // the banner, the list and the tile views.
        initView();
        getHomeShop();
        addBanner();
        getType();
        return mView;
    }

    private void initView() {
        mFragmentHomeBanner = (AutoSwitchView) mView.findViewById(R.id.fragment_home_banner);
        mHomeAddTv = (TextView) mView.findViewById(R.id.home_address_tv);
        mHomeAddTv.setOnClickListener(this);
        mHomeSearchRelative = (AutoRelativeLayout) mView.findViewById(R.id.home_search_rl);
        mHomeSearchRelative.setOnClickListener(this);
        mFragHomeCityShower = (AutoLinearLayout) mView.findViewById(R.id.frag_home_city_shower);
        mFragHomeHotel = (AutoLinearLayout) mView.findViewById(R.id.frag_home_hotel);
        mFragHomeFood = (AutoLinearLayout) mView.findViewById(R.id.frag_home_food);
        mFragHomeConsume = (AutoLinearLayout) mView.findViewById(R.id.frag_home_consume);
        mFragHomeFollowGift = (AutoLinearLayout) mView.findViewById(R.id.frag_home_follow_gift);
        mFragHomeHotSprings = (AutoLinearLayout) mView.findViewById(R.id.frag_home_hot_springs);
        mFragHomeHotSpringsHotel = (AutoLinearLayout) mView.findViewById(R.id.frag_home_hot_springs_hotel);
        mFragHomeFoodBuffet = (AutoLinearLayout) mView.findViewById(R.id.frag_home_food_buffet);
        mFragHomeTicket = (AutoLinearLayout) mView.findViewById(R.id.frag_home_ticket);
        mFragHomeTourism = (AutoLinearLayout) mView.findViewById(R.id.frag_home_tourism);

        mFragHomeCityShower.setOnClickListener(this);
        mFragHomeHotel.setOnClickListener(this);
        mFragHomeFood.setOnClickListener(this);
        mFragHomeConsume.setOnClickListener(this);
        mFragHomeFollowGift.setOnClickListener(this);
        mFragHomeHotSprings.setOnClickListener(this);
        mFragHomeHotSpringsHotel.setOnClickListener(this);
        mFragHomeFoodBuffet.setOnClickListener(this);
        mFragHomeTicket.setOnClickListener(this);
        mFragHomeTourism.setOnClickListener(this);

        // Example: with no saved city the label shows the default 沈阳市 and that value is stored in
        // user_npt, while addressStr stays empty, so the shop URL ends in "city=".
        if (!TextUtils.isEmpty(addressStr)) {
            mHomeAddTv.setText(addressStr);
            userInfo.putString("address", addressStr);
            userInfo.commit();
        } else {
            mHomeAddTv.setText("沈阳市");
            userInfo.putString("address", "沈阳市");
            userInfo.commit();
        }
        // Ten icon and label pairs for the category tiles; getType fills them from category
        // entries 0 to 9.
        mImgOne = (ImageView) mView.findViewById(R.id.img_one);
        mTvOne = (TextView) mView.findViewById(R.id.tv_one);
        mImgTwo = (ImageView) mView.findViewById(R.id.img_two);
        mTvTwo = (TextView) mView.findViewById(R.id.tv_two);
        mImgThree = (ImageView) mView.findViewById(R.id.img_three);
        mTvThree = (TextView) mView.findViewById(R.id.tv_three);
        mImgFour = (ImageView) mView.findViewById(R.id.img_four);
        mTvFour = (TextView) mView.findViewById(R.id.tv_four);
        mImgFive = (ImageView) mView.findViewById(R.id.img_five);
        mTvFive = (TextView) mView.findViewById(R.id.tv_five);
        mImgSix = (ImageView) mView.findViewById(R.id.img_six);
        mTvSix = (TextView) mView.findViewById(R.id.tv_six);
        mImgSeven = (ImageView) mView.findViewById(R.id.img_seven);
        mTvSeven = (TextView) mView.findViewById(R.id.tv_seven);
        mImgEight = (ImageView) mView.findViewById(R.id.img_eight);
        mTvEight = (TextView) mView.findViewById(R.id.tv_eight);
        mImgNine = (ImageView) mView.findViewById(R.id.img_nine);
        mTvNine = (TextView) mView.findViewById(R.id.tv_nine);
        mImgTen = (ImageView) mView.findViewById(R.id.img_ten);
        mTvTen = (TextView) mView.findViewById(R.id.tv_ten);
    }

    /**
     * Builds twenty placeholder rows; one DataBean is created before the loop and its setters run
     * on each pass, so the list holds twenty references to that single object.
     */
    private void initData() {
        HomeLvModel.DataBean homeLvModel = new HomeLvModel.DataBean();
        mDataBeans = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            homeLvModel.setUniversityenname("示例洗浴中心");
            homeLvModel.setEnrolmentwebsite("5.0分");
            homeLvModel.setUniversitycreatime("市内洗浴");
            homeLvModel.setUniversitytype("已售出403");
            homeLvModel.setUniversityfordept("2个优惠活动进行中");
            homeLvModel.setUniversityofficial("¥29.90");
            homeLvModel.setUniversityphone("门市价: ¥69.00");
            mDataBeans.add(homeLvModel);
        }
    }

    /**
     * Posted through mHandler after a successful banner response; each run builds a new adapter
     * from the current mBannerModel data and hands it to the banner view.
     */
    Runnable mBannerRunn = new Runnable() {
        @Override
        public void run() {
            mAutoSwitchAdapter = new AutoSwitchAdapter(getActivity(), mBannerModel.getData());
            mFragmentHomeBanner.setAdapter(mAutoSwitchAdapter);
        }
    };

    //网络请求获取banner的图片
    private void addBanner() {
        // The form body holds a single pair with an empty key and value, so the call goes out as a
        // POST with no real parameters.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("", "");
        Request request = new Request.Builder()
                .url("https://service.example/interfaces/Appapi/getImgList")
                .post(builder.build())
                .build();
        // Each call builds its own OkHttpClient rather than sharing one across requests.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                closeDialog(loadingDialog);
                // This callback runs on OkHttp's worker thread, so the toast is posted to the main
                // thread through mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Please check the basic condition of the phone and whether the network is connected.", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body can only be read once, so it is kept as a string and used for both the
                // log and the parse.
                String body = response.body().string();
                Log.d("aaaaa", body);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(body));
                // Parsing happens on OkHttp's worker thread; only the adapter swap in mBannerRunn
                // is moved to the main thread.
                mBannerModel = gson.fromJson(reader, BANNERModel.class);
                // A code of 1 counts as success; any other code is only logged and the banner
                // stays empty.
                if (mBannerModel.getCode() == 1) {
                    mBannerData = mBannerModel.getData();
                    mHandler.post(mBannerRunn);
                } else {
                    Log.d("无", "数据");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tile tap before getType has loaded the categories, or after it failed, does nothing.
        if (v.getId() != R.id.home_address_tv && v.getId() != R.id.home_search_rl
                && (mCHATTYPEModel == null || mCHATTYPEModel.getData() == null)) {
            return;
        }
        // Each tile sends a fixed label and the class_id of the category at the matching index;
        // for example frag_home_food sends 洗+美食 with the id of entry 2, the third category.
        switch (v.getId()) {
            case R.id.home_address_tv:
                //点击地址跳转到地址选择页面
                Intent toAddress = new Intent(getActivity(), HomeAddressActivity.class);
                // The city on screen is passed along so the address page can start from it.
                toAddress.putExtra("add_name", mHomeAddTv.getText().toString());
                startActivity(toAddress);
                break;
            case R.id.home_search_rl:
                Intent toSearch = new Intent(getActivity(), HomeSearchActivity.class);
                startActivity(toSearch);
                break;
            case R.id.frag_home_city_shower:
                Intent city_shower=new Intent(getActivity(),SearchActivity.class);
                city_shower.putExtra("search_str","市内洗浴");
                city_shower.putExtra("search_id",mCHATTYPEModel.getData().get(0).getClass_id());
                startActivity(city_shower);
                break;
            case R.id.frag_home_hotel:
                Intent hotel=new Intent(getActivity(),SearchActivity.class);
                hotel.putExtra("search_str","洗+酒店");
                hotel.putExtra("search_id",mCHATTYPEModel.getData().get(1).getClass_id());
                startActivity(hotel);
                break;
            case R.id.frag_home_food:
                Intent food=new Intent(getActivity(),SearchActivity.class);
                food.putExtra("search_str","洗+美食");
                food.putExtra("search_id",mCHATTYPEModel.getData().get(2).getClass_id());
                startActivity(food);
                break;
            case R.id.frag_home_consume:
                Intent consume=new Intent(getActivity(),SearchActivity.class);
                consume.putExtra("search_str","洗+消费");
                consume.putExtra("search_id",mCHATTYPEModel.getData().get(3).getClass_id());
                startActivity(consume);
                break;
            case R.id.frag_home_follow_gift:
                Intent follow_gift=new Intent(getActivity(),SearchActivity.class);
                follow_gift.putExtra("search_str","粉丝福利");
                follow_gift.putExtra("search_id",mCHATTYPEModel.getData().get(4).getClass_id());
                startActivity(follow_gift);
                break;
            case R.id.frag_home_hot_springs:
                Intent hot_springs=new Intent(getActivity(),SearchActivity.class);
                hot_springs.putExtra("search_str","周边温泉");
                hot_springs.putExtra("search_id",mCHATTYPEModel.getData().get(5).getClass_id());
                startActivity(hot_springs);
                break;
            case R.id.frag_home_hot_springs_hotel:
                Intent hot_springs_hotel=new Intent(getActivity(),SearchActivity.class);
                hot_springs_hotel.putExtra("search_str","温泉酒店");
                hot_springs_hotel.putExtra("search_id",mCHATTYPEModel.getData().get(6).getClass_id());
                startActivity(hot_springs_hotel);
                break;
            case R.id.frag_home_food_buffet:
                Intent food_buffet=new Intent(getActivity(),SearchActivity.class);
                food_buffet.putExtra("search_str","美食/自助餐");
                food_buffet.putExtra("search_id",mCHATTYPEModel.getData().get(7).getClass_id());
                startActivity(food_buffet);
                break;
            case R.id.frag_home_ticket:
                Intent ticket=new Intent(getActivity(),SearchActivity.class);
                ticket.putExtra("search_str","景区门票");
                ticket.putExtra("search_id",mCHATTYPEModel.getData().get(8).getClass_id());
                startActivity(ticket);
                break;
            case R.id.frag_home_tourism:
                Intent tourism=new Intent(getActivity(),SearchActivity.class);
                tourism.putExtra("search_str","旅游跟团");
                tourism.putExtra("search_id",mCHATTYPEModel.getData().get(9).getClass_id());
                startActivity(tourism);
                break;
        }
    }
    /**
     * Requests page 1 of the shop list with no city parameter, stores the parsed result in
     * mSHOPSModel and logs the latitude of the first shop; failures are only logged.
     */
    private void getUrl(){
        String url="https://service.example/interfaces/Appapi/getShops/?shop=list&page=1&";
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request=new Request.Builder().url(url).build();
        Call call=okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.d("09090","----");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String body=response.body().string();
                Log.d("body",body);
                Gson gson=new Gson();
                JsonReader reader=new JsonReader(new StringReader(body));
                mSHOPSModel=gson.fromJson(reader,SHOPSModel.class);
                Log.d("body",mSHOPSModel.getData().get(0).getLatitude());
            }
        });
    }

    //异步获取首页商家列表
    private void getHomeShop() {
        // The city text is appended to the query as is; with an empty addressStr the parameter is
        // present but blank.
        String url = "https://service.example/interfaces/Appapi/getShops?shop=list&page=1&city=" + addressStr;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog(loadingDialog);
            }

            @Override
            public void onResponse(String response) {
                // The dialog is closed on both error and success, so it never outlives this
                // request's result.
                closeDialog(loadingDialog);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mSHOPSModel = gson.fromJson(reader, SHOPSModel.class);
                // On code 1 the list gets a new adapter and click listener; on any other code the
                // server message is shown in a toast.
                if (mSHOPSModel.getCode() == 1) {
                    mShopsData = mSHOPSModel.getData();
                    // The adapter is set only here, after the header was added in onCreateView,
                    // and mShopsData is what the row click listener reads.
                    mHomeLvAdapter = new HomeLvAdapter(mShopsData);
                    mListView.setAdapter(mHomeLvAdapter);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent toDetail=new Intent(getActivity(),HotelDetailActivity.class);
                            // List positions count the header at 0, so the data index is position
                            // minus one; tapping the first shop row gives position 1 and reads
                            // mShopsData entry 0.
                            toDetail.putExtra("detail_title",mShopsData.get(position-1).getName());
                            toDetail.putExtra("sid",mShopsData.get(position-1).getId());
                            toDetail.putExtra("kinds",mShopsData.get(position-1).getClassX());
                            startActivity(toDetail);

                        }
                    });
                } else {
                    // Prefixing an empty string makes a null message show as the text "null"
                    // instead of failing in makeText.
                    Toast.makeText(getActivity(), "" + mSHOPSModel.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    private void getType(){
        OkHttpClientManager.getAsyn("https://service.example/interfaces/Appapi/getChatType", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                // The parsed model is kept in mCHATTYPEModel, so onClick can route tile taps once
                // this response arrives.
                mCHATTYPEModel = gson.fromJson(reader, CHATTYPEModel.class);
                Log.d("response",response);
                // Entries 0 to 9 are read directly, so the success path needs at least ten
                // categories; an error response leaves the tiles unfilled.
                if (mCHATTYPEModel.getCode() == 1) {
                    mTypeData=mCHATTYPEModel.getData();
                    // Glide loads each category icon URL into its tile, taking the context from
                    // the image view itself.
                    Glide.with(mImgOne.getContext()).load(mTypeData.get(0).getClass_ico()).into(mImgOne);
                    Glide.with(mImgTwo.getContext()).load(mTypeData.get(1).getClass_ico()).into(mImgTwo);
                    Glide.with(mImgThree.getContext()).load(mTypeData.get(2).getClass_ico()).into(mImgThree);
                    Glide.with(mImgFour.getContext()).load(mTypeData.get(3).getClass_ico()).into(mImgFour);
                    Glide.with(mImgFive.getContext()).load(mTypeData.get(4).getClass_ico()).into(mImgFive);
                    Glide.with(mImgSix.getContext()).load(mTypeData.get(5).getClass_ico()).into(mImgSix);
                    Glide.with(mImgSeven.getContext()).load(mTypeData.get(6).getClass_ico()).into(mImgSeven);
                    Glide.with(mImgEight.getContext()).load(mTypeData.get(7).getClass_ico()).into(mImgEight);
                    Glide.with(mImgNine.getContext()).load(mTypeData.get(8).getClass_ico()).into(mImgNine);
                    Glide.with(mImgTen.getContext()).load(mTypeData.get(9).getClass_ico()).into(mImgTen);

                    // Labels come from the same entries as the icons, so icon, label and search id
                    // on a tile all refer to one category.
                    mTvOne.setText(mTypeData.get(0).getClass_name());
                    mTvTwo.setText(mTypeData.get(1).getClass_name());
                    mTvThree.setText(mTypeData.get(2).getClass_name());
                    mTvFour.setText(mTypeData.get(3).getClass_name());
                    mTvFive.setText(mTypeData.get(4).getClass_name());
                    mTvSix.setText(mTypeData.get(5).getClass_name());
                    mTvSeven.setText(mTypeData.get(6).getClass_name());
                    mTvEight.setText(mTypeData.get(7).getClass_name());
                    mTvNine.setText(mTypeData.get(8).getClass_name());
                    mTvTen.setText(mTypeData.get(9).getClass_name());

                } else {
                    Toast.makeText(getActivity(), "" + mCHATTYPEModel.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
    //加载等待框
    public Dialog createLoadingDialog(Context context, String msg) {
        // The dialog layout is inflated without a parent, and its tip text shows msg, here the
        // loading message from onCreateView.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);// 加载布局
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息

        // The dialog is stored in the loadingDialog field as well as returned, which is the field
        // the network callbacks pass to closeDialog.
        loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        // The back key may cancel the dialog, but touching outside it does not.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Only the inner layout dialog_loading_view becomes the content, sized to fill the dialog.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the full screen width, wraps its content height and is centered, with a
        // custom animation style.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        // The dialog is shown immediately, so calling this method both builds and displays it.
        loadingDialog.show();

        return loadingDialog;
    }
    /**
     * 关闭dialog
     */
    public static void closeDialog(Dialog dialog) {
        // Static and tolerant: a null dialog or one already dismissed is left alone, so repeated
        // or early calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
