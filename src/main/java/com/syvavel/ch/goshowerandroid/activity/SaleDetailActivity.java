/*
 * Shows one sale item fetched from a shop API, using the item id passed in the launching intent,
 * and lets the user buy it or add it to the cart. initLayout shows a loading dialog and initView
 * binds the views and click handlers. initData reads the user id and region from the "user_npt"
 * preferences, then fires getGoods and addHistory. getGoods stores the parsed response in
 * mITEMModel, fills the page, banner, comments and lists, and opens a details popup; click
 * handlers that need the item return early until that model is set. The buy and cart buttons open
 * a quantity popup whose confirm button calls toBuy or addBuyCar, and every popup dims the window
 * through the shared lp field until PopupDismissListener restores full opacity.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.adapter.AutoSwitchAdapter;
import com.syvavel.ch.goshowerandroid.adapter.CommentAdapter;
import com.syvavel.ch.goshowerandroid.adapter.HomeLvAdapter;
import com.syvavel.ch.goshowerandroid.adapter.MoreBuyAdapter;
import com.syvavel.ch.goshowerandroid.adapter.SaleDetailMaybeAdapter;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.ADDHISTORYModel;
import com.syvavel.ch.goshowerandroid.model.BANNERModel;
import com.syvavel.ch.goshowerandroid.model.HomeLvModel;
import com.syvavel.ch.goshowerandroid.model.ITEMINCARModel;
import com.syvavel.ch.goshowerandroid.model.ITEMModel;
import com.syvavel.ch.goshowerandroid.model.MAKEORDERModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.view.AddViewLayout;
import com.syvavel.ch.goshowerandroid.view.AutoSwitchView;
import com.syvavel.ch.goshowerandroid.view.MyListView;
import com.syvavel.ch.goshowerandroid.view.MyScrollView;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import ezy.ui.view.BannerView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleDetailActivity extends BaseActivity implements View.OnClickListener {
    private AutoLinearLayout mActivityHotelDetailShare;
    private BannerView mBannerView;
    private BANNERModel mBannerModel;
    private List<BANNERModel.DataBean> mBannerData;
    private List<com.syvavel.ch.goshowerandroid.model.TestModel.DataBean> mDataBeans;
    private com.syvavel.ch.goshowerandroid.model.TestModel.DataBean mTestModel;
    private HomeLvAdapter mHomeLvAdapter;
    private List<HomeLvModel.DataBean> mHomeLvModel;
    private List<HomeLvModel.DataBean> mHomeLvModel1;
    private AutoSwitchView mFragmentHomeBanner;
    private AutoSwitchAdapter mAutoSwitchAdapter;
    /**
     * Parsed getItem response, null until the first getGoods response arrives. The map,
     * all-comments and purchase handlers check it for null before reading it, and the banner, list
     * and popup callbacks created in getGoods read it again at click time.
     */
    private ITEMModel mITEMModel;
    private ITEMModel.DataBean mItemDataBean;
    private CommentAdapter mCommentAdapter;
    private List<ITEMModel.DataBean> mItemData;
    private List<ITEMModel.DataBean.CommentBean> mCommentData;
    private ITEMModel.DataBean.CommentBean mCommentModel;
    private MoreBuyAdapter mMoreBuyAdapter;
    private AutoRelativeLayout maybeTitle;
    private TextView mActivitySaleDetailPrice, mActivitySaleDetailKinds,
            mActivitySaleDetailTime, mActivitySaleDetailSaleNum,
            mActivitySaleDetailComment, mActivitySaleDetailCommentNum, mActivitySaleDetailAllComment,
            mActivitySaleDetailOldPrice, mItemAllCollegeName, addressTv, canUseTime, jifenTv;
    private LinearLayout autoImgLinear;
    private ImageView mActivitySaleDetailDingweiPic, mTitleFanhui;
    private RecyclerView mActivitySaleDetailRecyclerView;
    private ListView mMaybeListListView;
    private ListView mListView;
    private SaleDetailMaybeAdapter mSaleDetailMaybeAdapter;
    private MyListView mCommentMyListview;
    private AutoLinearLayout mBottomLinearLayout;
    private MyScrollView mScrollView;
    private ADDHISTORYModel mADDHISTORYModel;
    //底部
    private AutoLinearLayout mToHome, mToBuyCar, mToMine;
    private AutoRelativeLayout addCar, toBuy;

    //弹出框
    private PopupWindow popupWindow;
    /**
     * Views of the purchase popup, looked up again each time addCarPopup inflates a new popup, so
     * they always refer to the most recent one.
     */
    private ImageView popBuyHead;
    private TextView popBuyName, popBuyPrice;
    /**
     * Quantity picker in the purchase popup; toBuy and addBuyCar put its getValue() into their
     * request URLs.
     */
    private AddViewLayout popBuyAddView;
    private Button popButTrue;

    private Handler mHandler;
    private SharedPreferences usernameSp;
    /**
     * User id from preferences, sent as codeid or uid; stays empty when no "userId" key is stored.
     */
    private String userId = "";
    private ITEMINCARModel mITEMINCARModel;
    private MAKEORDERModel mMAKEORDERModel;
    private AutoRelativeLayout mAddressRlc;
    /**
     * Region from the "address" preference, sent as the region query parameter of getItem.
     */
    private String addressStr = "";
    /**
     * Item id from the "itemid" intent extra; it is 0 when the extra is absent. getGoods and
     * addHistory both send this id.
     */
    private int itemId = 0;
    private TextView mTitleText;
    private String titleStr = "";

    @Override
    public int initLayout() {
        // The loading dialog is created before the layout is returned, so it is showing while the
        // item loads. getGoods closes it when the response arrives or the request fails.
        createLoadingDialog(SaleDetailActivity.this, "正在加载....");
        return R.layout.activity_sale_detail;
    }

    @Override
    @SuppressLint("NewApi")
    public void initView() {

        // Container for the long detail images that getGoods adds one ImageView at a time.
        autoImgLinear = findViewById(R.id.auto_img_linear);
        mBannerView = findViewById(R.id.activity_sale_detail_banner);
        mMaybeListListView = findViewById(R.id.activity_sale_detail_listview);
        mTitleFanhui = findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleText = findViewById(R.id.title_text);
        mFragmentHomeBanner = findViewById(R.id.fragment_home_banner);
        mActivitySaleDetailKinds = findViewById(R.id.activity_sale_detail_kinds);
        mItemAllCollegeName = findViewById(R.id.item_all_college_name);

        mActivityHotelDetailShare = findViewById(R.id.activity_hotel_detail_share);
        mActivitySaleDetailTime = findViewById(R.id.activity_sale_detail_time);
        mActivitySaleDetailPrice = findViewById(R.id.activity_sale_detail_price);
        mActivitySaleDetailOldPrice = findViewById(R.id.activity_sale_detail_old_price);
        // Paint.setFlags replaces the paint's whole flag set with just the strike-through flag,
        // which draws a line through the original price.
        mActivitySaleDetailOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中间横线
        mActivitySaleDetailSaleNum = findViewById(R.id.activity_sale_detail_sale_num);
        mActivitySaleDetailRecyclerView = findViewById(R.id.activity_sale_detail_recycler_view);
        // The "others also bought" RecyclerView scrolls sideways; getGoods gives it its
        // MoreBuyAdapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mActivitySaleDetailRecyclerView.setLayoutManager(layoutManager);
        mActivitySaleDetailComment = findViewById(R.id.activity_sale_detail_comment);
        mActivitySaleDetailCommentNum = findViewById(R.id.activity_sale_detail_comment_num);
        mCommentMyListview = findViewById(R.id.activity_sale_detail_my_listview);
        mActivitySaleDetailAllComment = findViewById(R.id.activity_sale_detail_all_comment);
        mBottomLinearLayout = findViewById(R.id.activity_sale_detail_bottom_linear);
        mActivitySaleDetailAllComment.setOnClickListener(this);
        mActivitySaleDetailDingweiPic = findViewById(R.id.activity_sale_detail_dingwei_pic);

        // Until the item loads, tapping a "maybe like" row opens HotelDetailActivity with no
        // extras. getGoods replaces this listener with one that passes the hotel name, id and
        // kind.
        mMaybeListListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toHotel = new Intent(SaleDetailActivity.this, HotelDetailActivity.class);
                startActivity(toHotel);
            }
        });
        mScrollView = findViewById(R.id.activity_sale_detail_scroll_view);

        //底部控件
        mToHome = findViewById(R.id.activity_sale_detail_bottom_linear_home);
        mToHome.setOnClickListener(this);
        mToBuyCar = findViewById(R.id.activity_sale_detail_bottom_linear_buy);
        mToBuyCar.setOnClickListener(this);
        mToMine = findViewById(R.id.activity_sale_detail_bottom_mine);
        mToMine.setOnClickListener(this);

        addCar = findViewById(R.id.activity_sale_detail_bottom_add_car);
        addCar.setOnClickListener(this);
        toBuy = findViewById(R.id.activity_sale_detail_bottom_to_buy);
        toBuy.setOnClickListener(this);

        //商品信息
        jifenTv = findViewById(R.id.activity_sale_detail_jifen);
        canUseTime = findViewById(R.id.activity_sale_detail_can_user_time);
        addressTv = findViewById(R.id.activity_sale_detail_address);

        //跳转到地图
        mAddressRlc = findViewById(R.id.rlc_address);
        // Reads title, address and coordinates from mITEMModel, so a tap before the item has
        // loaded does nothing.
        mAddressRlc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITEMModel == null || mITEMModel.getData() == null) {
                    return;
                }
                Intent toMap = new Intent(SaleDetailActivity.this, MapActivity.class);
                toMap.putExtra("address_title", mITEMModel.getData().getTitle());
                toMap.putExtra("address_include", mITEMModel.getData().getStore_address());
                toMap.putExtra("address_lat", mITEMModel.getData().getStore_latitude());
                toMap.putExtra("address_lon", mITEMModel.getData().getStore_longitude());
                startActivity(toMap);

            }
        });
        // Header of the "maybe like" list, which getGoods hides when the like list is empty.
        maybeTitle = findViewById(R.id.activity_sale_detail_maybe_like_title);
    }

    /**
     * Converts density-independent pixels to pixels, adding 0.5 before the int cast so that
     * non-negative results round to nearest. At density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1,
     * which becomes 21.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Inverse of dip2px with the same rounding. At density 2.0, 31 px gives 15.5 + 0.5 = 16.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void initData() {
        // Handler created on the activity's thread.
        mHandler = new Handler();
        // userId and addressStr must be read before getGoods and addHistory build their URLs
        // below.
        usernameSp = SaleDetailActivity.this.getSharedPreferences("user_npt", MODE_PRIVATE);
        userId = usernameSp.getString("userId", "");
        addressStr = usernameSp.getString("address", "");
        Intent intent = getIntent();
        titleStr = intent.getStringExtra("title");
        // itemId must be set before getGoods and addHistory run, because both put it in their
        // query strings.
        itemId = intent.getIntExtra("itemid", 0);
        Log.d("01010101001--", titleStr);
        Log.d("01010101001--", String.valueOf(itemId));
        mTitleText.setText(titleStr);
        // Both requests are asynchronous and independent, so their responses can arrive in either
        // order.
        getGoods();
        addHistory(); //添加历史纪录
        mTestModel = new com.syvavel.ch.goshowerandroid.model.TestModel.DataBean();
        mDataBeans = new ArrayList<>();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the loaded item's own id, not the intent's itemId, to AllCommentActivity as
            // "goodsId".
            case R.id.activity_sale_detail_all_comment:
                //全部评论
                if (mITEMModel == null || mITEMModel.getData() == null) {
                    return;
                }
                Intent toAllComment = new Intent(this, AllCommentActivity.class);
                toAllComment.putExtra("goodsId", mITEMModel.getData().getId());
                startActivity(toAllComment);
                break;
            // Each bottom entry opens HomeActivity with a different home_aty string: home sends
            // "1", the cart entry sends "3" and the mine entry sends "4".
            case R.id.activity_sale_detail_bottom_linear_home:
                Intent toHome = new Intent(this, HomeActivity.class);
                toHome.putExtra("home_aty", "1");
                startActivity(toHome);
                break;
            case R.id.activity_sale_detail_bottom_linear_buy:
                Intent toBuy = new Intent(this, HomeActivity.class);
                toBuy.putExtra("home_aty", "3");
                startActivity(toBuy);
                break;
            case R.id.activity_sale_detail_bottom_mine:
                Intent toMine = new Intent(this, HomeActivity.class);
                toMine.putExtra("home_aty", "4");
                startActivity(toMine);
                break;
            // The cart and buy buttons share one popup; its argument only decides which request
            // the confirm button sends.
            case R.id.activity_sale_detail_bottom_add_car://添加到购物车
                addCarPopup(2);
                break;
            case R.id.activity_sale_detail_bottom_to_buy://弹出支付框
                addCarPopup(1);
                break;


        }
    }


    /**
     * Builds a fresh purchase popup on every call and overwrites popupWindow and popBuyAddView, so
     * toBuy and addBuyCar always read the quantity from, and close, the most recent popup. toAty 1
     * places an order; any other value adds to the cart. It reads mITEMModel, so it does nothing
     * until getGoods has stored a model with its data.
     */
    private void addCarPopup(final int toAty) {
        if (mITEMModel == null || mITEMModel.getData() == null) {
            return;
        }
        // Inflated without a parent, so the popup's width and height come from the PopupWindow
        // constructor below.
        View popView = View.inflate(this, R.layout.popup_buy, null);
        popBuyHead = popView.findViewById(R.id.popup_buy_head);
        popBuyName = popView.findViewById(R.id.popup_buy_name);
        popBuyPrice = popView.findViewById(R.id.popup_buy_price);
        popButTrue = popView.findViewById(R.id.popup_buy_true);
        popButTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toAty == 1) {
                    toBuy();
                } else {
                    addBuyCar();
                }

            }
        });
        popBuyAddView = popView.findViewById(R.id.popup_buy_add_view);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The popup spans the full screen width and wraps its content height.
        popupWindow = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup,
        // which runs PopupDismissListener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        Glide.with(popBuyHead.getContext()).load(mITEMModel.getData().getBuyimage()).into(popBuyHead);
        popBuyName.setText(mITEMModel.getData().getTitle());
        // The popup shows the rackrate field as the price, the same value as the main price line
        // on the page.
        popBuyPrice.setText("¥" + mITEMModel.getData().getRackrate());
        // Dims the activity window to half opacity while the popup is open. PopupDismissListener
        // puts it back to 1 when the popup closes.
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // Anchored to the bottom edge of the screen with no offset.
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupDismissListener());

    }

    //大图显示
    private void picPopup(String url) {
        View popView = View.inflate(this, R.layout.popwindow_full_pic, null);
        AutoRelativeLayout layout = popView.findViewById(R.id.popup_pic_rl);
        ImageView imageView = popView.findViewById(R.id.full_pic_img);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // A local variable, unlike the field used by addCarPopup, so opening a full picture does
        // not replace the purchase popup that toBuy and addBuyCar use.
        final PopupWindow popupWindow = new PopupWindow(popView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                popupWindow.dismiss();
            }
        });
        // Loads through the application context rather than the activity.
        Glide.with(getApplication()).load(url).into(imageView);
        // Uses the same half-opacity dim as the purchase popup; PopupDismissListener undoes it.
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupDismissListener());

    }


    /**
     * Sets the activity window's alpha through a local LayoutParams, leaving the lp field
     * untouched. 1 is fully opaque and 0.5 is the dim used by the popups.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Shared LayoutParams that addCarPopup, picPopup and getGoods each refresh from the window
     * before setting its alpha. Every popup overwrites it, so the last popup opened decides the
     * current dim.
     */
    public WindowManager.LayoutParams lp;

    /**
     * Attached to every popup in this class, so dismissing any of them restores full opacity, even
     * when another popup is still open.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Shows the toast_add_car layout as a long toast near the screen centre, shifted 12 px right
     * and 20 px down.
     */
    private void toastMessage(String titles, String messages) {
        View view = getLayoutInflater().inflate(R.layout.toast_add_car, null);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 12, 20);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();

    }

    /**
     * Reached only from the purchase popup's confirm button, which exists only after addCarPopup
     * has checked that mITEMModel and its data are present. The order parameter is
     * "itemId,quantity": item 42 with quantity 3 gives order=42,3.
     */
    private void toBuy() {
        String url = "https://api.shop.example/interfaces/Appcar/makeOrder?codeid=" + userId
                + "&" + "order=" + mITEMModel.getData().getId() + "," + popBuyAddView.getValue();
        //购买
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    Log.d("msg1111", msg);
                    // Code 1 means the order was created. The response's msg is then forwarded as
                    // the "order" extra to PayOrderActivity; any other code shows msg as a toast.
                    if (code == 1) {
                        Intent intent = new Intent(SaleDetailActivity.this, PayOrderActivity.class);
                        intent.putExtra("order", msg);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SaleDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Loads the item for itemId in the stored region. On code 1 it fills the page, sets up the
     * banner, comments, "others bought", "maybe like" and long-image sections, then builds and
     * opens a goods-detail popup. Any other code shows the response msg.
     */
    private void getGoods() {
        String url = "https://api.shop.example/interfaces/Appapi/getItem?" +
                "itemid=" + itemId + "&region=" + addressStr;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure the loading dialog is closed and a network error toast is shown;
                // mITEMModel stays null, so the buttons that need the item do nothing.
                closeDialog(loadingDialog);
                Toast.makeText(SaleDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final String response) {
                // Stops if the activity is already finishing, so no views or popups are touched
                // while it is being torn down.
                if (isFinishing()) {
                    return;
                }
                closeDialog(loadingDialog);

                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                // The model is assigned before the code check, so even a response with a non-1
                // code makes mITEMModel non-null for the click handlers.
                mITEMModel = gson.fromJson(reader, ITEMModel.class);
                if (mITEMModel.getCode() == 1) {
                    mItemAllCollegeName.setText(mITEMModel.getData().getTitle());
                    mActivitySaleDetailPrice.setText("¥" + mITEMModel.getData().getRackrate());
                    mActivitySaleDetailOldPrice.setText("¥" + mITEMModel.getData().getPrice());
                    mActivitySaleDetailKinds.setText(mITEMModel.getData().getClass_name());
                    mActivitySaleDetailTime.setText(mITEMModel.getData().getRemarks());
                    // getCount() is the number of buyers, shown in front of the "already bought"
                    // text.
                    mActivitySaleDetailSaleNum.setText(mITEMModel.getData().getCount() + "已购买");
                    jifenTv.setText("商品购买使用后赠送" + mITEMModel.getData().getIntegral() + "积分");
                    // The validity period is the start time and end time joined by a tilde.
                    canUseTime.setText(mITEMModel.getData().getTime() + "～" + mITEMModel.getData().getEndtime());
                    mActivitySaleDetailComment.setText("买家评论" + "(" + mITEMModel.getData().getComment().getCount() + ")");
                    mActivitySaleDetailCommentNum.setText("好评率" + mITEMModel.getData().getComment().getPercentage() + "%");
                    addressTv.setText(mITEMModel.getData().getStore_address());

                    // Wraps each showimg URL in a BannerItem from HotelDetailActivity so
                    // BannerView can page through them. An empty list gives an empty banner.
                    List<HotelDetailActivity.BannerItem> list = new ArrayList<>();
                    for (int i = 0; i < mITEMModel.getData().getShowimg().getList().size(); i++) {
                        HotelDetailActivity.BannerItem item = new HotelDetailActivity.BannerItem();
                        item.image = mITEMModel.getData().getShowimg().getList().get(i);
                        list.add(item);
                    }

                    mBannerView.setViewFactory(new BannerView.ViewFactory<HotelDetailActivity.BannerItem>() {
                        @Override
                        public View create(HotelDetailActivity.BannerItem bannerItem, final int position, ViewGroup container) {
                            ImageView iv = new ImageView(container.getContext());
                            Glide.with(container.getContext().getApplicationContext()).load(bannerItem.image).into(iv);
                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // position indexes the showimg list that built the banner
                                    // items, so the popup shows the same image that was tapped.
                                    // FLAG_FULLSCREEN is added after the popup opens and cleared
                                    // by picPopup's own tap handler.
                                    picPopup(mITEMModel.getData().getShowimg().getList().get(position));
                                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                                }
                            });
                            return iv;
                        }
                    });
                    // setDataList must follow setViewFactory so that every page is built by the
                    // factory above; start then begins automatic paging.
                    mBannerView.setDataList(list);
                    mBannerView.start();
                    //底部评论
                    mCommentAdapter = new CommentAdapter(mITEMModel.getData().getComment().getComment_list());
                    mCommentMyListview.setAdapter(mCommentAdapter);
                    mMoreBuyAdapter = new MoreBuyAdapter(mITEMModel.getData().getOtherbuy());
                    mActivitySaleDetailRecyclerView.setAdapter(mMoreBuyAdapter);//更多买家购买
                    // Each "others bought" entry opens a new SaleDetailActivity for that item,
                    // which then loads its own data.
                    mMoreBuyAdapter.setItemClickListener(new MoreBuyAdapter.MyItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent toSale = new Intent(SaleDetailActivity.this, SaleDetailActivity.class);
                            toSale.putExtra("title", mITEMModel.getData().getOtherbuy().get(position).getTitle());
                            // Passes the other item's id under "itemid", the extra that initData
                            // reads, so the new screen fetches that item.
                            toSale.putExtra("itemid", mITEMModel.getData().getOtherbuy().get(position).getId());
                            startActivity(toSale);
                        }
                    });
                    //可能喜欢的酒店
                    if (mITEMModel.getData().getLike().size() == 0) {
                        maybeTitle.setVisibility(View.GONE);
                    } else {
                        maybeTitle.setVisibility(View.VISIBLE);
                    }
                    mSaleDetailMaybeAdapter = new SaleDetailMaybeAdapter(mITEMModel.getData().getLike());
                    mMaybeListListView.setAdapter(mSaleDetailMaybeAdapter);
                    // Replaces the extra-less listener from initView. The tapped row's position
                    // indexes the same like list that feeds the adapter.
                    mMaybeListListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent toHotel = new Intent(SaleDetailActivity.this, HotelDetailActivity.class);
                            toHotel.putExtra("detail_title", mITEMModel.getData().getLike().get(position).getName());
                            toHotel.putExtra("sid", mITEMModel.getData().getLike().get(position).getId());
                            toHotel.putExtra("kinds", mITEMModel.getData().getLike().get(position).getClassX());
                            startActivity(toHotel);
                        }
                    });
                    //添加长图
                    autoImgLinear.removeAllViews();
                    for (int i = 0; i < mITEMModel.getData().getImagelist().getContent().size(); i++) {
                        ImageView imageView = new ImageView(SaleDetailActivity.this);
                        // WRAP_CONTENT keeps each image at the size Glide loads it.
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageView.setLayoutParams(params);
                        Glide.with(imageView.getContext()).load(mITEMModel.getData().getImagelist().getContent().get(i)).into(imageView);
                        autoImgLinear.addView(imageView);
                    }

                    //商品详情弹窗
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int width = dm.widthPixels;
                    // The detail popup is full width and two thirds of the screen height: on a
                    // 1920 px tall screen it is 1280 px.
                    int height = dm.heightPixels * 2 / 3;
                    View v = View.inflate(SaleDetailActivity.this, R.layout.dialog_goods_detail, null);
                    final PopupWindow popupWindow1 = new PopupWindow(v, width, height);
                    TextView title1 = v.findViewById(R.id.title_one);
                    TextView title2 = v.findViewById(R.id.title_two);
                    TextView one = v.findViewById(R.id.one);
                    TextView two = v.findViewById(R.id.two);
                    TextView three = v.findViewById(R.id.three);
                    TextView four = v.findViewById(R.id.four);
                    TextView five = v.findViewById(R.id.five);
                    TextView six = v.findViewById(R.id.six);
                    TextView seven = v.findViewById(R.id.seven);
                    TextView eight = v.findViewById(R.id.eight);
                    TextView 退改说明 = v.findViewById(R.id.退改说明);
                    TextView 日期说明 = v.findViewById(R.id.日期说明);
                    TextView 其他说明 = v.findViewById(R.id.其他说明);
                    TextView 入店保障 = v.findViewById(R.id.入店保障);
                    TextView 退改说明title = v.findViewById(R.id.退改说明title);
                    TextView 日期说明title = v.findViewById(R.id.日期说明title);
                    TextView 其他说明title = v.findViewById(R.id.其他说明title);
                    TextView 入店保障title = v.findViewById(R.id.入店保障title);
                    // The popup has its own copy of the bottom bar. These locals hide the fields
                    // of the same names and start the same HomeActivity screens as the page's own
                    // bar.
                    AutoLinearLayout mToHome = v.findViewById(R.id.activity_sale_detail_bottom_linear_home);
                    mToHome.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent toHome = new Intent(SaleDetailActivity.this, HomeActivity.class);
                            toHome.putExtra("home_aty", "1");
                            startActivity(toHome);
                        }
                    });
                    AutoLinearLayout mToBuyCar = v.findViewById(R.id.activity_sale_detail_bottom_linear_buy);
                    mToBuyCar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent toHome = new Intent(SaleDetailActivity.this, HomeActivity.class);
                            toHome.putExtra("home_aty", "3");
                            startActivity(toHome);
                        }
                    });

                    AutoLinearLayout mToMine = v.findViewById(R.id.activity_sale_detail_bottom_mine);
                    mToMine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent toHome = new Intent(SaleDetailActivity.this, HomeActivity.class);
                            toHome.putExtra("home_aty", "4");
                            startActivity(toHome);
                        }
                    });

                    // The popup's cart and buy buttons open the purchase popup on top of this one.
                    // That call sets the window alpha to 0.5 and replaces the detail popup's 0.9.
                    AutoRelativeLayout addCar = v.findViewById(R.id.activity_sale_detail_bottom_add_car);
                    addCar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addCarPopup(2);
                        }
                    });
                    AutoRelativeLayout toBuy = v.findViewById(R.id.activity_sale_detail_bottom_to_buy);
                    toBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addCarPopup(1);
                        }
                    });
                    // When auto is 1, the refund and usage badges are shown. The badge check below
                    // tests refund only for null, while the refund section further down uses
                    // TextUtils.isEmpty, so an empty refund string still shows "随时退" but hides the
                    // refund section.
                    if (mITEMModel.getData().getExplain().getAuto() == 1) {
                        one.setVisibility(View.VISIBLE);
                        two.setVisibility(View.VISIBLE);
                        three.setVisibility(View.VISIBLE);
                        if (mITEMModel.getData().getExplain().getRefund() != null) {
                            one.setText("随时退");
                            two.setVisibility(View.VISIBLE);
                            three.setText("已售" + mITEMModel.getData().getCount() + "份");
                            // Type 0 means use immediately and 1 means book in advance; for any
                            // other type, the second badge keeps the layout's own text.
                            if (mITEMModel.getData().getExplain().getType() == 0) {
                                two.setText("随买随用");
                            } else if (mITEMModel.getData().getExplain().getType() == 1) {
                                two.setText("需提前预约");
                            }
                        } else if (mITEMModel.getData().getExplain().getRefund() == null) {
                            one.setVisibility(View.GONE);
                            two.setVisibility(View.GONE);
                            three.setText("已售" + mITEMModel.getData().getCount() + "份");
                        }
                    } else {
                        one.setVisibility(View.GONE);
                        two.setVisibility(View.GONE);
                        three.setText("已售" + mITEMModel.getData().getCount() + "份");
                    }
                    title1.setText("¥" + mITEMModel.getData().getRackrate());
                    title2.setText(mITEMModel.getData().getTitle());
                    four.setText("商品购买使用后赠送" + mITEMModel.getData().getIntegral() + "积分");
                    five.setText(mITEMModel.getData().getExplain().getInclude());
                    six.setText(mITEMModel.getData().getTime() + "-" + mITEMModel.getData().getEndtime());
                    seven.setText(mITEMModel.getData().getDescribe());
                    eight.setText(mITEMModel.getData().getRemarks());

                    Log.d("1133113311", mITEMModel.getData().getExplain().getRefund() + "aa");
                    //共同说明
                    if (!TextUtils.isEmpty(mITEMModel.getData().getExplain().getRefund())) {
                        退改说明.setText(mITEMModel.getData().getExplain().getRefund());
                    } else {
                        退改说明.setVisibility(View.GONE);
                        退改说明title.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mITEMModel.getData().getExplain().getDisable())) {
                        日期说明.setText(mITEMModel.getData().getExplain().getDisable());
                    } else {
                        日期说明title.setVisibility(View.GONE);
                        日期说明.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mITEMModel.getData().getExplain().getRemarks())) {
                        其他说明.setText(mITEMModel.getData().getExplain().getRemarks());
                    } else {
                        其他说明title.setVisibility(View.GONE);
                        其他说明.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mITEMModel.getData().getExplain().getEnsure())) {
                        入店保障.setText(mITEMModel.getData().getExplain().getEnsure());
                    } else {
                        入店保障title.setVisibility(View.GONE);
                        入店保障.setVisibility(View.GONE);
                    }

                    // The close control dismisses only this detail popup, which then restores full
                    // opacity through PopupDismissListener.
                    TextView cha = v.findViewById(R.id.cha);
                    cha.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow1.dismiss();
                        }
                    });
                    popupWindow1.setFocusable(true);
                    popupWindow1.setOutsideTouchable(true);
                    // A lighter dim (0.9) than the purchase and picture popups use.
                    lp = getWindow().getAttributes();
                    lp.alpha = 0.9f;
                    getWindow().setAttributes(lp);
                    // The detail popup opens by itself each time a successful item response
                    // arrives.
                    popupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    popupWindow1.setOnDismissListener(new PopupDismissListener());


                } else {
                    Toast.makeText(SaleDetailActivity.this, "" + mITEMModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Adds the chosen quantity of the loaded item to the user's cart. It is reached only from the
     * purchase popup's confirm button, so mITEMModel and popBuyAddView are already set.
     */
    private void addBuyCar() {
        String url = "https://api.shop.example/interfaces/Appcar/itemInCar?codeid=" + userId + "&itemid=" + mITEMModel.getData().getId() + "&count=" + popBuyAddView.getValue();
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(final String response) {

                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mITEMINCARModel = gson.fromJson(reader, ITEMINCARModel.class);
                // On code 1 a toast is shown and the current purchase popup is dismissed, which
                // restores opacity. Otherwise the popup stays open and the response msg is shown.
                if (mITEMINCARModel.getCode() == 1) {
                    toastMessage("加入购物车成功", "");
                    popupWindow.dismiss();

                } else {
                    Toast.makeText(SaleDetailActivity.this, "" + mITEMINCARModel.getMsg(), Toast.LENGTH_SHORT).show();
                }


            }
        });
    }


    /**
     * Records this item id (bid) in the user's browsing history. It is sent once from initData
     * alongside getGoods, and on success only a log line is written.
     */
    private void addHistory() {
        String url =
                "https://api.shop.example/interfaces/Appcar/addHistory?uid=" + userId + "&bid=" + itemId;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(final String response) {

                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mADDHISTORYModel = gson.fromJson(reader, ADDHISTORYModel.class);
                if (mADDHISTORYModel.getCode() == 1) {
                    Log.d("zuji", "====");

                } else {
                    Toast.makeText(SaleDetailActivity.this, "" + mADDHISTORYModel.getMsg(), Toast.LENGTH_SHORT).show();
                }


            }
        });
    }


    /**
     * The dialog shown by createLoadingDialog and closed by getGoods. It is reassigned on each
     * createLoadingDialog call.
     */
    private Dialog loadingDialog;

    /**
     * 得到自定义的progressDialog
     */
    public Dialog createLoadingDialog(Context context, String msg) {

        // The local lp below hides the lp field, so sizing this dialog does not change the
        // activity window's dim.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_loading_view);// 加载布局
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息

        loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog

        // The back key can cancel the dialog, but a touch outside it cannot.
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);// 点击外面不可以取消dialog
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局



        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);

        // Shown as soon as it is created; callers do not need to call show themselves.
        loadingDialog.show();

        return loadingDialog;

    }

    /**
     * 关闭dialog
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns false, reporting the key as not handled here.
        // System.gc only requests a collection, and all other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                System.gc();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
