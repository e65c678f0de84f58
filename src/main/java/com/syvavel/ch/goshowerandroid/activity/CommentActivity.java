/*
 * Lets a user rate an item, write a comment and attach up to three images, then submits it all to
 * the server. initData stamps the time and loads the details for the goodsId extra. Those details
 * fill the header and supply the bid, oid and comid sent with the comment later. On submit, all
 * picked images are uploaded at once, and each success appends its returned msg to a comma-joined
 * list. The success that brings the count up to the number of files posts the comment. A loading
 * dialog that swallows the back key covers the uploads and is closed by any failure and by the
 * comment's own response.
 */
package com.syvavel.ch.goshowerandroid.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;

/**
 * 评论
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mTitleFanhui;//返回
    private TextView mTitleText;//标题
    private ImageView mActivityCommentHead;//图片
    private TextView mItemAllCollegeName;//活动
    private MyRatingBar mItemHomeLvRatingbar;//评分
    private EditText mActivityCommentEdit;//内容
    private ImageView mActivityCommentPicOne;//添加图片
    private ImageView mActivityCommentPicTwo;
    private ImageView mActivityCommentPicThree;
    private Button mFinishBtn;//完成按钮

    private ORDERDETAILModel mORDERDETAILModel;
    private COMMENTSUBMITONEModel mCOMMENTSUBMITONEModel;
    /**
     * Null until getCommentData's response arrives; the finish button does nothing while it or its
     * data is null, since sendComment reads bid, oid and comid from it.
     */
    ITEMDETAILModel mITEMDETAILModel;
    private UPLOADIMGModel mUPLOADIMGModel;

    /**
     * Counts successful uploads in the current submit and is reset to 0 on each tap of the finish
     * button; when it equals mFiles.size(), the comment is sent.
     */
    private int responseNum=0;
    /**
     * Comma-joined msg values from successful uploads, in the order their responses arrive.
     */
    private String imgUrls = "";
    public File image;
    /**
     * Request code for the image selector; onActivityResult handles only results carrying it.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Paths from the latest selection. They are passed back to the selector as default_list, and
     * sendPic reads them by index.
     */
    private ArrayList<String> mSelectPath;
    /**
     * goodsId from the starting intent, or 0 if the extra is absent.
     */
    private int comId = 0;
    /**
     * Every RESULT_OK selection appends to this list. Its size sets how many uploads start and
     * when sendComment fires.
     */
    private List<File> mFiles = new ArrayList<File>();
    /**
     * Defaults to "5" to match setStar(5), so the grade is sent even if the rating is never
     * touched.
     */
    private String starStr = "5";
    /**
     * Overwritten by each sendPic call, so it holds only the last file built.
     */
    private File mFile;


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
        //initialise rating
        mItemHomeLvRatingbar.setStar(5);
        mItemHomeLvRatingbar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // String.valueOf on a float keeps the decimal, so a rating of 4 is sent as "4.0".
                starStr = String.valueOf(ratingCount);
            }
        });
        mActivityCommentEdit = (EditText) findViewById(R.id.activity_comment_edit);
        mActivityCommentPicOne = (ImageView) findViewById(R.id.activity_comment_pic_one);
        mActivityCommentPicOne.setOnClickListener(this);
        mActivityCommentPicTwo = (ImageView) findViewById(R.id.activity_comment_pic_two);
        mActivityCommentPicThree = (ImageView) findViewById(R.id.activity_comment_pic_three);
        mFinishBtn = (Button) findViewById(R.id.activity_comment_finish);
        mFinishBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // timestamp is set once, when the screen opens. It must be set before sendComment, which
        // sends it.
        setTimestamp();
        // A missing extra gives 0, which is still sent as comid.
        comId = getIntent().getIntExtra("goodsId", 0);
        getCommentData(comId);
    }


    /**
     * The one dialog closeDialog is called with; each createLoadingDialog call replaces it.
     */
    private Dialog loadingDialog;

    /**
     * Builds and shows a full-width, centred dialog with msg as its text. The key listener is
     * attached and the dialog made non-cancelable only after show, so it ends up not cancelable
     * even though setCancelable(true) is called first.
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);// 加载布局
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息
        loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        // Only the inner dialog_loading_view layout becomes the content, not the whole inflated
        // view.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));// 设置布局
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置宽高
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);

        loadingDialog.show();
        loadingDialog.setOnKeyListener(keylistener);
        // This overrides the earlier setCancelable(true); closeDialog turns it back on.
        loadingDialog.setCancelable(false);
        return loadingDialog;

    }
    // 屏蔽返回键
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener(){
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                return true;
            }
            return false;
        }
    };

    /**
     * Safe to call with null or with a dialog already dismissed; dismisses only if showing, then
     * makes it cancelable again.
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
            case R.id.title_fanhui://返回
                finish();
                break;
            case R.id.activity_comment_finish://完成
                // Nothing is sent until item details have loaded, because every comment request
                // needs fields from them.
                if (mITEMDETAILModel == null || mITEMDETAILModel.getData() == null) {
                    return;
                }
                // The last successful upload calls sendComment with every upload's result.
                if (mFiles.size() > 0) {
                    //显示上传图片对话框
                    createLoadingDialog(CommentActivity.this,"图片上传中");
                    // Reset so a repeated tap starts counting and joining from scratch.
                    responseNum=0;
                    imgUrls = "";
                    // All uploads start together and finish in any order, so each success is
                    // counted rather than waiting on a given index.
                    for (int i=0;i<mFiles.size();i++) {
                        sendPic(i);
                    }
                } else {
                    // With no images, the comment goes out with an empty imglist and no loading
                    // dialog.
                    sendComment("");
                }
                break;
            case R.id.activity_comment_pic_one://选择图片
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 3);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // Passes the previous selection back so the selector can start with it.
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
        }
    }


    /**
     * 获取商品详情
     */
    private void getCommentData(int cid) {
        // This address with cid appended is only logged; the request below posts to the base
        // address with comid as a form parameter.
        String url = "https://api.service.example/interfaces/Appcomment/getItemDetails" + cid;
        Log.d("ITEMDETAILS1_url", url);
        OkHttpClientManager.postAsyn("https://api.service.example/interfaces/Appcomment/getItemDetails", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(CommentActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.d("rrr", response);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mITEMDETAILModel = gson.fromJson(reader, ITEMDETAILModel.class);

                // Code 1 loads the item image into the header with Glide and shows its title; any
                // other code shows the server's msg.
                if (mITEMDETAILModel.getCode() == 1) {
                    //成功
                    Glide.with(mActivityCommentHead.getContext()).load(mITEMDETAILModel.getData().getImg())
                            .into(mActivityCommentHead);
                    mItemAllCollegeName.setText(mITEMDETAILModel.getData().getTitle());
                } else {
                    Toast.makeText(CommentActivity.this, "" + mITEMDETAILModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new OkHttpClientManager.Param("comid", String.valueOf(cid)));

    }

    /**
     * Fourteen digits: a four-digit year, then month, day, hour, minute and second with two digits
     * each, in the device's default time zone.
     */
    String timestamp;
    /**
     * 提交评论
     */

    //bid/oid/comid/grade/txt/imglist
    private void sendComment(String imgStr) {
        // Both outcomes close the loading dialog. Code 1 shows a toast and finishes the activity,
        // and any other code shows msg and stays on the screen.
        OkHttpClientManager.postAsyn("https://api.service.example/interfaces/Appcomment/commentSubmitOne", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog(loadingDialog);
                Toast.makeText(CommentActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                closeDialog(loadingDialog);
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response));
                mCOMMENTSUBMITONEModel = gson.fromJson(reader, COMMENTSUBMITONEModel.class);

                if (mCOMMENTSUBMITONEModel.getCode() == 1) {
                    //成功
                    Log.d("111331111", String.valueOf(comId));
                    Log.d("111331111", String.valueOf(mITEMDETAILModel.getData().getComid()));
                    Toast.makeText(CommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(CommentActivity.this, "" + mCOMMENTSUBMITONEModel.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new OkHttpClientManager.Param("bid", String.valueOf(mITEMDETAILModel.getData().getItemid())),
                new OkHttpClientManager.Param("oid", String.valueOf(mITEMDETAILModel.getData().getOid())),
                new OkHttpClientManager.Param("comid", String.valueOf(mITEMDETAILModel.getData().getComid())),
                new OkHttpClientManager.Param("grade",starStr),//评星分
                new OkHttpClientManager.Param("txt",mActivityCommentEdit.getText().toString()),
                new OkHttpClientManager.Param("imglist",imgStr),
                new OkHttpClientManager.Param("timestamp", timestamp));

    }


    void setTimestamp(){

        long time = System.currentTimeMillis();

        // The pattern uses 24-hour HH, so afternoon times keep distinct values.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        java.util.Date d1 = new java.util.Date(time);
        timestamp = format.format(d1);
        Log.e("msg", timestamp);
    }

    /**
     * checkCallingOrSelfPermission checks this app and any calling process for
     * WRITE_EXTERNAL_STORAGE.
     */
    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 获取选择的图片
                mSelectPath = data.getStringArrayListExtra("select_result");
                for (int i = 0; i < mSelectPath.size(); i++) {
                    mFiles.add(new File(mSelectPath.get(i)));
                }
                //把选择图片显示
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
            // This runs for cancelled results too. Once any file is held, the first slot stops
            // opening the selector.
            if (mFiles.size()>0){
                mActivityCommentPicOne.setClickable(false);
            }
        }
    }

    /**
     * 上传图片
     */

    private void sendPic(final int index) {

        // The index must be valid in mSelectPath; the finish handler passes indexes from 0 to
        // mFiles.size() minus 1.
        mFile = new File(mSelectPath.get(index));
        try {
            OkHttpClientManager.postAsyn("https://api.service.example/interfaces/Appcomment/uploadImg", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A network failure closes the dialog; other uploads still in flight keep
                    // going, but the count can no longer reach the file count.
                    closeDialog(loadingDialog);
                    Toast.makeText(CommentActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String result) {
                    Gson gson = new Gson();
                    JsonReader reader = new JsonReader(new StringReader(result));
                    mUPLOADIMGModel = gson.fromJson(reader, UPLOADIMGModel.class);
                    // Only code 1 continues. Its msg is added to the imglist value. Other
                    // codes close the dialog and show msg.
                    if (mUPLOADIMGModel.getCode() == 1) {
                        //响应上传图片一次
                        responseNum++;
                        // The comma goes before every entry except the first: msg "a" then "b"
                        // gives "a" and then "a,b".
                        imgUrls = imgUrls + (responseNum > 1 ? "," : "") + mUPLOADIMGModel.getMsg();
                        //成功
                        if (responseNum == mFiles.size()) {
                            sendComment(imgUrls);
                        }
                    } else {
                        closeDialog(loadingDialog);
                        Toast.makeText(CommentActivity.this, "" + mUPLOADIMGModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }

            }, mFile, "image",new OkHttpClientManager.Param("",""));
        } catch (IOException e) {
            // A failure to build the upload is only printed; the dialog stays as it was.
            e.printStackTrace();
        }
    }

}
