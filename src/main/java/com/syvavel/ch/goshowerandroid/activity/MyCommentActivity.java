/*
 * Shows the user's own comment on one bought line. initView binds the image, name, display-only
 * rating bar, text, picture row and time. initData fetches Url.MYCOMMENT with the goodsId extra
 * appended. On code 1 the response's image, title, grade, content and time fill those views, and
 * one square ImageView per picture URL is added to the picture row and loaded with Glide; other
 * codes show the server's msg.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.MYCOMMENTModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.utils.Url;
import com.syvavel.ch.goshowerandroid.view.MyRatingBar;
import com.squareup.okhttp.Request;

import java.io.StringReader;
import java.util.List;

/**
 * 查看评价: the user's own comment on one bought line (the "goodsId" extra, a comlist row id).
 */
public class MyCommentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private ImageView mHeadImg;
    private TextView mNameTv;
    private MyRatingBar mRatingBar;
    private TextView mContentTv;
    private LinearLayout mPicLinear;
    private TextView mTimeTv;
    private MYCOMMENTModel mMYCOMMENTModel;
    /**
     * Defaults to 0 when the extra is absent, and the value is appended to the URL either way.
     */
    private int goodsId = 0;

    @Override
    public int initLayout() {
        return R.layout.activity_my_comment;
    }

    @Override
    public void initView() {
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleText.setText("我的评价");
        mHeadImg = (ImageView) findViewById(R.id.activity_my_comment_head);
        mNameTv = (TextView) findViewById(R.id.activity_my_comment_name);
        mRatingBar = (MyRatingBar) findViewById(R.id.activity_my_comment_ratingbar);
        // Only shows the grade.
        mRatingBar.setClickable(false);
        mContentTv = (TextView) findViewById(R.id.activity_my_comment_text);
        mPicLinear = (LinearLayout) findViewById(R.id.activity_my_comment_pic_linear);
        mTimeTv = (TextView) findViewById(R.id.activity_my_comment_time);
    }

    @Override
    public void initData() {
        goodsId = getIntent().getIntExtra("goodsId", 0);
        String url = Url.MYCOMMENT + goodsId;
        Log.d("1_url", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mMYCOMMENTModel = gson.fromJson(reader, MYCOMMENTModel.class);
                if (mMYCOMMENTModel.getCode() == 1) {
                    MYCOMMENTModel.DataBean data = mMYCOMMENTModel.getData();
                    // Glide.with(activity) loads the image asynchronously and ties the request to
                    // this activity's lifecycle.
                    Glide.with(MyCommentActivity.this).load(data.getImage()).into(mHeadImg);
                    mNameTv.setText(data.getTitle());
                    mRatingBar.setStar(data.getGrade());
                    mContentTv.setText(data.getContent());
                    mTimeTv.setText(data.getTime());
                    // each picture is a square 3/10 of the screen width, as in the comment list
                    int width = getResources().getDisplayMetrics().widthPixels * 3 / 10;
                    // An empty picture list adds no views and leaves the row empty.
                    List<String> imgList = data.getImglist();
                    for (int i = 0; i < imgList.size(); i++) {
                        ImageView imageView = new ImageView(MyCommentActivity.this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                        // A 10 px left margin on every picture, including the first, spaces the
                        // pictures apart.
                        layoutParams.setMargins(10, 0, 0, 0);
                        imageView.setLayoutParams(layoutParams);
                        Glide.with(MyCommentActivity.this).load(imgList.get(i)).into(imageView);
                        // Pictures are added in list order.
                        mPicLinear.addView(imageView);
                    }
                } else {
                    Toast.makeText(MyCommentActivity.this, "" + mMYCOMMENTModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_fanhui:
                finish();
                break;
        }
    }
}
