/*
 * Builds a comment-entry screen: initLayout gives BaseActivity the layout, and initView binds the
 * title, header image, name, rating bar, text field, three picture slots and a finish button. The
 * rating bar starts at five stars and the finish button sends its clicks to this activity's
 * onClick, which tells sources apart by view id; its finish case performs no action, and initData
 * is empty.
 */
package com.syvavel.ch.goshowerandroid.pingjia;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.view.MyRatingBar;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private ImageView mActivityCommentHead;
    private TextView mItemAllCollegeName;
    private MyRatingBar mItemHomeLvRatingbar;
    private EditText mActivityCommentEdit;
    private ImageView mActivityCommentPicOne;
    private ImageView mActivityCommentPicTwo;
    private ImageView mActivityCommentPicThree;
    private Button mActivityCommentFinish;

    @Override
    public int initLayout() {
        return R.layout.activity_comment;
    }

    @Override
    public void initView() {
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mActivityCommentHead = (ImageView) findViewById(R.id.activity_comment_head);
        mItemAllCollegeName = (TextView) findViewById(R.id.item_all_college_name);
        mItemHomeLvRatingbar = (MyRatingBar) findViewById(R.id.item_home_lv_ratingbar);
        // Presets the rating to five stars before any user input.
        mItemHomeLvRatingbar.setStar(5);
        mActivityCommentEdit = (EditText) findViewById(R.id.activity_comment_edit);
        mActivityCommentPicOne = (ImageView) findViewById(R.id.activity_comment_pic_one);
        mActivityCommentPicTwo = (ImageView) findViewById(R.id.activity_comment_pic_two);
        mActivityCommentPicThree = (ImageView) findViewById(R.id.activity_comment_pic_three);
        mActivityCommentFinish = (Button) findViewById(R.id.activity_comment_finish);
        // The activity itself is the listener, so the click arrives in onClick and is told apart
        // from other sources by view id.
        mActivityCommentFinish.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_comment_finish:

                break;
        }
    }
}
