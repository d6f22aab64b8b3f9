/*
 * Builds a report against the item given by the "id" and "type" extras. It loads the server's list
 * of report reasons into a ListView, lets the user pick up to three photos for preview, and
 * submits the chosen reasons with a typed description. initData fills mList and hands it to
 * ReportLvAdapter, and on submit the select flags on those same ReportDataModel objects are read
 * back to build selectId. selectId is reset to "" on every outcome, so each submit starts from an
 * empty string. A report that returns retCode 0 closes the screen.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.talretix.photoselector.activity.PhotoSelectorActivity;
import com.talretix.photoselector.models.PhotoSelectorSetting;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.adapter.PhotoRecyclerViewAdapter;
import com.renlevio.onenotice.adapter.ReportLvAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.ReportDataModel;
import com.renlevio.onenotice.module.ReportListModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to the adapter through setData, and submit reads each entry's select field, so these
     * are the same objects the list displays.
     */
    private ArrayList<ReportDataModel> mList=new ArrayList<>();
    private ListView mListView;
    private ReportLvAdapter lvAdapter;
    private ReportListModel rModel;
    private Button mSelectBtn;
    private EditText mReportET;
    private View mToSystemTV;
    private int userid;
    private int id;
    private int type;
    private CommentModel cModel;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    /**
     * Request code for the photo picker, checked in onActivityResult.
     */
    private static final int REQUEST_SELECT_PHOTO = 100;
    /**
     * The previous selection, handed back to the picker so reopening it keeps the earlier choices.
     */
    private ArrayList<String> result = new ArrayList<>();
    private RecyclerView mImageRL;
    private PhotoRecyclerViewAdapter photoRecyclerViewAdapter;
    /**
     * A semicolon-terminated id list built at submit time; for example, reasons with ids 3 and 7
     * selected give "3;7;".
     */
    private String selectId="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        StatusBarUtil.setStatusBarColor(this,R.color.white);

        mListView= (ListView)findViewById(R.id.report_lv);
        lvAdapter=new ReportLvAdapter(this);
        mListView.setAdapter(lvAdapter);

        mSelectBtn= (Button)findViewById(R.id.report_select_pic_btn);
        mSelectBtn.setOnClickListener(this);
        iv1= (ImageView)findViewById(R.id.report_iv1);
        iv2= (ImageView)findViewById(R.id.report_iv2);
        iv3= (ImageView)findViewById(R.id.report_iv3);

        mReportET= (EditText)findViewById(R.id.report_content_et);

        mToSystemTV= findViewById(R.id.report_tosystem_tv);
        mToSystemTV.setOnClickListener(this);
        userid= UserManager.getInstance().getUser().data.id;
        Intent intent=getIntent();
        // Both default to 0 when the launching Intent omits them.
        id= intent.getIntExtra("id",0);
        type=intent.getIntExtra("type",0);
        initData();
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Replaces mList only on retCode 0. Other codes and network failures leave the list empty,
        // so there is nothing to select.
        RequestCenter.reportList(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                rModel= (ReportListModel)responseObj;
                if(rModel.retCode==0){
                    mList.clear();
                    mList.addAll(rModel.data);
                    lvAdapter.setData(mList);
                }

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.report_select_pic_btn:
                //选择图片
                selectPhotos(3,4);
                break;
            // The loop appends to selectId, which is why every branch below clears it. Without
            // that, a second tap would repeat the ids.
            case R.id.report_tosystem_tv:
                //提交申请

                for(int i=0;i<mList.size();i++){
                    if(mList.get(i).select==1){
                        selectId+=mList.get(i).id+";";
                    }
                }

                String content=mReportET.getText().toString().trim();


                // An empty description is reported before missing reasons, so when both are empty
                // only "请输入描述！" appears.
                if(TextUtils.isEmpty(content)){
                    selectId="";
                    Toast.makeText(BaseApplication.getInstance(),"请输入描述！",Toast.LENGTH_SHORT).show();
                }else if(selectId.equals("")){
                    selectId="";
                    Toast.makeText(BaseApplication.getInstance(),"请选择标签！",Toast.LENGTH_SHORT).show();
                }else{
                    System.out.println("id"+id+"userid"+userid+"selectId"+selectId+"content"+content+"type"+type);
                    // Arguments go in the order item id, reporting user id, reason list,
                    // description, type.
                    RequestCenter.report(id,userid,selectId,content,type,new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            // Cleared before retCode is checked, so a rejected report can be sent
                            // again without duplicated ids. Only retCode 0 finishes the activity.
                            selectId="";
                            cModel=(CommentModel)responseObj;
                            if(cModel.retCode==0){
                                Toast.makeText(BaseApplication.getInstance(),"申请已提交！",Toast.LENGTH_SHORT).show();
                                ReportActivity.this.finish();
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            selectId="";
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Up to three paths fill iv1, iv2 and iv3 in order, each decoded straight from disk. A
        // result with zero or more than three paths changes no image.
        if(requestCode==REQUEST_SELECT_PHOTO && resultCode==RESULT_OK){
            //选择后的图片路径
            result = data.getStringArrayListExtra("last_modified_list");


            if(result.size()==1){
                Bitmap bitmap= BitmapFactory.decodeFile(result.get(0));
                iv1.setImageBitmap(bitmap);
            }else if(result.size()==2){
                Bitmap bitmap=BitmapFactory.decodeFile(result.get(0));
                iv1.setImageBitmap(bitmap);
                Bitmap bitmap1=BitmapFactory.decodeFile(result.get(1));
                iv2.setImageBitmap(bitmap1);
            }else if(result.size()==3){
                Bitmap bitmap=BitmapFactory.decodeFile(result.get(0));
                iv1.setImageBitmap(bitmap);
                Bitmap bitmap1=BitmapFactory.decodeFile(result.get(1));
                iv2.setImageBitmap(bitmap1);
                Bitmap bitmap2=BitmapFactory.decodeFile(result.get(2));
                iv3.setImageBitmap(bitmap2);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the shared static PhotoSelectorSetting limits (here 3 photos, 4 columns) just before
     * launching, since other screens change the same fields.
     */
    private void selectPhotos(int maxPhoto,int columnCount){

        //设置最多选择图片数量
        PhotoSelectorSetting.MAX_PHOTO_SUM = maxPhoto;
        //设置栏数
        PhotoSelectorSetting.COLUMN_COUNT = columnCount;

        //启动相册
        Intent photoIntent = new Intent(this, PhotoSelectorActivity.class);
        //设置之前选择过的图片路径
        photoIntent.putExtra("last_modified_list", result);
        startActivityForResult(photoIntent, REQUEST_SELECT_PHOTO);
    }
}
