/*
 * Rates and comments on one order's item. initData reads the order id from the "goodsId" extra,
 * fixes a timestamp and loads order details, whose first entry fills the header and later supplies
 * bid and comid for the submit. The finish button does nothing until those details have loaded.
 * Photos come back from MultiImageSelectorActivity in onActivityResult as paths and files.
 * Submitting shares responseNum, imgUrls and loadingDialog between the upload callbacks and
 * sendComment, and every error path, or the comment response, closes the dialog.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;
import com.syvavel.ch.goshowerandroid.model.COMMENTSUBMITONEModel;
import com.syvavel.ch.goshowerandroid.model.ITEMDETAILModel;
import com.syvavel.ch.goshowerandroid.model.ORDERDETAILModel;
import com.syvavel.ch.goshowerandroid.model.UPLOADIMGModel;
import com.syvavel.ch.goshowerandroid.net.OkHttpClientManager;
import com.syvavel.ch.goshowerandroid.photo_selector.MultiImageSelectorActivity;
import com.syvavel.ch.goshowerandroid.view.MyRatingBar;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen for rating and commenting on one order, with up to three photos. Each photo is uploaded
 * first, and the comment is sent from the last upload's callback.
 */
public class OrderCommentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult for the picker and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Set by getCommentData. Its first data entry gives the header image and title, and the itemid
     * and comid sent with the comment. The finish button returns early while it is null or empty.
     */
    private ORDERDETAILModel mORDERDETAILModel;
    /**
     * Holds the file of the most recent sendPic call; each call overwrites it before posting.
     */
    private File mFile;
    private COMMENTSUBMITONEModel mCOMMENTSUBMITONEModel;
    private UPLOADIMGModel mUPLOADIMGModel;
    private Dialog loadingDialog;
    /**
     * Number of uploads that returned code 1 in the current submit. It is reset on each finish
     * click, and the comment is sent when it equals mFiles.size().
     */
    private int responseNum = 0;
    /**
     * Upload msgs joined by commas, e.g. "a" then "a,b" after two successes.
     */
    private String imgUrls = "";
    public File image;
    private String orderId = "";
    /**
     * Each picker result appends its files here. Its size decides which image views are filled and
     * how many uploads a submit starts.
     */
    private List<File> mFiles = new ArrayList<>();
    /**
     * Paths from the latest picker result. They are sent back as default_list so the picker
     * reopens with them selected, and sendPic reads paths from here by index.
     */
    private ArrayList<String> mSelectPath;
    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private ImageView mActivityCommentHead;
    private TextView mItemAllCollegeName;
    private MyRatingBar mItemHomeLvRatingbar;
    private EditText mActivityCommentEdit;
    private ImageView mActivityCommentPicOne;
    private ImageView mActivityCommentPicTwo;
    private ImageView mActivityCommentPicThree;
    private Button mFinishBtn;
    /**
     * Grade sent with the comment. It starts as "5" to match setStar(5.0f), and the listener
     * replaces it with String.valueOf of the float, e.g. 4.0f gives "4.0".
     */
    private String starStr = "5";
    ITEMDETAILModel mITEMDETAILModel;

    /**
     * Attached to the loading dialog. It consumes only the first Back key event (repeat count 0)
     * and lets repeats and other keys through.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };
    /**
     * Current time as yyyyMMddHHmmss, 14 digits. It is set once in initData and sent as the
     * timestamp param.
     */
    String timestamp;

    @Override
    public int initLayout() {
        return R.layout.activity_comment;
    }

    @Override
    public void initView() {
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mActivityCommentHead = (ImageView) findViewById(R.id.activity_comment_head);
        mItemAllCollegeName = (TextView) findViewById(R.id.item_all_college_name);
        mItemHomeLvRatingbar = (MyRatingBar) findViewById(R.id.item_home_lv_ratingbar);
        // Default rating shown to the user. It must agree with the initial starStr, because
        // starStr only changes when the listener fires.
        mItemHomeLvRatingbar.setStar(5.0f);
        mItemHomeLvRatingbar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                starStr = String.valueOf(ratingCount);
            }
        });
        mActivityCommentEdit = (EditText) findViewById(R.id.activity_comment_edit);
        mActivityCommentPicOne = (ImageView) findViewById(R.id.activity_comment_pic_one);
        // Only the first image view opens the picker; the other two just display the chosen
        // photos.
        mActivityCommentPicOne.setOnClickListener(this);
        mActivityCommentPicTwo = (ImageView) findViewById(R.id.activity_comment_pic_two);
        mActivityCommentPicThree = (ImageView) findViewById(R.id.activity_comment_pic_three);

        mFinishBtn = (Button) findViewById(R.id.activity_comment_finish);
        mFinishBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The timestamp is taken when the screen opens, not when the comment is submitted.
        setTimestamp();
        Intent intent = getIntent();
        // The "goodsId" extra is used as the order id both for loading details and as oid in the
        // comment.
        orderId = intent.getStringExtra("goodsId");
        Log.d("asdasda", orderId + "");
        getCommentData(orderId);
    }

    /**
     * Inflates dialog_loading with msg, shows it and stores it in loadingDialog as well as
     * returning it. The key listener and setCancelable(false) are applied after show(), so Back
     * cannot dismiss it until closeDialog makes it cancelable again.
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        // 获取整个布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_loading_view);
        // 页面中显示文本
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView); // 提示文字
        // 显示提示文字
        tipTextView.setText(msg);
        // 创建自定义样式dialog
        loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        loadingDialog.setCancelable(true); // 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);//添加动画

        loadingDialog.show();
        loadingDialog.setOnKeyListener(keylistener);
        loadingDialog.setCancelable(false);

        return loadingDialog;

    }

    /**
     * Dismisses only a showing dialog and accepts null, so callbacks can call it even when no
     * dialog was created on the text-only path.
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialog != null) {
            dialog.setCancelable(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_fanhui:
                finish();
                break;
            case R.id.activity_comment_finish:
                if (mORDERDETAILModel == null || mORDERDETAILModel.getData() == null || mORDERDETAILModel.getData().isEmpty()) {
                    return;
                }
                // With photos, one upload is started per selected file, and the last successful
                // upload calls sendComment. The text is not checked on this path.
                if (mFiles.size() > 0) {

                    loadingDialog = createLoadingDialog(OrderCommentActivity.this, "图片上传中");
                    // Clears the counter and joined msgs so that a retry after a failed upload
                    // does not count earlier successes.
                    responseNum = 0;
                    imgUrls = "";
                    for (int i = 0; i < mFiles.size(); i++) {
                        sendPic(i);
                    }

                } else {
                    if (mActivityCommentEdit.getText().toString().length() > 0) {
                        sendComment("");
                    }else {
                        Toast.makeText(OrderCommentActivity.this,"请填写评论",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.activity_comment_pic_one:
                Intent intent = new Intent(OrderCommentActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("max_select_count", 3);
                intent.putExtra("select_count_mode", 1);
                // Reopens the picker with the previous selection checked.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
        }
    }

    private void getCommentData(String cid) {
        String url = "https://api.service.example/interfaces/Appcomment/getOrderDetails" + cid;
        Log.d("1_url", url);
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("id", cid);
        // Posts the order id as form field "id". On code 1 the first data entry fills the header,
        // and any other code shows msg.
        OkHttpClientManager.postAsyn("https://api.service.example/interfaces/Appcomment/getOrderDetails", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(OrderCommentActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.d("rrr", response);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mORDERDETAILModel = gson.fromJson(reader, ORDERDETAILModel.class);
                // A response without data would fail at get(0); only code 1 is treated as having
                // at least one entry here.
                if (mORDERDETAILModel.getCode() == 1) {

                    Glide.with(mActivityCommentHead.getContext())
                            .load(mORDERDETAILModel.getData().get(0).getImg())
                            .into(mActivityCommentHead);
                    mItemAllCollegeName.setText(mORDERDETAILModel.getData().get(0).getTitle());

                } else {
                    Toast.makeText(OrderCommentActivity.this, "" + mORDERDETAILModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, param);
    }

    void setTimestamp() {
        long now = System.currentTimeMillis(); //获取当前时间
        SimpleDateFormat sdf  =   new SimpleDateFormat("yyyyMMddHHmmss");
        java.util.Date date = new Date(now);
        timestamp=sdf.format(date);
        Log.e("msg",timestamp);
    }


    /**
     * Posts seven form fields: bid and comid from the first order-detail entry, oid, grade, the
     * text, the image list and the timestamp. Both the text-only path and the last successful
     * upload end here.
     */
    private void sendComment(String imgStr) {

        String url = "https://api.service.example/interfaces/Appcomment/commentSubmitOne";
        OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("bid", String.valueOf(mORDERDETAILModel.getData().get(0).getItemid()));
        OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("oid", String.valueOf(orderId));
        OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("comid", String.valueOf(mORDERDETAILModel.getData().get(0).getComid()));
        OkHttpClientManager.Param param4 = new OkHttpClientManager.Param("grade", starStr);
        OkHttpClientManager.Param param5 = new OkHttpClientManager.Param("txt", mActivityCommentEdit.getText().toString());
        // Empty when no photos were chosen; otherwise the msgs returned by uploadImg, comma-separated.
        OkHttpClientManager.Param param6 = new OkHttpClientManager.Param("imglist", imgStr);
        OkHttpClientManager.Param param7 = new OkHttpClientManager.Param("timestamp", timestamp);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog(loadingDialog);
                Toast.makeText(OrderCommentActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // Closes the upload dialog before parsing. When there are no photos, loadingDialog
                // may be null and closeDialog ignores it.
                closeDialog(loadingDialog);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mCOMMENTSUBMITONEModel = gson.fromJson(reader, COMMENTSUBMITONEModel.class);
                if (mCOMMENTSUBMITONEModel.getCode() == 1) {
                    Log.d("909090", String.valueOf(orderId));
                    Log.d("909090", String.valueOf(mORDERDETAILModel.getData().get(0).getComid()));

                    Toast.makeText(OrderCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    // The screen closes on a successful submit.
                    finish();
                } else {
                    Toast.makeText(OrderCommentActivity.this, "" + mCOMMENTSUBMITONEModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, param1, param2, param3, param4, param5, param6, param7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Appends the chosen paths to mFiles and shows the first one, two or three files in
        // matching image views. With more than three files in total, no branch matches and the
        // views keep their images.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                for (int i = 0; i < mSelectPath.size(); i++) {
                    mFiles.add(new File(mSelectPath.get(i)));
                }
                if (mFiles.size() == 1) {
                    mActivityCommentPicOne.setImageURI(Uri.fromFile(mFiles.get(0)));
                } else if (mFiles.size() == 2) {
                    mActivityCommentPicTwo.setImageURI(Uri.fromFile(mFiles.get(1)));
                    mActivityCommentPicOne.setImageURI(Uri.fromFile(mFiles.get(0)));
                } else if (mFiles.size() == 3) {
                    mActivityCommentPicOne.setImageURI(Uri.fromFile(mFiles.get(0)));
                    mActivityCommentPicTwo.setImageURI(Uri.fromFile(mFiles.get(1)));
                    mActivityCommentPicThree.setImageURI(Uri.fromFile(mFiles.get(2)));
                }
            }


            // Runs whether or not the picker returned RESULT_OK. Once any file is held, the first
            // image view stops opening the picker.
            if (mFiles.size() > 0) {
                mActivityCommentPicOne.setClickable(false);
            }
        }

    }

    // 上传图片，全部成功后随返回的图片地址提交评论
    private void sendPic(int index) {
        // The path is read from mSelectPath using the same index that the finish loop takes from
        // mFiles.
        mFile = new File(mSelectPath.get(index));
        // An extra form param with empty name and value is sent along with the file.
        OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("", "");
        try {
            OkHttpClientManager.postAsyn("https://api.service.example/interfaces/Appcomment/uploadImg", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    closeDialog(loadingDialog);
                    Toast.makeText(OrderCommentActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String result) {
                    Gson gson = new Gson();
                    JsonReader reader = new JsonReader(new StringReader(result));
                    // Each callback parses into the shared mUPLOADIMGModel field and then reads it
                    // at once.
                    mUPLOADIMGModel = gson.fromJson(reader, UPLOADIMGModel.class);
                    // Only code 1 counts as a success. Other codes close the dialog and show msg.
                    if (mUPLOADIMGModel.getCode() == 1) {
                        responseNum = responseNum + 1;
                        // msgs are joined in the order the responses arrive, which may differ from
                        // the order of selection.
                        imgUrls = imgUrls + (responseNum > 1 ? "," : "") + mUPLOADIMGModel.getMsg();
                        // The comment is sent only when every file has succeeded; after one
                        // failure the count never reaches mFiles.size() for this submit.
                        if (responseNum == mFiles.size()) {
                            sendComment(imgUrls);
                        }
                    } else {
                        closeDialog(loadingDialog);
                        Toast.makeText(OrderCommentActivity.this, "" + mUPLOADIMGModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }


            }, mFile, "image", param1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
