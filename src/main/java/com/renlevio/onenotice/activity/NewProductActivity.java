/*
 * Lets the user publish a work as either up to nine pictures or one video, chosen by the "witch"
 * intent extra (1 for pictures, 2 for video). Pictures come back from a photo selector into the
 * result list. On publish they are compressed with Luban and each is uploaded through
 * RequestCenter.PostFileToSystem. Once every upload has succeeded, the returned addresses are
 * joined with semicolons and sent with topic, description and label id through AddProductToSystem
 * with type 0. A video is picked from the gallery, previewed by one frame, uploaded as a single
 * file and published with type 1, using the server's first-frame address as its cover. The picture
 * callbacks share the progress dialog field, and the TextWatcher methods cap the description at
 * mMasNum characters.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretix.photoselector.activity.PhotoSelectorActivity;
import com.talretix.photoselector.models.PhotoSelectorSetting;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.activity.details.ProductListActivity;
import com.renlevio.onenotice.adapter.AddImageAdapter;
import com.renlevio.onenotice.adapter.PhotoRecyclerViewAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.LabelDataModel;
import com.renlevio.onenotice.module.PostFileModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.FileUtils;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.util.UriUtils;
import com.renlevio.onenotice.view.customview.NoScrollGridView;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.renlevio.onenotice.view.dialog.CustomProgressDialog;
import com.renlevio.onenotice.view.popmenu.ProductTopicSelectPopMenu;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布作品
 */

