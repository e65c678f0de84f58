/*
 * Builds the user's profile screen. When its view is created it reads the saved account fields
 * from the "user_npt" preferences and the saved region from "address_name", binds the views, and
 * shows the name, avatar, code and cache size. It then fetches a list of suggested places for that
 * region over HTTP. The fragment is the single click listener for its entries: each tap opens
 * another screen, starts the call confirmation, clears the cache, or logs out. The preferences
 * editor created in onCreateView is reused by the logout branch. List item taps read back the list
 * stored by the network callback.
 */
package com.syvavel.ch.goshowerandroid.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.activity.HotelDetailActivity;
import com.syvavel.ch.goshowerandroid.activity.JiFenActivity;
import com.syvavel.ch.goshowerandroid.activity.LoginActivity;
import com.syvavel.ch.goshowerandroid.activity.OldPhoneActivity;
import com.syvavel.ch.goshowerandroid.activity.OrderActivity;
import com.syvavel.ch.goshowerandroid.activity.TicketActivity;
import com.syvavel.ch.goshowerandroid.activity.TuiGuangMaActivity;
import com.syvavel.ch.goshowerandroid.activity.ZuJiActivity;
import com.syvavel.ch.goshowerandroid.adapter.HomeLvAdapter;
import com.syvavel.ch.goshowerandroid.adapter.LIKEBUYAdapter;
import com.syvavel.ch.goshowerandroid.model.HomeLvModel;
import com.syvavel.ch.goshowerandroid.model.LIKEBUYModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.pingjia.PingJiaActivity;
import com.syvavel.ch.goshowerandroid.utils.IntentUtil;
import com.syvavel.ch.goshowerandroid.utils.MyDataCleanManager;
import com.syvavel.ch.goshowerandroid.view.CircleView;
import com.syvavel.ch.goshowerandroid.view.MyListView;
import com.syvavel.ch.goshowerandroid.view.ShimmerFrameLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.StringReader;
import java.util.List;

