/*
 * Photo picker screen. onCreate seeds the shared selection PhotoMessage.SELECTED_PHOTOS from the
 * intent and sets up the grid and counter. It then loads paths from MediaStore once read
 * permission is present, asking for permission first if needed. Grid taps toggle entries in that
 * shared selection; the adapter and updateSelected both read it to show check marks, the count and
 * the total size. OK returns a copy of the selection with the full-image choice, and the back
 * label just finishes.
 */
package com.talretix.photoselector.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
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
import com.renlevio.onenotice.R;
import com.talretix.photoselector.models.PhotoMessage;
import com.talretix.photoselector.models.PhotoSelectorSetting;
import com.talretix.photoselector.utils.GetFileSize;
import com.talretix.photoselector.utils.PermissionUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册选图：按 PhotoSelectorSetting 的列数列出本机图片（新的在前），最多选 MAX_PHOTO_SUM 张。
 * 传入 "last_modified_list" 为已选图片；确定后以 RESULT_OK 返回 "last_modified_list"
 * 和是否原图（SELECTED_FULL_IMAGE）。
 */
public class PhotoSelectorActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_STORAGE = 1;

    private Button mOkBtn;
    private CheckBox mFullImageCB;
    private TextView mSizeTV;
    /**
     * Image file paths in display order, filled once by loadPhotos and read directly by the
     * adapter.
     */
    private ArrayList<String> mPhotos = new ArrayList<>();

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse their view; the image and the check state are bound again every
            // time.
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoSelectorActivity.this)
                        .inflate(R.layout.activity_photo_selector_item, parent, false);
            }
            // The check state comes from the shared selection by path, not from the row.
            String path = mPhotos.get(position);
            ImageView photoIV = (ImageView) convertView.findViewById(R.id.activity_photo_selector_item_iv);
            // Glide replaces any earlier load into a recycled ImageView, so rows do not keep a
            // previous image.
            Glide.with(PhotoSelectorActivity.this).load(path).centerCrop().into(photoIV);
            ((CheckBox) convertView.findViewById(R.id.activity_photo_selector_item_cb))
                    .setChecked(PhotoMessage.isPhotoSelected(path));
            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        findViewById(R.id.activity_photo_selector_back_tv).setOnClickListener(this);
        mOkBtn = (Button) findViewById(R.id.activity_photo_selector_ok_btn);
        mOkBtn.setOnClickListener(this);
        mFullImageCB = (CheckBox) findViewById(R.id.activity_photo_selector_full_cb);
        mSizeTV = (TextView) findViewById(R.id.activity_photo_selector_size_tv);

        // 之前选过的图片
        PhotoMessage.SELECTED_PHOTOS.clear();
        // Since the shared selection was just cleared, only the list passed in is restored; if the
        // extra is missing, the selection starts empty.
        ArrayList<String> lastList = getIntent().getStringArrayListExtra(PhotoSelectorSetting.LAST_MODIFIED_LIST);
        if (lastList != null) {
            PhotoMessage.SELECTED_PHOTOS.addAll(lastList);
        }

        GridView photoGV = (GridView) findViewById(R.id.activity_photo_selector_gv);
        photoGV.setNumColumns(PhotoSelectorSetting.COLUMN_COUNT);
        photoGV.setAdapter(mAdapter);
        photoGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A false return is handled as having reached MAX_PHOTO_SUM: a toast is shown and
                // nothing is redrawn.
                if (!PhotoMessage.togglePhotoSelected(mPhotos.get(position))) {
                    Toast.makeText(PhotoSelectorActivity.this, "最多只能选择" + PhotoSelectorSetting.MAX_PHOTO_SUM + "张",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Redraws all rows so the check boxes follow the shared selection.
                mAdapter.notifyDataSetChanged();
                updateSelected();
            }
        });
        // Runs before the photos load, so the count and size reflect the passed-in selection at
        // once.
        updateSelected();

        // Without permission, the grid stays empty until the user grants it.
        if (PermissionUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadPhotos();
        } else {
            PermissionUtil.requestPermissions(this, REQUEST_READ_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPhotos();
            } else {
                Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 读取本机图片路径，最近修改的在前
     */
    private void loadPhotos() {
        // Only the DATA column is projected, so getString(0) in the loop reads the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the grid empty with no message.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            mPhotos.add(cursor.getString(0));
        }
        cursor.close();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新已选张数和已选图片的总大小（原图大小）
     */
    private void updateSelected() {
        int count = PhotoMessage.SELECTED_PHOTOS.size();
        mOkBtn.setText("确定(" + count + "/" + PhotoSelectorSetting.MAX_PHOTO_SUM + ")");
        // OK is disabled while nothing is selected, so this button never returns an empty list.
        mOkBtn.setEnabled(count > 0);
        long size = 0;
        for (String path : PhotoMessage.SELECTED_PHOTOS) {
            // File.length returns 0 for a missing file, so such paths add nothing; files of 1 MB
            // and 2 MB give about 3 MB in total.
            size += new File(path).length();
        }
        // The size text is cleared when nothing is selected.
        mSizeTV.setText(count > 0 ? "共" + GetFileSize.getSize(size) : "");
    }

    @Override
    public void onClick(View v) {
        // Any other click, the back label, finishes without setting a result, which the caller
        // receives as cancelled.
        if (v.getId() == R.id.activity_photo_selector_ok_btn) {
            Intent data = new Intent();
            // A new ArrayList copies the shared selection, so the result holds a snapshot of it.
            data.putStringArrayListExtra(PhotoSelectorSetting.LAST_MODIFIED_LIST,
                    new ArrayList<>(PhotoMessage.SELECTED_PHOTOS));
            data.putExtra(PhotoSelectorSetting.SELECTED_FULL_IMAGE, mFullImageCB.isChecked());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
