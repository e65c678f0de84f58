/*
 * Shows the detail page of one shop, picked by the "sid" intent extra, with its title taken from
 * "detail_title". initLayout creates and shows a loading dialog first. initData reads the saved
 * city and, when sid is non-zero, calls getShopActivityList. That callback fills the banner, name,
 * score, category, address and activity list from the first data entry, then chains
 * getLikeItemList with that entry's classid to fill the recommendation grid. mShopItemData and
 * mLikeData, set by these callbacks, are read later by the map, list-row and grid click listeners.
 * Tapping a banner image opens a full-screen popup that dims the window until it is dismissed.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.adapter.HotelAdapter;
import com.syvavel.ch.goshowerandroid.adapter.ShopDetailMyListviewAdapter;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.LIKEITEMModel;
import com.syvavel.ch.goshowerandroid.model.SHOPITEMModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.view.MyGridView;
import com.syvavel.ch.goshowerandroid.view.MyListView;
import com.syvavel.ch.goshowerandroid.view.MyRatingBar;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import ezy.ui.view.BannerView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class HotelDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private BannerView mBannerView;
    private TextView mActivityHotelDetailNumber;
    private MyRatingBar mActivityHotelDetailRatingbar;
    private TextView mActivityHotelDetailKinds;
    private AutoLinearLayout mActivityHotelDetailShare;
    private ImageView mDingweiPic;
    private AutoRelativeLayout mActivityHotelDetailDwRlc;
    private MyListView mActivityHotelDetailLv;
    /**
     * Set inside createLoadingDialog, which both assigns this field and returns the same dialog.
     */
    private Dialog loadingDialog;
    private SharedPreferences usernameSp;
    private String addressStr;
    private String titleStr;
    private String kindsStr;
    /**
     * 0 means the extra was missing, because getIntExtra falls back to 0; no request is made then.
     */
    private int sid;
    private SHOPITEMModel mSHOPITEMModel;
    /**
     * Null until getShopActivityList succeeds; index 0 is the shop this page shows.
     */
    private List<SHOPITEMModel.DataBean> mShopItemData;
    private ShopDetailMyListviewAdapter mShopDetailMyListviewAdapter;
    private List<SHOPITEMModel.DataBean.ActivityBean> mActivityData;
    private TextView mActivityHotelDetailTitle;
    private MyGridView mGridView;
    private LIKEITEMModel mLIKEITEMModel;
    private List<LIKEITEMModel.DataBean> mLikeData;
    private HotelAdapter mHotelAdapter;
    /**
     * Window attributes held while picPopup dims the screen; backgroundAlpha reads its own copy to
     * restore them.
     */
    private WindowManager.LayoutParams lp;
    private TextView mAddress;
    private static final String TAG = "HotelDetailActivity";

    @Override
    public int initLayout() {
        // The loading dialog is created and shown before the layout is set, so it covers the first
        // request. It is closed when either request returns code 1 or fails.
        loadingDialog = createLoadingDialog(this, "正在加载.....");
        return R.layout.activity_hotel_detail;
    }

    @Override
    public void initView() {
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleText.setOnClickListener(this);
        mBannerView = (BannerView)findViewById(R.id.activity_hotel_detail_banner);
        mActivityHotelDetailTitle = (TextView)findViewById(R.id.activity_hotel_detail_title);
        mActivityHotelDetailTitle.setOnClickListener(this);
        mActivityHotelDetailRatingbar = (MyRatingBar)findViewById(R.id.activity_hotel_detail_ratingbar);
        mActivityHotelDetailRatingbar.setOnClickListener(this);
        mActivityHotelDetailNumber = (TextView)findViewById(R.id.activity_hotel_detail_number);
        mActivityHotelDetailNumber.setOnClickListener(this);
        mActivityHotelDetailKinds = (TextView)findViewById(R.id.activity_hotel_detail_kinds);
        mActivityHotelDetailKinds.setOnClickListener(this);
        mActivityHotelDetailShare = (AutoLinearLayout)findViewById(R.id.activity_hotel_detail_share);
        mActivityHotelDetailShare.setOnClickListener(this);
        mDingweiPic = (ImageView)findViewById(R.id.dingwei_pic);
        mDingweiPic.setOnClickListener(this);
        mActivityHotelDetailDwRlc = (AutoRelativeLayout)findViewById(R.id.activity_hotel_detail_dw_rlc);
        mActivityHotelDetailDwRlc.setOnClickListener(this);
        mActivityHotelDetailLv = (MyListView)findViewById(R.id.activity_hotel_detail_lv);
        mGridView = (MyGridView)findViewById(R.id.activity_hotel_detail_grid);
        mGridView.setFocusable(false);//设置取消焦点

        mAddress = (TextView)findViewById(R.id.activity_hotel_detail_address);
        mAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShopItemData == null) {
                    return;
                }
                Intent toMap = new Intent(HotelDetailActivity.this,MapActivity.class);
                // Reads the first shop entry, which exists only after getShopActivityList has
                // succeeded; before that the tap does nothing.
                toMap.putExtra("address_title",mShopItemData.get(0).getName());
                toMap.putExtra("address_include",mShopItemData.get(0).getAddress());
                toMap.putExtra("address_lat",mShopItemData.get(0).getLatitude());
                toMap.putExtra("address_lon",mShopItemData.get(0).getLongitude());
                startActivity(toMap);
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mLikeData directly, the same list HotelAdapter was built
                // from, so grid cells and entries line up.
                Intent toSale = new Intent(HotelDetailActivity.this,SaleDetailActivity.class);
                toSale.putExtra("title",mLikeData.get(i).getBargain_title());
                toSale.putExtra("itemid",mLikeData.get(i).getBargain_id());
                startActivity(toSale);
            }
        });

        mActivityHotelDetailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row i indexes the first shop's activity list, the same list given to
                // ShopDetailMyListviewAdapter as mActivityData.
                Intent toSale = new Intent(HotelDetailActivity.this,SaleDetailActivity.class);
                toSale.putExtra("title",mShopItemData.get(0).getActivity().get(i).getBargain_title());
                toSale.putExtra("itemid",mShopItemData.get(0).getActivity().get(i).getBargain_id());
                startActivity(toSale);
            }
        });

    }

    @Override
    public void initData() {
        usernameSp = getSharedPreferences("user_npt", MODE_PRIVATE);
        // The city is used only by getLikeItemList's URL.
        addressStr = usernameSp.getString("address", "");
        //获取传递过来的值
        Intent intent = getIntent();
        titleStr = intent.getStringExtra("detail_title");
        sid = intent.getIntExtra("sid",0);
        kindsStr = intent.getStringExtra("kinds");
        // A null or empty title gives a blank title bar.
        if (!TextUtils.isEmpty(titleStr)){
            mTitleText.setText(titleStr);
        }else {
            mTitleText.setText("");
        }

        //网络请求商品列表
        if (sid != 0){
            // When sid is 0, no callback runs closeDialog, so the loading dialog stays until the
            // back key cancels it, which setCancelable(true) allows.
            getShopActivityList();
        }else {
            Toast.makeText(this,"数据异常",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View view) {
        // Only the back arrow has a case; every other registered view lands here without a
        // matching case.
        switch (view.getId()){
            //标题返回
            case R.id.title_fanhui:
                finish();
                break;
        }
    }
    /**
     * Makes a ListView tall enough to show every row: each row view is built, measured with an
     * unspecified spec, and its height added, then a divider is added between each pair of rows.
     * For 3 rows of 100 px with a 2 px divider the height is 300 + 2 * 2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight() 获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Restores full window opacity whenever the image popup closes, whether by the image tap, an
     * outside touch or the back key.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {

            backgroundAlpha(1f);
        }
    }

    private void getShopActivityList(){
        String urlItem = "https://api.example/interfaces/Appapi/getShopItem?sid="
                +sid;
        Log.d("1_url",urlItem);
        // First of two chained requests; the second needs this reply's classid.
        OkHttpClientManager.getAsyn(urlItem, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog(loadingDialog);
                Toast.makeText(HotelDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mSHOPITEMModel = gson.fromJson(reader,SHOPITEMModel.class);
                if (mSHOPITEMModel.getCode() == 1){
                    closeDialog(loadingDialog);
                    mShopItemData = mSHOPITEMModel.getData();
                    // The activity list comes from entry 0 only; other entries in data are not
                    // shown.
                    mActivityData = mSHOPITEMModel.getData().get(0).getActivity();

                    mShopDetailMyListviewAdapter = new ShopDetailMyListviewAdapter(mActivityData);
                    mActivityHotelDetailLv.setAdapter(mShopDetailMyListviewAdapter);

                    //轮播图数据处理
                    List<BannerItem> banners = new ArrayList<>();
                    // One BannerItem per image of the first entry, with only image set; title
                    // stays null.
                    for (int i=0;i<mShopItemData.get(0).getImglist().size();i++){
                        BannerItem item = new BannerItem();
                        item.image = mShopItemData.get(0).getImglist().get(i).getSimage_path();
                        banners.add(item);
                    }
                    // Each banner page is an ImageView loaded by Glide with the application
                    // context. The click uses position to look up the image path again in
                    // mShopItemData, which matches because banners was built from that list in the
                    // same order.
                    mBannerView.setViewFactory(new BannerView.ViewFactory<BannerItem>() {
                        @Override
                        public View create(BannerItem item, final int position, ViewGroup container) {
                            ImageView iv = new ImageView(container.getContext());
                            Glide.with(container.getContext().getApplicationContext())
                                    .load(item.image)
                                    .into(iv);
                            //轮播图片点击事件
                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //显示全屏图片的pop
                                    picPopup(mShopItemData.get(0).getImglist().get(position).getSimage_path());
                                    //设置全屏
                                    HotelDetailActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                }
                            });
                            return iv;
                        }
                    });
                    mBannerView.setDataList(banners);
                    mBannerView.start();

                    //设置其他数据
                    mActivityHotelDetailTitle.setText(mShopItemData.get(0).getName());
                    // The score drives both the star display and the text label, shown as the
                    // score followed by 分.
                    mActivityHotelDetailRatingbar.setStar(mShopItemData.get(0).getScore());
                    // setOnClickListener in initView made the bar clickable; this call clears that
                    // state again, so it has to come after initView.
                    mActivityHotelDetailRatingbar.setClickable(false);
                    mActivityHotelDetailNumber.setText(mShopItemData.get(0).getScore()+"分");
                    mActivityHotelDetailKinds.setText(mShopItemData.get(0).getClassX());
                    mAddress.setText(mShopItemData.get(0).getAddress());

                    //获取推荐商品列表
                    getLikeItemList(mShopItemData.get(0).getClassid());
                }else {
                    Toast.makeText(HotelDetailActivity.this,
                            ""+mSHOPITEMModel.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //获取推荐的商品列表
    private void getLikeItemList(int classid){
        // num=6 asks for six recommended items for this shop and category in the saved city.
        String urlLikeItem = "https://api.example/interfaces/Appapi/getLikeItem?sid="
                +sid+"&classid="+classid+"&num=6&city="+addressStr;
        Log.d("1_url",urlLikeItem);
        OkHttpClientManager.getAsyn(urlLikeItem, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog(loadingDialog);
                Toast.makeText(HotelDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mLIKEITEMModel = gson.fromJson(reader,LIKEITEMModel.class);
                if (mLIKEITEMModel.getCode() == 1){
                    // closeDialog dismisses only if the dialog is still showing, so calling it
                    // again after the first request closed it does nothing.
                    closeDialog(loadingDialog);
                    mLikeData = mLIKEITEMModel.getData();
                    mHotelAdapter = new HotelAdapter(mLikeData);
                    mGridView.setAdapter(mHotelAdapter);
                }else {
                    Toast.makeText(HotelDetailActivity.this,
                            ""+mLIKEITEMModel.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds one banner page's data; toString returns the title, which is null for the items built
     * here.
     */
    public static class BannerItem {
        public String title;
        public String image;

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * 得到自定义的progressDialog
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        //加载布局，得到下面的整个布局，id为dialog_loading_view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);// 加载布局
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字

        tipTextView.setText(msg);// 设置加载信息
        //先得到dialog
        loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        //调用setCancelable(false)之后，不能通过back按键取消，但是可以通过dismiss()方法取消
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        //点击window以外的地方不消失
        loadingDialog.setCanceledOnTouchOutside(false);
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
        loadingDialog.show();
        return loadingDialog;
    }
    /**
     * 关闭加载dialog
     */
    public void closeDialog(Dialog dialog) {
        // Null and showing checks let the request callbacks call this any number of times.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //显示大图片的popwindow
    private void picPopup(String picurl){

        View popView = View.inflate(this, R.layout.popwindow_full_pic, null);
        AutoRelativeLayout autoRelativeLayout = (AutoRelativeLayout)popView.findViewById(R.id.popup_pic_rl);
        ImageView imageView = (ImageView)popView.findViewById(R.id.full_pic_img);

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Width and height come from display metrics, so the popup covers the whole screen in
        // pixels.
        final PopupWindow popupWindow = new PopupWindow(popView, screenWidth,screenHeight);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        autoRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置不全屏
                HotelDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                popupWindow.dismiss();
            }
        });
        //加载预览图片
        Glide.with(getApplication()).load(picurl).into(imageView);

        // Dims the activity window to 0.5 alpha behind the popup. PopupDismissListener sets it
        // back to 1 on any dismissal.
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;//设置屏幕透明度0.0f~1.0f(完全透明~完全不透明)，可造成背景变暗的效果
        getWindow().setAttributes(lp);

        // The dismiss listener is attached after showing; it only needs to be in place before the
        // popup closes.
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        //popupwindow消失的监听
        popupWindow.setOnDismissListener(new PopupDismissListener());


    }

    //设置屏幕的透明度方法
    public void backgroundAlpha(float bgAlpha) {
        // Applies bgAlpha to the activity window, from 0 (fully transparent) to 1 (fully opaque);
        // picPopup sets 0.5 and PopupDismissListener passes 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
