/*
 * Shows a search screen with a promoted banner and ten category tiles, and turns taps into
 * searches. When the view is created, it wires the tiles to one click handler and then starts two
 * asynchronous requests. One fetches the promoted entry for the city saved in shared preferences
 * and puts its image on the banner; the other fetches the category list and fills the ten icons
 * and names. The parsed category response stays in a field that the click handler reads later to
 * pick each tile's search id, so tile taps depend on that request having succeeded.
 */
package com.syvavel.ch.goshowerandroid.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.activity.HomeSearchActivity;
import com.syvavel.ch.goshowerandroid.activity.SearchActivity;
import com.syvavel.ch.goshowerandroid.model.CHATTYPEModel;
import com.syvavel.ch.goshowerandroid.model.HOTEXTENSIONModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.utils.IntentUtil;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.StringReader;
import java.util.List;

/**
 * Serves as the click listener for the title bar, the title text, the search box and all ten
 * tiles, so every one of those taps funnels into onClick and is told apart by view id.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {
    private View view;
    private View mView;
    private RelativeLayout mTitle;
    private AutoRelativeLayout mFragmentSearchRl;
    private ImageView mFragmentSearchImg;
    private AutoLinearLayout mFragmentSearchCityShower;
    private AutoLinearLayout mFragmentSearchHotel;
    private AutoLinearLayout mFragmentSearchFood;
    private AutoLinearLayout mFragmentSearchConsume;
    private AutoLinearLayout mFragmentSearchHotSprings;
    private AutoLinearLayout mFragmentSearchHotSpringsHotel;
    private AutoLinearLayout mFragmentSearchFoodBuffet;
    private AutoLinearLayout mFragmentSearchTicket;
    private AutoLinearLayout mFragmentSearchFollowGift;
    private AutoLinearLayout mFragmentSearchTourism;
    /**
     * Written by getHot's response and read again when the banner is tapped, so the banner's
     * search uses whatever entry was parsed last.
     */
    private HOTEXTENSIONModel mHOTEXTENSIONModel;
    private SharedPreferences addressSp;
    /**
     * Holds the saved city name; it stays empty when no city was ever saved, and that empty value
     * is then sent as the city query parameter.
     */
    private String addressStr = "";
    private ImageView mImgOne;
    private TextView mTvOne;
    private ImageView mImgTwo;
    private TextView mTvTwo;
    private ImageView mImgThree;
    private TextView mTvThree;
    private ImageView mImgFour;
    private TextView mTvFour;
    private ImageView mImgFive;
    private TextView mTvFive;
    private ImageView mImgSix;
    private TextView mTvSix;
    private ImageView mImgSeven;
    private TextView mTvSeven;
    private ImageView mImgEight;
    private TextView mTvEight;
    private ImageView mImgNine;
    private TextView mTvNine;
    private ImageView mImgTen;
    private TextView mTvTen;
    /**
     * Null until getType's first response arrives; onClick checks it before reading any category
     * id from it.
     */
    private CHATTYPEModel mCHATTYPEModel;
    /**
     * The category list kept once the response code is 1; entry i feeds the i-th icon and name
     * view.
     */
    private List<CHATTYPEModel.DataBean> mTypeData;
    private TextView mTitleText;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the inflated tree is not attached here; returning it from this
        // method lets the fragment manager place it in the container.
        mView = inflater.inflate(R.layout.fragment_search, null);
        // Views must be looked up before the two requests start, because both response callbacks
        // write straight into these fields.
        initView(mView);
        getHot();
        getType();
        return mView;
    }

    /**
     * Looks up each view once and registers this fragment as the listener on the clickable ones;
     * the ten image and text pairs only receive data and get no listener here.
     */
    private void initView(View mView) {
        mTitleText = (TextView) mView.findViewById(R.id.title_text);
        mTitleText.setOnClickListener(this);
        mTitle = (RelativeLayout) mView.findViewById(R.id.title);
        mTitle.setOnClickListener(this);
        mFragmentSearchRl = (AutoRelativeLayout) mView.findViewById(R.id.fragment_search_rl);
        mFragmentSearchRl.setOnClickListener(this);
        mFragmentSearchImg = (ImageView) mView.findViewById(R.id.fragment_search_img);
        mFragmentSearchCityShower = (AutoLinearLayout) mView.findViewById(R.id.fragment_search_city_shower);
        mFragmentSearchCityShower.setOnClickListener(this);
        mFragmentSearchHotel = (AutoLinearLayout) mView.findViewById(R.id.fragment_search_hotel);
        mFragmentSearchHotel.setOnClickListener(this);
        mFragmentSearchFood = (AutoLinearLayout) mView.findViewById(R.id.fragment_search_food);
        mFragmentSearchFood.setOnClickListener(this);
        mFragmentSearchConsume = (AutoLinearLayout) mView.findViewById(R.id.fragment_search_consume);
        mFragmentSearchConsume.setOnClickListener(this);
        mFragmentSearchHotSprings = (AutoLinearLayout) mView.findViewById(R.id.fragment_search_hot_springs);
        mFragmentSearchHotSprings.setOnClickListener(this);
        mFragmentSearchHotSpringsHotel = (AutoLinearLayout) mView.findViewById(R.id.fragment_search_hot_springs_hotel);
        mFragmentSearchHotSpringsHotel.setOnClickListener(this);
        mFragmentSearchFoodBuffet = (AutoLinearLayout) mView.findViewById(R.id.fragment_search_food_buffet);
        mFragmentSearchFoodBuffet.setOnClickListener(this);
        mFragmentSearchTicket = (AutoLinearLayout) mView.findViewById(R.id.fragment_search_ticket);
        mFragmentSearchTicket.setOnClickListener(this);
        mFragmentSearchFollowGift = (AutoLinearLayout) mView.findViewById(R.id.fragment_search_follow_gift);
        mFragmentSearchFollowGift.setOnClickListener(this);
        mFragmentSearchTourism = (AutoLinearLayout) mView.findViewById(R.id.fragment_search_tourism);
        mFragmentSearchTourism.setOnClickListener(this);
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

    // Loads the promoted entry for the saved city and opens a search for its title on tap
    private void getHot() {
        // The city comes from the "address_name" file under key "address".
        addressSp = getActivity().getSharedPreferences("address_name", Context.MODE_PRIVATE);
        // A missing key yields the empty default rather than null, so the URL below is always
        // built from a string.
        addressStr = addressSp.getString("address", "");
        // Only the first entry of the response is ever used, matching num=1 in the request.
        String url = "https://api.shower-app.example/interfaces/Appapi/getHotExtension?num=1&city=" + addressStr;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // A failure that arrives after the fragment has left its activity has no context
                // for a toast, so it ends quietly.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                // Gson fills the model from the raw JSON text, replacing the previous model on
                // every response.
                mHOTEXTENSIONModel = gson.fromJson(reader, HOTEXTENSIONModel.class);
                // An error code or a city without a promoted entry leaves the banner blank.
                if (mHOTEXTENSIONModel.getData() == null || mHOTEXTENSIONModel.getData().isEmpty()) {
                    return;
                }
                // Glide loads the first entry's image URL into the banner, taking the banner's own
                // context rather than the activity's.
                Glide.with(mFragmentSearchImg.getContext()).load(mHOTEXTENSIONModel.getData().get(0).getExtension_img()).into(mFragmentSearchImg);
                // The banner gets its click listener only here, after a non-empty response, so a
                // failed or empty request leaves it without one.
                mFragmentSearchImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent toDetail = new Intent(getActivity(), SearchActivity.class);
                        // The same title goes into both search_edit and search_str, with search_id 0
                        // (every category).
                        toDetail.putExtra("search_edit", mHOTEXTENSIONModel.getData().get(0).getExtension_title());
                        toDetail.putExtra("search_str", mHOTEXTENSIONModel.getData().get(0).getExtension_title());
                        toDetail.putExtra("search_id", 0);
                        startActivity(toDetail);
                    }
                });
            }
        });
    }

    // Fills the ten category icons and names from the server
    private void getType() {
        OkHttpClientManager.getAsyn("https://api.shower-app.example/interfaces/Appapi/getChatType", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // Checked before parsing because every path below touches the activity or its
                // views: the success branch loads ten images and the other branch shows a toast.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mCHATTYPEModel = gson.fromJson(reader, CHATTYPEModel.class);
                // A code of 1 marks success; any other code shows the server's message instead and
                // leaves the tiles unfilled.
                if (mCHATTYPEModel.getCode() == 1) {
                    // The list must hold at least ten entries in tile order: entry 0 goes to the
                    // first icon and name, entry 9 to the tenth.
                    mTypeData = mCHATTYPEModel.getData();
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

                    // Names follow the same index order as the icons, so the icon and label of one
                    // slot always come from the same entry.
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
                    // Concatenating with an empty string turns a null message into the text "null"
                    // instead of passing null to makeText.
                    Toast.makeText(getActivity(), "" + mCHATTYPEModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Dispatches by view id. The title bar and title text share this listener but have no case, so
     * their taps either stop at the guard or pass it and match nothing.
     */
    @Override
    public void onClick(View v) {
        // Each case sends a fixed label as search_str (SearchActivity's title) and the category id
        // of its tile, in getType's order, as search_id, as HomeFragment's tiles do. A tile tap
        // before getType has loaded the categories, or after it failed, does nothing.
        if (v.getId() != R.id.fragment_search_rl && (mCHATTYPEModel == null || mCHATTYPEModel.getData() == null)) {
            return;
        }
        switch (v.getId()) {
            // The search box is the only target that works without category data; it opens the
            // free-text search screen and sends no extras.
            case R.id.fragment_search_rl:
                IntentUtil.showIntent(getActivity(), HomeSearchActivity.class);
                break;
            // Tiles map to list entries by index: city shower 0, hotel 1, food 2, consume 3,
            // follow gift 4, hot springs 5, hot-springs hotel 6, buffet 7, ticket 8, tourism 9.
            // For example, a hot-springs tap sends search_str 周边温泉 together with the class_id of
            // entry 5.
            case R.id.fragment_search_city_shower:
                Intent city_shower = new Intent(getActivity(), SearchActivity.class);
                city_shower.putExtra("search_str", "市内洗浴");
                // The id is read at tap time from the latest parsed response, so a later getType
                // result changes what every tile sends.
                city_shower.putExtra("search_id", mCHATTYPEModel.getData().get(0).getClass_id());
                startActivity(city_shower);
                break;
            case R.id.fragment_search_hotel:
                Intent hotel = new Intent(getActivity(), SearchActivity.class);
                hotel.putExtra("search_str", "洗+酒店");
                hotel.putExtra("search_id", mCHATTYPEModel.getData().get(1).getClass_id());
                startActivity(hotel);
                break;
            case R.id.fragment_search_food:
                Intent food = new Intent(getActivity(), SearchActivity.class);
                food.putExtra("search_str", "洗+美食");
                food.putExtra("search_id", mCHATTYPEModel.getData().get(2).getClass_id());
                startActivity(food);
                break;
            case R.id.fragment_search_consume:
                Intent consume = new Intent(getActivity(), SearchActivity.class);
                consume.putExtra("search_str", "洗+消费");
                consume.putExtra("search_id", mCHATTYPEModel.getData().get(3).getClass_id());
                startActivity(consume);
                break;
            case R.id.fragment_search_hot_springs:
                Intent hot_springs = new Intent(getActivity(), SearchActivity.class);
                hot_springs.putExtra("search_str", "周边温泉");
                hot_springs.putExtra("search_id", mCHATTYPEModel.getData().get(5).getClass_id());
                startActivity(hot_springs);
                break;
            case R.id.fragment_search_hot_springs_hotel:
                Intent hot_springs_hotel = new Intent(getActivity(), SearchActivity.class);
                hot_springs_hotel.putExtra("search_str", "温泉酒店");
                hot_springs_hotel.putExtra("search_id", mCHATTYPEModel.getData().get(6).getClass_id());
                startActivity(hot_springs_hotel);
                break;
            case R.id.fragment_search_food_buffet:
                Intent food_buffet = new Intent(getActivity(), SearchActivity.class);
                food_buffet.putExtra("search_str", "美食/自助餐");
                food_buffet.putExtra("search_id", mCHATTYPEModel.getData().get(7).getClass_id());
                startActivity(food_buffet);
                break;
            case R.id.fragment_search_ticket:
                Intent ticket = new Intent(getActivity(), SearchActivity.class);
                ticket.putExtra("search_str", "景区门票");
                ticket.putExtra("search_id", mCHATTYPEModel.getData().get(8).getClass_id());
                startActivity(ticket);
                break;
            // Follow gift reads entry 4 even though its case comes after hot springs and buffet;
            // the order of the cases in the switch does not follow the list order.
            case R.id.fragment_search_follow_gift:
                Intent follow_gift = new Intent(getActivity(), SearchActivity.class);
                follow_gift.putExtra("search_str", "粉丝福利");
                follow_gift.putExtra("search_id", mCHATTYPEModel.getData().get(4).getClass_id());
                startActivity(follow_gift);
                break;
            case R.id.fragment_search_tourism:
                Intent tourism = new Intent(getActivity(), SearchActivity.class);
                tourism.putExtra("search_str", "旅游跟团");
                // Entry 9 is the highest index read here, matching the ten entries getType needs
                // to fill every icon.
                tourism.putExtra("search_id", mCHATTYPEModel.getData().get(9).getClass_id());
                startActivity(tourism);
                break;
        }
    }
}
