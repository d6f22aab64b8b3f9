/*
 * Lets the user write a description, capped at 100 characters with a live remaining count, and
 * pick up to nine images, then publishes them together. Publishing runs as a fixed chain: onClick
 * checks that at least one image is chosen, startCompressImage compresses every path with Luban,
 * startUpLoad sends each compressed file in its own upload, and the putImageToSystem callback
 * counts successes until all are in. It then joins the returned addresses into one
 * semicolon-terminated string and sends it with the text and user id. The selected path list
 * `result` is shared by the adapter, the photo picker and this chain, and one progress dialog
 * covers the whole chain.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretix.photoselector.activity.PhotoSelectorActivity;
import com.talretix.photoselector.models.PhotoSelectorSetting;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.activity.details.MoreDynamicActivity;
import com.renlevio.onenotice.adapter.AddImageAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.PostFileModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.FileUtils;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.customview.NoScrollGridView;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.renlevio.onenotice.view.dialog.CustomProgressDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class NewDynamicActivity extends BaseActivity implements View.OnClickListener,TextWatcher {

    /**
     * Request code that onActivityResult matches to recognise the photo picker's reply.
     */
    private static final int REQUEST_SELECT_PHOTO = 100; /*选择图片*/
    private static final int REQUEST_MYACTIVI = 10;
    private CommentModel cModel;
    /**
     * Stays 0 when there is no logged-in user or the user has no data; it is sent unchanged with
     * the publish request.
     */
    private int userId;
    private String dynamicDesc;
    private EditText mDynamicDescET; //动态描述输入框
    private LinearLayout mCancelLL;
    private TextView mPublishDynamicTV;
    private NoScrollGridView mAddImageGV;
    private AddImageAdapter addImageAdapter;

    private PostFileModel pModel;
    /**
     * Count of uploads in the current publish that returned retCode 0; when it equals the list
     * size, the publish request is sent.
     */
    private int imageUploadeConunt = 0;
    private File tempImageDir;
    /**
     * Slot i holds the path of the i-th selected image; the picker limit of nine set in
     * addImageOnClick keeps the list within these nine slots.
     */
    private String imagepath[] = new String[9];
    /**
     * Uploaded addresses by slot, each ending with ';'. Joining them in slot order keeps the
     * selection order whichever upload replies first.
     */
    private String imageurl[] = new String[9];
    private String imageurls = "";
    private TextView mTitleTV, mEditNum;
    /**
     * Latest text seen by onTextChanged, which afterTextChanged compares with the limit.
     */
    private CharSequence temp; //变化后的文本
    private int selectionStart;
    private int selectionEnd;
    /**
     * Maximum description length; the counter shows mMasNum minus the current length, e.g. 100 -
     * 37 = 63 characters left.
     */
    private int mMasNum = 100;
    /**
     * Created only when publishing starts; every success and failure branch of the chain cancels
     * or dismisses it.
     */
    private CustomProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newdynamic_layout);
        StatusBarUtil.setStatusBarColor(this,R.color.white);

        initView();

    }

    private void initView() {

        mCancelLL = (LinearLayout) findViewById(R.id.publish_cancle_ll);
        mCancelLL.setOnClickListener(this);
        mEditNum = (TextView) findViewById(R.id.edit_num);
        mPublishDynamicTV = (TextView) findViewById(R.id.publish_newdynamic_tv);
        mPublishDynamicTV.setOnClickListener(this);
        mDynamicDescET = (EditText) findViewById(R.id.publish_mydescrption_et);
        mAddImageGV = (NoScrollGridView) findViewById(R.id.add_image_gv);

        // The adapter gets addImageOnClick so its add cell opens the picker, and it starts with
        // the current list.
        addImageAdapter = new AddImageAdapter(this,addImageOnClick);
        mAddImageGV.setAdapter(addImageAdapter);
        addImageAdapter.setLists(result);
        //设置USERID
        if(UserManager.getInstance().getUser() != null){
            if(UserManager.getInstance().getUser().data != null){
                userId = UserManager.getInstance().getUser().data.id;
            }
        }
        mDynamicDescET.addTextChangedListener(this);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.publish_cancle_ll:
                finish();
                break;
            case R.id.publish_newdynamic_tv:

                // The text is captured before compression starts, so later edits don't change what
                // is sent.
                dynamicDesc = mDynamicDescET.getText().toString().trim();
                // Publishing needs at least one image; an empty list only shows a notice and
                // starts nothing.
                if(result.size() > 0){
                    dialog = new CustomProgressDialog(this);
                    dialog.show();
                    // Not cancelable, so the user can't dismiss it while the chain is still
                    // running; only the callbacks close it.
                    dialog.setCancelable(false);
                    dialog.setDialogDescribe("正在上传...");
                    startCompressImage();
                }else{
                    CustomImageNoticeDialog imgDialog = new CustomImageNoticeDialog(NewDynamicActivity.this);
                    imgDialog.show();
                    imgDialog.setDialogDescribe("请添加图片！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends one upload per selected image, passing a 1-based slot number so each reply fills its
     * own imageurl slot. It is called only from the compression callback after every file is done,
     * so `result` then holds compressed paths.
     */
    private void startUpLoad() {
        // 每次发布重新开始：清掉上次的路径、计数和地址
        imagepath = new String[9];
        imageUploadeConunt = 0;
        imageurls = "";
        for(int i=0;i<result.size();i++){
            imagepath[i] = result.get(i);
        }

        // Slots past the list size stay null and are skipped; each filled slot reports back
        // through its own callback.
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

    /**
     * 压缩图片
     */
    private void startCompressImage() {
        // Collects compressed paths; Luban calls onSuccess once for each input file.
        final ArrayList<String> newResult = new ArrayList<>();
        Luban.with(getApplicationContext())
                .load(result)                                   // 传入要压缩的图片列表
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {                 // 开始压缩前调用
                    }

                    @Override
                    public void onSuccess(File file) {      // 压缩成功后调用，返回压缩后的图片文件
                        newResult.add(file.getAbsolutePath());
                        FileUtils.showResult(result,file,newResult);
                        // Uploading starts only when every input has produced a file, e.g. with 3
                        // images the third onSuccess replaces the list and calls startUpLoad.
                        if(newResult.size() == result.size()){
                            Log.e("lubanLog","全部压缩完成");
                            // Replacing the shared list makes startUpLoad and the completion check
                            // in putImageToSystem work on the compressed files.
                            result = newResult;
                            startUpLoad();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {      // 当压缩过程出现问题时调用
                        // A compression error ends the chain: the dialog closes and no upload is
                        // started.
                        dialog.dismiss();
                        Toast.makeText(BaseApplication.getInstance(),"上传失败，稍后重试！",Toast.LENGTH_SHORT).show();
                    }
                })
                .launch();
    }

    /**
     * Uploads one file. On retCode 0 it stores host + path + name + ';' in slot index - 1 and
     * increments the count. The reply that brings the count up to the list size joins the slots
     * and sends the publish request. A non-zero retCode or a failed request cancels the dialog and
     * shows a toast without publishing.
     */
    public void putImageToSystem(String image, final int index) {

        RequestCenter.PostFileToSystem(new File(image), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                pModel = (PostFileModel) responseObj;
                if (pModel.retCode == 0) {
                    if (index == 1) {
                        System.out.println("上传文件成功1" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[0] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt = imageUploadeConunt + 1;
                    } else if (index == 2) {
                        System.out.println("上传文件成功2" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[1] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt = imageUploadeConunt + 1;
                    } else if (index == 3) {
                        System.out.println("上传文件成功3" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[2] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt = imageUploadeConunt + 1;
                    } else if (index == 4) {
                        System.out.println("上传文件成功4" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[3] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt = imageUploadeConunt + 1;
                    } else if (index == 5) {
                        System.out.println("上传文件成功5" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[4] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt = imageUploadeConunt + 1;
                    } else if (index == 6) {
                        System.out.println("上传文件成功6" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[5] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt = imageUploadeConunt + 1;
                    } else if (index == 7) {
                        System.out.println("上传文件成功7" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[6] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt = imageUploadeConunt + 1;
                    } else if (index == 8) {
                        System.out.println("上传文件成功8" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[7] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt = imageUploadeConunt + 1;
                    } else if (index == 9) {
                        System.out.println("上传文件成功9" + pModel.data.host + pModel.data.path + pModel.data.name);
                        imageurl[8] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt = imageUploadeConunt + 1;
                    }

                    // Worked example: with 3 images, slots 0 to 2 hold "a;", "b;" and "c;", so
                    // imageurls becomes "a;b;c;".
                    if (imageUploadeConunt == result.size()) {
                        for (int i = 0; i < result.size(); i++) {
                            if (imageurl != null) {
                                imageurls += imageurl[i];
                            }
                        }
                        System.out.println("最终地址" + imageurls);
                        //调用发布动态
                        RequestCenter.AddDynamicToSystem(userId, dynamicDesc, imageurls, 1, 0, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                cModel = (CommentModel) responseObj;
                                if (cModel.retCode == 0) {
                                    dialog.cancel();
                                    // This local dialog hides the progress-dialog field, which the
                                    // previous line already cancelled.
                                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(NewDynamicActivity.this);
                                    dialog.show();
                                    dialog.setDialogDescribe("上传成功");
                                    Intent intent = new Intent(NewDynamicActivity.this,MoreDynamicActivity.class);
                                    intent.putExtra("userid",userId);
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
                                Toast.makeText(BaseApplication.getInstance(),"上传失败，稍后重试！",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } else {
                    // A non-zero retCode on any single upload stops the chain, so that image's
                    // address is never counted.
                    dialog.cancel();
                    Toast.makeText(getApplicationContext(), "上传失败，稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                dialog.cancel();
                Toast.makeText(getApplicationContext(), "上传失败，稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /*增加图片*/
    private View.OnClickListener addImageOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Allows at most nine images, shown in a grid of four columns.
            selectPhotos(9,4);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's OK reply replaces the list; cancelling keeps the earlier selection.
        if (requestCode == REQUEST_SELECT_PHOTO) {
            if(resultCode == RESULT_OK){
                // The picker returns the whole selection under the key it was given, so the list
                // is replaced, not appended to.
                result = data.getStringArrayListExtra("last_modified_list");
                addImageAdapter.setLists(result);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sets the picker's static limits before launching it and passes the current list under the
     * same key that onActivityResult reads back.
     */
    private void selectPhotos(int maxPhoto, int columnCount) {
        PhotoSelectorSetting.MAX_PHOTO_SUM = maxPhoto;
        PhotoSelectorSetting.COLUMN_COUNT = columnCount;

        Intent intent = new Intent(this,PhotoSelectorActivity.class);
        intent.putExtra("last_modified_list",result);
        startActivityForResult(intent,REQUEST_SELECT_PHOTO);

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Updated on every change; a paste that runs past the limit shows a negative value, e.g.
        // 100 - 102 = -2, until the trimming below applies.
        int number = mMasNum - s.length();
        mEditNum.setText("还能输入"+number+"字");
        selectionStart = mDynamicDescET.getSelectionStart();
        selectionEnd = mDynamicDescET.getSelectionEnd();
        // When the text exceeds the limit, the character before the cursor is deleted, the text is
        // set again and the saved cursor position is restored.
        if (temp.length() > mMasNum) {
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            mDynamicDescET.setText(s);
            mDynamicDescET.setSelection(tempSelection);//恢复光标位置
        }
    }
}