/**
 * Registering itself as View.OnClickListener lets one onClick method handle every entry by
 * switching on the clicked view's id.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TextView mFragmentMineName;
    private ShimmerFrameLayout mShimmerFrameLayout;
    private AutoLinearLayout mFragmentMinePiao, mFragmentMineDingdan,
            mFragmentMineDaifukuan, mFragmentMineDaipingjia, mFragmentMineJifen;
    private ImageView mTuiguangmaImg, mZujiImg, mBangdingImg, mKefuImg,mRlcOneKuohao;
    private AutoRelativeLayout mFragmentMineTuiguangma, mFragmentMineZuji,
            mFragmentMineBangding, mFragmentMineKefu, mFragmentMineClean,
            mFragmentMineExit;
    private MyListView mFragmentMineMaybeListview;
    private RoundedImageView mHeadImg;
    private CircleView mFragmentMineHead;
    /**
     * Holds the formatted cache size for sizeTv; if measuring throws, it keeps its previous value,
     * which is blank on the first run.
     */
    private String dataSize = "";

    private HomeLvAdapter mHomeLvAdapter;
    private List<HomeLvModel.DataBean> mHomeLvModel;
    private List<LIKEBUYModel.DataBean> mLikeData;
    private LIKEBUYModel mLIKEBUYModel;
    private LIKEBUYAdapter mLIKEBUYAdapter;
    private TextView sizeTv, codeTv;
    private View mView;
    /**
     * Opened in onCreateView, and editor is created from it there, so logging out clears exactly
     * this preferences file.
     */
    private SharedPreferences readInfo;
    private SharedPreferences.Editor editor;

    private SharedPreferences addressSp;
    /**
     * These are copies of the stored preferences, read once per onCreateView; later changes to the
     * preferences are not shown until the view is created again.
     */
    private String userName = "";
    private String userHeadImg = "";
    private int userIntegral = 0;
    private int userIdentity = 0;
    private String userCode = "";
    private String addressStr = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // the container; the fragment machinery attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_mine, null);

        readInfo = getActivity().getSharedPreferences("user_npt",
                Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings and zero, so without saved data the name and
        // code show blank.
        userCode = readInfo.getString("userCode", "");
        userName = readInfo.getString("userName", "");
        userHeadImg = readInfo.getString("userHeadImg", "");
        userIntegral = readInfo.getInt("userIntegral", 0);
        userIdentity = readInfo.getInt("userIdentity", 0);
        editor = readInfo.edit();

        addressSp = getActivity().getSharedPreferences(
                "address_name", Context.MODE_PRIVATE);
        // The saved region becomes the query parameter of the suggestion request in getLikeBuy.
        addressStr = addressSp.getString("address", "");

        // The preferences must be read first because initData displays them, and initView must run
        // before initData because it fills the view fields that initData writes to.
        initView(mView);
        initData();
        return mView;
    }

    private void initView(View mView) {

        mHeadImg = ((RoundedImageView) mView.findViewById(R.id.fragment_mine_head));
        mFragmentMineName = (TextView) mView.findViewById(R.id.fragment_mine_name);

        mShimmerFrameLayout = (ShimmerFrameLayout) mView.findViewById(R.id.shimmer_frame_layout);

        mFragmentMinePiao = (AutoLinearLayout) mView.findViewById(R.id.fragment_mine_piao);
        mFragmentMinePiao.setOnClickListener(this);

        mFragmentMineDingdan = (AutoLinearLayout) mView.findViewById(R.id.fragment_mine_dingdan);
        mFragmentMineDingdan.setOnClickListener(this);

        mFragmentMineDaifukuan = (AutoLinearLayout) mView.findViewById(R.id.fragment_mine_daifukuan);
        mFragmentMineDaifukuan.setOnClickListener(this);

        mFragmentMineDaipingjia = (AutoLinearLayout) mView.findViewById(R.id.fragment_mine_daipingjia);
        mFragmentMineDaipingjia.setOnClickListener(this);

        mFragmentMineJifen = (AutoLinearLayout) mView.findViewById(R.id.fragment_mine_jifen);
        mFragmentMineJifen.setOnClickListener(this);

        mTuiguangmaImg = (ImageView) mView.findViewById(R.id.tuiguangma_img);
        mRlcOneKuohao = (ImageView) mView.findViewById(R.id.rlc_one_kuohao);
        mFragmentMineTuiguangma = (AutoRelativeLayout) mView.findViewById(R.id.fragment_mine_tuiguangma);
        mFragmentMineTuiguangma.setOnClickListener(this);

        mZujiImg = (ImageView) mView.findViewById(R.id.zuji_img);
        mFragmentMineZuji = (AutoRelativeLayout) mView.findViewById(R.id.fragment_mine_zuji);
        mFragmentMineZuji.setOnClickListener(this);

        mBangdingImg = (ImageView) mView.findViewById(R.id.bangding_img);
        mFragmentMineBangding = (AutoRelativeLayout) mView.findViewById(R.id.fragment_mine_bangding);
        mFragmentMineBangding.setOnClickListener(this);

        mKefuImg = (ImageView) mView.findViewById(R.id.kefu_img);
        mFragmentMineKefu = (AutoRelativeLayout) mView.findViewById(R.id.fragment_mine_kefu);
        mFragmentMineKefu.setOnClickListener(this);

        mFragmentMineMaybeListview = (MyListView) mView.findViewById(R.id.fragment_mine_maybe_listview);

        // No listener is set on this row; cache clearing runs from a tap on sizeTv instead.
        mFragmentMineClean = (AutoRelativeLayout) mView.findViewById(R.id.fragment_mine_clean);

        mFragmentMineExit = (AutoRelativeLayout) mView.findViewById(R.id.fragment_mine_exit);
        mFragmentMineExit.setOnClickListener(this);

        sizeTv = (TextView) mView.findViewById(R.id.clean_cache_size);
        sizeTv.setOnClickListener(this);

        codeTv = (TextView) mView.findViewById(R.id.fragment_mine_code);
    }


    @Override
    public void onClick(View v) {
        // Ids without a case here, such as the clean row, fall through and do nothing.
        switch (v.getId()) {
            case R.id.fragment_mine_piao:
                IntentUtil.showIntent(getActivity(), TicketActivity.class);
                break;
            // Both order entries open OrderActivity with a title and a "pager" index: 0 for all
            // orders and 1 for the awaiting-payment list.
            case R.id.fragment_mine_dingdan:
                Intent toOrder = new Intent(getActivity(), OrderActivity.class);
                toOrder.putExtra("title_name", "我的订单");
                toOrder.putExtra("pager",0);
                startActivity(toOrder);
                break;
            case R.id.fragment_mine_daifukuan:
                Intent toDaiFk = new Intent(getActivity(), OrderActivity.class);
                toDaiFk.putExtra("title_name", "待付款");
                toDaiFk.putExtra("pager",1);
                startActivity(toDaiFk);
                break;
            case R.id.fragment_mine_daipingjia:
                IntentUtil.showIntent(getActivity(), PingJiaActivity.class);
                break;
            case R.id.fragment_mine_jifen:
                IntentUtil.showIntent(getActivity(), JiFenActivity.class);
                break;
            case R.id.fragment_mine_tuiguangma:
                IntentUtil.showIntent(getActivity(), TuiGuangMaActivity.class);
                break;
            case R.id.fragment_mine_zuji:
                IntentUtil.showIntent(getActivity(), ZuJiActivity.class);
                break;
            case R.id.fragment_mine_bangding:
                IntentUtil.showIntent(getActivity(), OldPhoneActivity.class);
                break;
            case R.id.fragment_mine_kefu:
                callPhoneDialog();
                break;
            case R.id.clean_cache_size:
                // After clearing, the label is set straight to "0.0B" rather than measured again,
                // so it assumes the clear removed everything.
                MyDataCleanManager.clearAllCache(getActivity()
                        .getApplicationContext());
                sizeTv.setText("0.0B");
                break;
            case R.id.fragment_mine_exit:
                // clear() removes every key in "user_npt", not only login data; apply() writes in
                // the background, and the login screen is started right after.
                editor.clear();
                editor.apply();
                IntentUtil.showIntent(getActivity(), LoginActivity.class);
                break;
        }
    }

    private void initData() {
        // The empty case sets blank text explicitly, so the label is always overwritten.
        if (!TextUtils.isEmpty(userName)) {
            mFragmentMineName.setText(userName);
        } else {
            mFragmentMineName.setText("");
        }
        // Glide loads the stored avatar URL into the rounded image and shows the touxiang mipmap
        // if that load fails.
        Glide.with(getActivity()).load(userHeadImg)
                .error(R.mipmap.touxiang)
                .into(mHeadImg);

        codeTv.setText(userCode);

        // getTotalCacheSize may throw; the exception is only printed, and the label then shows
        // whatever dataSize already held.
        try {
            dataSize = MyDataCleanManager
                    .getTotalCacheSize(getActivity()
                            .getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sizeTv.setText(dataSize);

        // The request is started last, after the local fields are shown, so the profile appears
        // without waiting for the network.
        getLikeBuy();
    }

    /**
     * The user confirms first, because ACTION_CALL places the call directly instead of opening the
     * dialer. It needs the CALL_PHONE permission; while that is not granted, confirming asks for it
     * instead, and the next confirm places the call.
     */
    private void callPhoneDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity());
        normalDialog.setTitle("确认拨打电话?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The permission is checked each time the user confirms; request code 1
                        // identifies this request in the permission result.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                            return;
                        }
                        // An ACTION_CALL intent with a tel: URI dials the number directly.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:"+"4000000000"));
                        startActivity(intent);
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.show();
    }

    private void getLikeBuy() {
        // addressStr is appended as is to the regoin query parameter.
        String url = "https://app.example/interfaces/Appuser/getLikeBuy?regoin=" + addressStr;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The response may arrive after the fragment has detached. getActivity() then
                // returns null, which would break the Toast and the Intent, so the response is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                // The body is parsed from a JsonReader over a StringReader into a LIKEBUYModel.
                JsonReader reader = new JsonReader(new StringReader(response));
                mLIKEBUYModel = gson.fromJson(reader, LIKEBUYModel.class);
                // Code 1 counts as success. Each successful response replaces mLikeData and
                // installs a new adapter built from that same list.
                if (mLIKEBUYModel.getCode() == 1) {
                    mLikeData = mLIKEBUYModel.getData();
                    mLIKEBUYAdapter = new LIKEBUYAdapter(mLikeData);
                    mFragmentMineMaybeListview.setAdapter(mLIKEBUYAdapter);
                    mFragmentMineMaybeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Position i indexes mLikeData directly, which holds because the
                            // adapter was built from that list. The name, id and class go to the
                            // detail screen as the extras detail_title, sid and kinds.
                            Intent toDetail = new Intent(getActivity(), HotelDetailActivity.class);
                            toDetail.putExtra("detail_title", mLikeData.get(i).getName());
                            toDetail.putExtra("sid", mLikeData.get(i).getId());
                            toDetail.putExtra("kinds", mLikeData.get(i).getClassX());

                            startActivity(toDetail);
                        }
                    });
                } else {
                    // Any other code shows the server message; concatenating "" turns a null
                    // message into the text "null" instead of passing null to makeText.
                    Toast.makeText(getActivity(), mLIKEBUYModel.getMsg()+"", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

}