public class NewProductActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Request code for the photo selector. The video picker uses request code 1, and
     * onActivityResult tells the two results apart by these values.
     */
    private static final int REQUEST_SELECT_PHOTO = 100;//请求加载多张图片
    private LinearLayout mCancleLL;
    private TextView mPublishTV;//发布
    private TextView mTopicTV;//作品主题
    private ImageView mSelectTopicIV;//选择主题
    private EditText mDescET;//描述EditText
    private PhotoRecyclerViewAdapter photoRecyclerViewAdapter;
    private AddImageAdapter addImageAdapter;
    private NoScrollGridView mAddImageGV;
    private File videoImageFile;
    private FrameLayout mNewProductFL;//视频布局
    private ImageView mProductVideoIV;//视频图片
    private ImageView mProductLogoIV;//视频播放图片
    private String path;//视频地址
    private PostFileModel pModel;
    private CommentModel cModel;
    /**
     * Id of the logged-in user, sent with every publish request and passed on to the product list.
     * It stays 0 when UserManager has no user or the user has no data.
     */
    private int userid = 0;
    /**
     * Nine slots, the same number selectPhotos sets as the selector's maximum. Slot i holds the
     * i-th compressed path of the current publish.
     */
    private String[] imagepath = new String[9];
    /**
     * Upload address for each slot, each ending in ';'. putImageToSystem writes index-1, so the
     * joined string keeps the selection order even when uploads finish out of order.
     */
    private String[] imageurl = new String[9];
    /**
     * Semicolon-joined picture addresses sent as the content of a picture work. startUpLoad resets
     * it to empty before each attempt.
     */
    private String imageurls = "";
    /**
     * Progress dialog for the picture flow. It is created in onClick and cancelled by the
     * compression and upload callbacks; the video flow uses its own local dialog instead.
     */
    private CustomProgressDialog dialog;
    /**
     * Count of picture uploads that succeeded in the current attempt. Comparing it with
     * result.size() decides when the work is submitted.
     */
    private int imageUploadeConunt = 0;
    private String size;
    private String topic;
    private String descr;
    private GridView mProductGV;
    private ProductTopicSelectPopMenu topicSelectPopMenu;
    /**
     * Label id of the topic chosen in the pop-up menu. It stays 0 until an item is picked there.
     */
    private int lableid;
    private String frame1sturl;
    private String videourl;
    private TextView mEditNum;
    private int selectionStart;
    private int selectionEnd;
    private CharSequence temp;
    /**
     * Maximum description length. afterTextChanged shows this minus the current length and trims
     * any input beyond it.
     */
    private int mMasNum = 100;
    private File tempImageDir;
    /**
     * Publish mode from the intent. Any value other than 1 or 2 leaves both inputs as the layout
     * defines them and makes the publish button do nothing.
     */
    private int witch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newproduct_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        // The user may be absent or have no data; in either case userid keeps its default of 0.
        User user = UserManager.getInstance().getUser();
        if (user != null && user.data != null) {
            userid = user.data.id;
        }
        mCancleLL = (LinearLayout) findViewById(R.id.publish_newproduct_cancle_ll);
        mCancleLL.setOnClickListener(this);
        mEditNum = (TextView) findViewById(R.id.edit_num);
        mPublishTV = (TextView) findViewById(R.id.publish_newproduct_tv);
        mPublishTV.setOnClickListener(this);
        mTopicTV = (TextView) findViewById(R.id.publish_newproduct_topic_tv);
        mSelectTopicIV = (ImageView) findViewById(R.id.select_topic_iv);
        mSelectTopicIV.setOnClickListener(this);
        mDescET = (EditText) findViewById(R.id.publish_newproduct_description_et);
        mAddImageGV = (NoScrollGridView) findViewById(R.id.add_image_gv);
        //图片存储adapter
        addImageAdapter = new AddImageAdapter(this, addImageOnClick);
        mAddImageGV.setAdapter(addImageAdapter);
        //图片显示adapter
        addImageAdapter.setLists(result);
        mNewProductFL = (FrameLayout) findViewById(R.id.newproduct_fl);
        mNewProductFL.setOnClickListener(this);
        mProductVideoIV = (ImageView) findViewById(R.id.newproduct_iv);
        mProductLogoIV = (ImageView) findViewById(R.id.new_product_logo_iv);
        witch = getIntent().getIntExtra("witch", 0);
        // Only the input for the current mode is visible, so the branch that onClick takes on
        // publish matches what the user could fill in.
        if (witch == 1) {
            mAddImageGV.setVisibility(View.VISIBLE);
            mNewProductFL.setVisibility(View.GONE);
        } else if (witch == 2) {
            mAddImageGV.setVisibility(View.GONE);
            mNewProductFL.setVisibility(View.VISIBLE);
        }

        // Creates the topic pop-up menu that the select_topic_iv click shows.
        initData();
        // The watcher is attached last, so the remaining-count label is first refreshed on the
        // first edit.
        mDescET.addTextChangedListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Picks in the menu go to the listener field, which stores the label id and shows the
        // label name.
        topicSelectPopMenu = new ProductTopicSelectPopMenu(this);
        topicSelectPopMenu.setOnItemClickListener(listener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_newproduct_cancle_ll:
                finish();
                break;
            case R.id.publish_newproduct_tv:
                // Picture mode checks the topic, then the picture count. It then opens a
                // non-cancelable progress dialog and starts compression; the dialog stays open
                // until a callback cancels it.
                if (witch == 1) {
                    topic = mTopicTV.getText().toString().trim();
                    descr = mDescET.getText().toString().trim();
                    if (topic.isEmpty()) {
                        CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(this);
                        dialog.show();
                        dialog.setDialogDescribe("请输入作品主题");
                        return;
                    }
                    // At least one selected path is required before anything is compressed or
                    // uploaded.
                    if (result.size() <= 0) {
                        CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(this);
                        dialog.show();
                        dialog.setDialogDescribe("请添加图片！");
                        return;
                    }
                    // Kept in the field, not a local, because the callbacks in startCompressImage
                    // and putImageToSystem close it later.
                    dialog = new CustomProgressDialog(this);
                    dialog.show();
                    dialog.setCancelable(false);
                    dialog.setDialogDescribe("正在上传...");
                    startCompressImage();
                } else if (witch == 2) {
                    // Video mode needs the path stored by onActivityResult. If the file at that
                    // path no longer exists, the method returns without showing a message.
                    if (path != null) {
                        final File file = new File(path);
                        if (!file.exists()) {
                            return;
                        }
                        topic = mTopicTV.getText().toString().trim();
                        descr = mDescET.getText().toString().trim();
                        // 100 * 1024 * 1024 = 104,857,600 bytes. A 120 MB file (125,829,120 bytes)
                        // gets the too-large notice and nothing is uploaded.
                        if (file.length() > 100 * 1024 * 1024) {
                            CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(this);
                            dialog.show();
                            dialog.setDialogDescribe("抱歉，视频超过100M！");
                        } else if (topic.isEmpty()) {
                            CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(this);
                            dialog.show();
                            dialog.setDialogDescribe("请输入作品主题");
                        } else {
                            final CustomProgressDialog dialog = new CustomProgressDialog(this);
                            dialog.show();
                            dialog.setCancelable(false);
                            dialog.setDialogDescribe("正在上传！");

                            //上传视频
                            RequestCenter.PostFileToSystem(file, new DisposeDataListener() {
                                @Override
                                public void onSuccess(Object responseObj) {
                                    // The upload response supplies host, path and file names. The
                                    // video address is host+path+name and the cover is
                                    // host+path+frame1stName; for example, host "h/", path "v/"
                                    // and name "a.mp4" give "h/v/a.mp4".
                                    pModel = (PostFileModel) responseObj;
                                    if (pModel.retCode == 0) {
                                        System.out.println("上传文件成功" + pModel.data.host + pModel.data.path + pModel.data.name);
                                        frame1sturl = pModel.data.host + pModel.data.path + pModel.data.frame1stName;
                                        System.out.println(frame1sturl);
                                        videourl = pModel.data.host + pModel.data.path + pModel.data.name;
                                        System.out.println(videourl);
                                        if (!topic.isEmpty() || !descr.isEmpty() || videourl != null) {
                                            // Type 1 marks a video work. The cover address goes in
                                            // the argument that carries the joined picture
                                            // addresses in picture mode.
                                            RequestCenter.AddProductToSystem(userid, topic, descr, frame1sturl, 1, videourl, lableid, new DisposeDataListener() {
                                                @Override
                                                public void onSuccess(Object responseObj) {
                                                    cModel = (CommentModel) responseObj;

                                                    if (cModel.retCode == 0) {
                                                        dialog.cancel();
                                                        CustomImageNoticeDialog imageNoticeDialog = new CustomImageNoticeDialog(NewProductActivity.this);
                                                        imageNoticeDialog.show();
                                                        imageNoticeDialog.setDialogDescribe("上传成功");
                                                        // On success the user is sent to ProductListActivity
                                                        // with their own id, and this screen finishes so
                                                        // going back does not return to the filled form.
                                                        Intent intent = new Intent(NewProductActivity.this, ProductListActivity.class);
                                                        intent.putExtra("userid", userid);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        dialog.cancel();
                                                        Toast.makeText(BaseApplication.getInstance(), cModel.message, Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Object reasonObj) {
                                                    dialog.cancel();
                                                    Toast.makeText(BaseApplication.getInstance(), "上传失败，稍后重试！", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    } else {
                                        // A non-zero retCode from the file upload closes this
                                        // request's dialog, and the publish step is never reached.
                                        dialog.cancel();
                                        Toast.makeText(BaseApplication.getInstance(), "上传失败，稍后重试！", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Object reasonObj) {
                                    // A network failure of the video upload ends the attempt the
                                    // same way as a bad retCode.
                                    dialog.cancel();
                                    Toast.makeText(BaseApplication.getInstance(), "上传失败，稍后重试！", Toast.LENGTH_SHORT).show();
                                    System.out.println("上传视频失败");
                                }
                            });
                        }
                    } else {
                        CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(this);
                        dialog.show();
                        dialog.setDialogDescribe("发布作品不能为空哦！");
                    }
                }


                break;
            case R.id.select_topic_iv:
                // The pop-up is anchored below the topic text; a pick updates that text and
                // lableid.
                topicSelectPopMenu.showAsDropDown(mTopicTV);
                break;
            case R.id.newproduct_fl:
                // Devices whose lowercased brand equals one of the two listed names get a generic
                // ACTION_GET_CONTENT chooser filtered to video. Other devices pick straight from
                // the MediaStore video collection. Both results come back under request code 1.
                String phoneBrand = CommonUtils.getPhoneBrand().toLowerCase();
                if (phoneBrand.equals("meizu") || phoneBrand.equals("samsung")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    //设置类型
                    intent.setType("video/*");
                    Intent wrapperIntent = Intent.createChooser(intent, "选择视频");
                    startActivityForResult(wrapperIntent, 1);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, 1);
                }
                break;

        }
    }

    /**
     * 开始压缩图片
     */
    private void startCompressImage() {
        // Collects compressed paths in the order Luban finishes them. Once its size equals
        // result.size(), every picture is done, and result is replaced by the compressed list
        // before uploading. With three pictures, the third onSuccess brings both sizes to 3 and
        // starts startUpLoad.
        final ArrayList<String> newResult = new ArrayList<>();
        Luban.with(getApplicationContext())
                .load(result)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        newResult.add(file.getAbsolutePath());
                        FileUtils.showResult(result, file, newResult);
                        if (newResult.size() == result.size()) {
                            Log.e("lubanLog", "全部压缩完成");
                            result = newResult;
                            startUpLoad();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩过程出现问题时调用
                        dialog.dismiss();
                        // Closes the shared progress dialog through dismiss and tells the user to
                        // retry; no upload is started from this callback.
                        Toast.makeText(BaseApplication.getInstance(), "上传失败，稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    //依次上传图片到图片分发系统
    public void startUpLoad() {
        // 每次发布重新开始：清掉上次的路径、计数和地址
        imagepath = new String[9];
        // Both the counter and the joined string start fresh, so a second attempt after a failure
        // does not add to the first attempt's results.
        imageUploadeConunt = 0;
        imageurls = "";
        //获取存储图片路径数组
        for (int i = 0; i < result.size(); i++) {
            // Copies the selected paths into the nine-slot array in selection order.
            imagepath[i] = result.get(i);
        }
        // Each filled slot starts its own upload right away with a 1-based index, and the requests
        // run side by side. Slots past result.size() stay null and are skipped; with two pictures,
        // only indexes 1 and 2 are sent.
        if (imagepath[0] != null) {
            System.out.println("image[0]" + imagepath[0]);
            putImageToSystem(imagepath[0], 1);
        }
        if (imagepath[1] != null) {
            System.out.println("image[1]" + imagepath[1]);
            putImageToSystem(imagepath[1], 2);
        }
        if (imagepath[2] != null) {
            System.out.println("image[2]" + imagepath[2]);
            putImageToSystem(imagepath[2], 3);
        }
        if (imagepath[3] != null) {
            System.out.println("image[3]" + imagepath[3]);
            putImageToSystem(imagepath[3], 4);
        }
        if (imagepath[4] != null) {
            System.out.println("image[4]" + imagepath[4]);
            putImageToSystem(imagepath[4], 5);
        }
        if (imagepath[5] != null) {
            System.out.println("image[5]" + imagepath[5]);
            putImageToSystem(imagepath[5], 6);
        }
        if (imagepath[6] != null) {
            System.out.println("image[6]" + imagepath[6]);
            putImageToSystem(imagepath[6], 7);
        }
        if (imagepath[7] != null) {
            System.out.println("image[7]" + imagepath[7]);
            putImageToSystem(imagepath[7], 8);
        }
        if (imagepath[8] != null) {
            System.out.println("image[8]" + imagepath[8]);
            putImageToSystem(imagepath[8], 9);
        }
    }

    //上传图片
    public void putImageToSystem(String imagepath, final int index) {
        // Uploads one file. On success, host+path+name plus ';' goes into imageurl[index-1] and
        // the shared success counter rises by one.
        RequestCenter.PostFileToSystem(new File(imagepath), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                pModel = (PostFileModel) responseObj;
                if (pModel.retCode == 0) {
                    if (index == 1) {
                        System.out.println("上传文件成功1" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[0] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                    } else if (index == 2) {
                        System.out.println("上传文件成功2" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[1] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                    } else if (index == 3) {
                        System.out.println("上传文件成功3" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[2] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                    } else if (index == 4) {
                        System.out.println("上传文件成功4" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[3] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                    } else if (index == 5) {
                        System.out.println("上传文件成功5" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[4] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                    } else if (index == 6) {
                        System.out.println("上传文件成功6" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[5] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                    } else if (index == 7) {
                        System.out.println("上传文件成功7" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[6] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                    } else if (index == 8) {
                        System.out.println("上传文件成功8" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[7] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                    } else if (index == 9) {
                        System.out.println("上传文件成功9" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[8] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                    }
                    // Whichever upload succeeds last triggers the publish, whatever its index. For
                    // example, if three pictures finish as 2, 3, 1, the count reaches 3 on index
                    // 1, and the loop joins slots 0 to 2 into "u1;u2;u3;" with a trailing
                    // semicolon.
                    if (imageUploadeConunt == result.size()) {
                        for (int i = 0; i < result.size(); i++) {
                            if (imageurl != null) {
                                imageurls += imageurl[i];
                            }
                        }
                        System.out.println("最终地址" + imageurls);
                        System.out.println("userid" + userid);
                        System.out.println("topic" + topic);
                        System.out.println("descr" + descr);
                        System.out.println("imageurls" + imageurls);
                        System.out.println("lableid" + lableid);
                        // Type 0 marks a picture work, and no video address is sent.
                        RequestCenter.AddProductToSystem(userid, topic, descr, imageurls, 0, null, lableid, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                cModel = (CommentModel) responseObj;

                                if (cModel.retCode == 0) {
                                    dialog.cancel();
                                    CustomImageNoticeDialog imageNoticeDialog = new CustomImageNoticeDialog(NewProductActivity.this);
                                    imageNoticeDialog.show();
                                    imageNoticeDialog.setDialogDescribe("上传成功");
                                    Intent intent = new Intent(NewProductActivity.this, ProductListActivity.class);
                                    intent.putExtra("userid", userid);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    dialog.cancel();
                                    Toast.makeText(BaseApplication.getInstance(), cModel.message, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                dialog.cancel();
                                Toast.makeText(BaseApplication.getInstance(), "上传失败，稍后重试！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // A non-zero retCode for any picture closes the dialog and shows a toast. The
                    // counter then cannot reach result.size(), so this attempt never sends the
                    // publish request.
                    dialog.cancel();
                    Toast.makeText(getApplicationContext(), "上传失败，稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A network failure of any single picture ends the attempt the same way as a bad
                // retCode.
                dialog.cancel();
                Toast.makeText(getApplicationContext(), "上传失败，稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the video picker. The returned Uri is turned into a file path, which is
        // kept in path for publishing, and one of its frames is shown as the preview with a play
        // icon on top.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                path = UriUtils.getPath(getApplicationContext(), uri);
                // 获得视频的缩略图
                Bitmap bitmap = getVideoThumbnail(path);
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                // 设置缩略图
                mProductVideoIV.setBackground(bd);
                mProductLogoIV.setBackgroundResource(R.mipmap.play);
            }
        } else if (requestCode == REQUEST_SELECT_PHOTO) {
            if (resultCode == RESULT_OK) {
                //获取从相册选择的图片
                result = data.getStringArrayListExtra("last_modified_list");
                // The selector returns the whole current selection under the same key that
                // selectPhotos sends it with, so result is replaced rather than extended, and the
                // grid adapter gets the new list.
                addImageAdapter.setLists(result);
            }
        }
        // The superclass gets every result after this screen has handled its own request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存bitmap到文件
     */
    public File saveBitmapFile(Bitmap bitmap) {
        // Writes to a fixed sub-folder of the shared Pictures directory under a fixed file name,
        // so each call overwrites the same file. JPEG quality 100 keeps the most detail. On
        // IOException the stack trace is printed and the same File object is still returned.
        String pictureSaveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/who_face/";
        File tempDir = new File(pictureSaveDir);
        File file = null;
        try {
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            file = new File(tempDir, "videoStars.jpg");
            // A false result from createNewFile for an existing file is ignored; FileOutputStream
            // then truncates the file and writes it again.
            file.createNewFile();
            //生成图片文件
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //返回被保存的图片文件
        return file;
    }


    /**
     * Returns the frame that MediaMetadataRetriever.getFrameAtTime picks when given no time, or
     * null when the path cannot be opened or decoded. The finally block releases the retriever in
     * both cases, after the frame has been taken.
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Tapping the add tile in the grid opens the selector for up to nine pictures shown in four
     * columns.
     */
    private View.OnClickListener addImageOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectPhotos(9, 4);
        }
    };

    private void selectPhotos(int maxSum, int columnCount) {
        // These are static selector settings, so they apply to any later opening of the selector
        // until set again. The current result is sent under the key that the reply is read from.
        PhotoSelectorSetting.MAX_PHOTO_SUM = maxSum;
        PhotoSelectorSetting.COLUMN_COUNT = columnCount;
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("last_modified_list", result);
        startActivityForResult(intent, REQUEST_SELECT_PHOTO);
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter items are LabelDataModel objects. The picked id is always stored, while
            // a null name leaves the previous topic text in place; the menu closes either way.
            LabelDataModel labelDataModel = (LabelDataModel) parent.getAdapter().getItem(position);
            String name = labelDataModel.lablename;
            lableid = labelDataModel.id;
            if (name != null) {
                mTopicTV.setText(name);
            }
            topicSelectPopMenu.dismiss();
        }
    };

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Keeps the latest text so afterTextChanged can compare its length with mMasNum.
        temp = charSequence;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, 30 characters give 100 - 30 = 70 in the counter label; at 101 characters it
        // shows -1 and the trimming block below runs.
        int number = mMasNum - editable.length();
        mEditNum.setText("还能输入" + number + "字");
        selectionStart = mDescET.getSelectionStart();
        selectionEnd = mDescET.getSelectionEnd();
        // Past the limit, the text from one character before the selection start up to the
        // selection end is deleted; with no selection, this removes the character just typed.
        // setText runs this watcher again with the shorter text, and the cursor is then set from
        // the saved selection end.
        if (temp.length() > mMasNum) {
            editable.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            mDescET.setText(editable);
            mDescET.setSelection(tempSelection);
        }
    }
}
