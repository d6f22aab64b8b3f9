/*
 * Lets the logged-in user pick one photo, optionally compress it, upload it, and submit the
 * resulting URL as an authentication request. onCreate shows an image from the "url" extra, and
 * tapping the image opens PhotoSelectorActivity through selectPhotos. onActivityResult stores the
 * first chosen path in imagepath and passes it to startCompressImage, which may later replace
 * imagepath with the compressed file. Submitting chains two calls: PostFileToSystem uploads the
 * file, and only on retCode 0 is addStarAuth called with the built URL. The progress dialog opened
 * at submit is cancelled on every success and failure branch of both calls.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talretix.photoselector.activity.PhotoSelectorActivity;
import com.talretix.photoselector.models.PhotoSelectorSetting;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.PostFileModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.FileUtils;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.renlevio.onenotice.view.dialog.CustomProgressDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class RenzhengActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mBackLL;
    private TextView mSubmitTV;
    private ImageView mTakephotoIV;
    /**
     * Holds the paths returned by the photo selector; it is cleared before each pick and replaced
     * wholesale in onActivityResult.
     */
    private ArrayList<String> result = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult.
     */
    private static final int IMAGE = 1;
    /**
     * Stays null until a photo is picked, which is what gates submitting. It holds the original
     * path first, then the compressed path once Luban succeeds.
     */
    private String imagepath;
    private int userid;
    private String imageurl;
    private String url;
    private LinearLayout mLL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng_layout);
        StatusBarUtil.setStatusBarColor(this,R.color.white);

        // Read once at creation from the logged-in user, so UserManager must already hold a user
        // when this screen opens.
        userid = UserManager.getInstance().getUser().data.id;
        mBackLL = (LinearLayout) findViewById(R.id.renzheng_takephoto_back_ll);
        mBackLL.setOnClickListener(this);
        mSubmitTV = (TextView) findViewById(R.id.renzheng_takephoto_submit_tv);
        mSubmitTV.setOnClickListener(this);
        mTakephotoIV = (ImageView) findViewById(R.id.renzheng_takephoto_iv);
        mTakephotoIV.setOnClickListener(this);
        url = getIntent().getStringExtra("url");
        // The same drawable serves as both placeholder and error image, so a missing or failing
        // "url" extra just shows the default picture.
        Glide.with(this).load(url).placeholder(R.mipmap.renzheng)
                .error(R.mipmap.renzheng).
                into(mTakephotoIV);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.renzheng_takephoto_back_ll:
                //返回
                finish();
                break;
            // result is cleared before launching, so the selector opens with nothing preselected
            // and each tap is a fresh single choice.
            case R.id.renzheng_takephoto_iv:
                //选择图片
                result.clear();
                // At most 1 photo, shown in 4 columns.
                selectPhotos(1, 4, IMAGE);
                break;
            // Uses whatever imagepath holds at tap time, so if compression has not finished yet,
            // the original file is uploaded.
            case R.id.renzheng_takephoto_submit_tv:
                //提交
                if (imagepath != null) {
                    final CustomProgressDialog customProgressDialog = new CustomProgressDialog(RenzhengActivity.this);
                    customProgressDialog.show();
                    customProgressDialog.setDialogDescribe("提交审核！");
                    RequestCenter.PostFileToSystem(new File(imagepath), new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            PostFileModel postFileModel = (PostFileModel) responseObj;
                            // The URL is the plain concatenation host + path + name with no
                            // separator added, so the server's parts must already carry any
                            // slashes. addStarAuth is called only inside this success branch, so
                            // authentication never refers to a file that failed to upload.
                            if (postFileModel.retCode == 0) {
                                //图片上传成功
                                imageurl = postFileModel.data.host + postFileModel.data.path + postFileModel.data.name;
                                //调用认证
                                RequestCenter.addStarAuth(userid, imageurl, new DisposeDataListener() {
                                    @Override
                                    public void onSuccess(Object responseObj) {
                                        CommentModel commentModel = (CommentModel) responseObj;
                                        if (commentModel.retCode == 0) {
                                            //认证提交成功
                                            customProgressDialog.cancel();

                                            CustomImageNoticeDialog mDialog = new CustomImageNoticeDialog(RenzhengActivity.this);
                                            mDialog.show();
                                            mDialog.setDialogDescribe("提交成功，请耐心等待！");
                                        } else {
                                            customProgressDialog.cancel();
                                            Toast.makeText(BaseApplication.getInstance(), commentModel.message, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object reasonObj) {
                                        customProgressDialog.cancel();
                                        Toast.makeText(BaseApplication.getInstance(), "提交失败，请检查网络！", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                customProgressDialog.cancel();
                                Toast.makeText(BaseApplication.getInstance(), postFileModel.message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            customProgressDialog.cancel();
                            Toast.makeText(BaseApplication.getInstance(), "提交失败，请检查网络！", Toast.LENGTH_LONG).show();
                        }
                    });

                } else {
                    Toast.makeText(BaseApplication.getInstance(), "请按要求选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Writes the selector's static PhotoSelectorSetting fields, which every screen that opens the
     * selector shares. That is why they are set again right before each launch.
     */
    private void selectPhotos(int maxsum, int columnCount, int requestCode) {

        //设置最多选择图片数量
        PhotoSelectorSetting.MAX_PHOTO_SUM = maxsum;
        //设置栏数
        PhotoSelectorSetting.COLUMN_COUNT = columnCount;

        //启动相册
        Intent photoIntent = new Intent(this, PhotoSelectorActivity.class);
        //设置之前选择过的图片路径
        photoIntent.putExtra("last_modified_list", result);
        startActivityForResult(photoIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not compared, so any OK result is read as a photo pick, and only the
        // first path is used.
        if (RESULT_OK == resultCode) {


            //选择后的图片路径
            result = data.getStringArrayListExtra("last_modified_list");
            boolean isSelectFullImg = data.getBooleanExtra(PhotoSelectorSetting.SELECTED_FULL_IMAGE, false);
            imagepath = result.get(0);
            // Compression runs asynchronously, and the preview below is always drawn from the
            // original path.
            startCompressImage(imagepath, isSelectFullImg);
            Glide.with(this).load(result.get(0)).asBitmap()
                    .into(mTakephotoIV);

        }
    }

    /**
     * noCompress is the selector's full-image flag. If the user picked the full image, imagepath
     * stays the original; otherwise Luban compresses it and onSuccess replaces imagepath. A
     * missing file returns early and leaves imagepath unchanged.
     */
    private void startCompressImage(final String imgPath, boolean noCompress) {

        if (!noCompress) {
            //如果需要压缩
            File imageFile = new File(imgPath);
            if (!imageFile.exists()) {
                return;
            }

            Luban.with(getApplicationContext())
                    .load(imageFile)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        // From this callback on, a submit uploads the compressed file instead of
                        // the selected one.
                        @Override
                        public void onSuccess(File file) {
                            //压缩成功, 改用压缩后的图片
                            imagepath = file.getAbsolutePath();
                            FileUtils.showResult(imgPath, file);
                        }

                        // Errors are ignored, so the original path remains in imagepath.
                        @Override
                        public void onError(Throwable throwable) {
                        }
                    }).launch();
        } else {
            //不压缩, 使用第一张原图
            Log.e("lubanLog", "原图 不用压缩----->>");
        }
    }
}
