/*
 * Lets the user pick up to maxCount images from the jpg, jpeg, png, gif and webp files found under
 * the shared Pictures and DCIM folders. initData reads the limit and any preselected paths from
 * the Intent, scans both folders into mImages and binds the grid. Each tap toggles a path in
 * mSelect, and the adapter redraws the checkboxes from mSelect. The back icon ends the activity
 * with RESULT_CANCELED; the done button ends it with RESULT_OK and the selected paths. showCount
 * writes to mDoneBtn, so initView must run before initData.
 */
package com.syvavel.ch.goshowerandroid.photo_selector;

import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.syvavel.ch.goshowerandroid.R;
import com.syvavel.ch.goshowerandroid.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: a grid of the pictures in the shared Pictures and DCIM folders. Touching one checks or
 * unchecks it, up to max_select_count; 完成 returns their paths as "select_result".
 */
public class MultiImageSelectorActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mTitleFanhui;
    private TextView mTitleText;
    private Button mDoneBtn;
    private GridView mGridView;
    private ImageAdapter mImageAdapter;
    /**
     * Absolute paths in the order listFiles returns them, Pictures first and then DCIM; grid
     * position i shows mImages.get(i).
     */
    private List<String> mImages = new ArrayList<>();
    /**
     * The list that is returned; it starts as the caller's default_list when one is given.
     */
    private ArrayList<String> mSelect;
    private int maxCount = 9;

    @Override
    public int initLayout() {
        return R.layout.activity_multi_image_selector;
    }

    @Override
    public void initView() {
        mTitleFanhui = (ImageView) findViewById(R.id.title_fanhui);
        mTitleFanhui.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleText.setText("选择图片");
        mDoneBtn = (Button) findViewById(R.id.multi_image_selector_done);
        mDoneBtn.setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.multi_image_selector_grid);
    }

    @Override
    public void initData() {
        // The default of 9 applies when the caller sets no max_select_count.
        maxCount = getIntent().getIntExtra("max_select_count", 9);
        // Preselected paths count toward the limit. A path the scan never finds has no grid cell
        // to tap, so it stays selected and is returned.
        mSelect = getIntent().getStringArrayListExtra("default_list");
        if (mSelect == null) {
            mSelect = new ArrayList<>();
        }
        // Both scans run synchronously here, before the adapter is created.
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        mImageAdapter = new ImageAdapter();
        mGridView.setAdapter(mImageAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mImages.get(position);
                if (mSelect.contains(path)) {
                    mSelect.remove(path);
                } else if (mSelect.size() >= maxCount) {
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    mSelect.add(path);
                }
                // Redraws every cell so the checkboxes follow mSelect.
                mImageAdapter.notifyDataSetChanged();
                showCount();
            }
        });
        showCount();
    }

    /**
     * Adds the image files under dir, its subfolders included, to mImages.
     */
    private void findImages(File dir) {
        // listFiles gives null for a missing or unreadable folder, which is then skipped.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findImages(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp)")) {
                mImages.add(file.getAbsolutePath());
            }
        }
    }

    private void showCount() {
        mDoneBtn.setText("完成(" + mSelect.size() + "/" + maxCount + ")");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_fanhui:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.multi_image_selector_done:
                Intent data = new Intent();
                // Sends the list held in mSelect, defaults included.
                data.putStringArrayListExtra("select_result", mSelect);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when no recycled view is offered; otherwise the old cell is
                // rebound below.
                convertView = LayoutInflater.from(MultiImageSelectorActivity.this).inflate(R.layout.item_multi_image, parent, false);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.item_multi_image_img);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.item_multi_image_check);
            Glide.with(MultiImageSelectorActivity.this).load(new File(mImages.get(position))).centerCrop().into(img);
            // Set on every bind, because a recycled cell still shows the check of its previous
            // image.
            check.setChecked(mSelect.contains(mImages.get(position)));
            return convertView;
        }
    }
}
