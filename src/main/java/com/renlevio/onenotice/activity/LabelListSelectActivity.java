/*
 * Lets the user pick up to three labels from a grid and returns the chosen ids and names to the
 * calling activity. initData reads the label type, the title and a comma-separated list of
 * preselected ids from the launching intent. It then requests either the job list (type 4 or 6) or
 * the label list for that type, and the success callback marks the preselected items and installs
 * the matching adapter. Item clicks flip the select flag on the loaded model, with selectCount
 * enforcing the three-item cap. The done button gathers the selected items into comma-terminated
 * strings and sets them as the result.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.adapter.JobListAdapter;
import com.renlevio.onenotice.adapter.LabelListAdapter;
import com.renlevio.onenotice.module.JobLabelDataModel;
import com.renlevio.onenotice.module.LabelListModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

public class LabelListSelectActivity extends BaseActivity  implements View.OnClickListener{
    private GridView mLabelTypeGV;
    private TextView mLabelTypeTV;
    private TextView mLabelSelectTV;
    private TextView mTitle;
    /**
     * Label list used for every type except 4 and 6; it stays null until requestLabelListData
     * succeeds with retCode 0.
     */
    private LabelListModel model;
    /**
     * Label type taken from the intent extra "type"; the values 4 and 6 switch every step to the
     * job list, JobListAdapter and the jobname field.
     */
    private int type;
    /**
     * Built up in onClick, with each selected id or name followed by a comma.
     */
    private  String labeidstr = "";
    private  String labenamestr = "";
    /**
     * Number of items currently selected, seeded from the count of preselected ids; clicks can
     * raise it only while it is below 3, and a deselect always lowers it by one.
     */
    private int selectCount = 0;
    /**
     * Job list used for types 4 and 6; it is null until RequestJobList succeeds with retCode 0.
     */
    private JobLabelDataModel jModel;
    /**
     * Preselected ids split from the "Labeids" extra; null when that extra is empty or absent,
     * which makes the update methods skip the marking step.
     */
    private String[] labeid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labellist_select);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        mLabelTypeTV = (TextView) findViewById(R.id.label_type_tv);
        mTitle = (TextView) findViewById(R.id.title);
        mLabelTypeGV = (GridView) findViewById(R.id.label_show_gv);
        mLabelSelectTV = (TextView) findViewById(R.id.information_labelselect_tv);
        mLabelSelectTV.setOnClickListener(this);

        // initData must run before the branch below because it sets type, and type decides which
        // model and adapter the click listener works on.
        initData();

        if (type == 4||type == 6){
            // Example: with selectCount 3, tapping a selected item clears it and the count drops
            // to 2, while tapping an unselected item only shows the limit dialog and changes
            // nothing.
            mLabelTypeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //得到集合中该位置标签的选择状态
                    boolean select = jModel.data.get(position).select;
                    //如果选中状态都小于三个
                    if (selectCount<3){
                        //可以直接赋值
                        if (select){//选中变不选中
                            jModel.data.get(position).select=false;
                            selectCount--;//每当不选再减一
                        }else {//不选中变选中
                            jModel.data.get(position).select=true;
                            selectCount++;//每当选择状态再加一
                        }
                        // The adapter was built over this same data list, so notifying it redraws
                        // the toggled item; the instanceof check skips the refresh when the grid
                        // holds another adapter type.
                        Adapter adapter = parent.getAdapter();
                        if (adapter != null && adapter instanceof JobListAdapter) {
                            JobListAdapter lAdapter = (JobListAdapter)adapter;
                            lAdapter.notifyDataSetChanged();
                        }
                    }else  {
                        //已选满三个时，只允许取消选择，新选择时报错提示
                        if(select) {
                            jModel.data.get(position).select = false;
                            selectCount--;
                            Adapter adapter = parent.getAdapter();
                            if (adapter != null && adapter instanceof JobListAdapter) {
                                JobListAdapter lAdapter = (JobListAdapter) adapter;
                                lAdapter.notifyDataSetChanged();
                            }
                        }else {
                            CustomImageNoticeDialog dialog= new CustomImageNoticeDialog(LabelListSelectActivity.this);
                            dialog.show();
                            dialog.setDialogDescribe("最多选择三个标签！");
                        }
                    }
                }
            });

        }else {
            // Same toggle and three-item cap as above, applied to the label model and
            // LabelListAdapter.
            mLabelTypeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //得到集合中该位置标签的选择状态
                    boolean select = model.data.get(position).select;

                    //如果选中状态都小于三个
                    if (selectCount<3){

                        //可以直接赋值
                        if (select){
                            //选中变不选中
                            model.data.get(position).select=false;
                            //每当不选再减一
                            selectCount--;
                        }else {
                            //不选中变选中
                            model.data.get(position).select=true;
                            //每当选择状态再加一
                            selectCount++;
                        }
                        Adapter adapter = parent.getAdapter();
                        if (adapter != null && adapter instanceof LabelListAdapter) {
                            LabelListAdapter lAdapter = (LabelListAdapter)adapter;
                            lAdapter.notifyDataSetChanged();
                        }
                    }else  {
                        //已选满三个时，只允许取消选择，新选择时报错提示
                        if(select) {
                            model.data.get(position).select = false;
                            selectCount--;
                            Adapter adapter = parent.getAdapter();
                            if (adapter != null && adapter instanceof LabelListAdapter) {
                                LabelListAdapter lAdapter = (LabelListAdapter) adapter;
                                lAdapter.notifyDataSetChanged();
                            }
                        }else {
                            CustomImageNoticeDialog dialog= new CustomImageNoticeDialog(LabelListSelectActivity.this);
                            dialog.show();
                            dialog.setDialogDescribe("最多选择三个标签！");
                        }
                    }
                }
            });
        }


        // Finishing here never calls setResult, so the caller receives none of the selection
        // extras.
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reads the launching intent, seeds the preselection state and starts the asynchronous list
     * request; the grid is filled only in the success callback.
     */
    private void initData() {
        Intent intent = getIntent();
        String labelType = intent.getStringExtra("labeltype");
        type = intent.getIntExtra("type",0);
        System.out.println("已选标签类型"+type);
        String labelIds = intent.getStringExtra("Labeids");
        String title = intent.getStringExtra("title");
        mTitle.setText(title);
        System.out.println("已选标签值"+labelIds);
        System.out.println("Labeids"+labelIds);

        if (!TextUtils.isEmpty(labelIds)){
             // For example, "3,7" gives ["3","7"] and selectCount 2; the count is set before the
             // list arrives, whether or not those ids match any item.
             labeid = labelIds.split(",");
            selectCount = labeid.length;
        }
        mLabelTypeTV.setText(labelType);
        //针对特殊类型需做特殊处理
        if (type == 4||type == 6){
            // A failed request or a non-zero retCode leaves the model null and the grid without an
            // adapter.
            RequestCenter.RequestJobList(new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    jModel = (JobLabelDataModel) responseObj;
                    if (jModel.retCode == 0) {
                        updataJobUI();
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            });
        }else {
            RequestCenter.requestLabelListData(type, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    model = (LabelListModel) responseObj;
                    if (model.retCode == 0) {
                        updateUI();
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            });
        }
    }

    /**
     * Compares every preselected id with each job's id converted to a string and flags the
     * matches; a duplicated id just flags the same job again. It then binds JobListAdapter to
     * jModel.data, so later click toggles on that list appear in the grid.
     */
    private void updataJobUI() {
        if (labeid != null){
            for (int i = 0; i < labeid.length; i++) {
                for (int j = 0;j<jModel.data.size();j++){
                    String idString = String.valueOf(jModel.data.get(j).id);
                    if (labeid[i].equals(idString)){
                        jModel.data.get(j).select = true;
                    }
                }
            }

        }
        JobListAdapter adapter = new JobListAdapter(LabelListSelectActivity.this, jModel.data);
        mLabelTypeGV.setAdapter(adapter);
    }

    /**
     * Same id matching as updataJobUI, done on model.data, after which LabelListAdapter is
     * installed on the grid.
     */
    private void updateUI() {
        if (labeid != null){
            for (int i = 0; i < labeid.length; i++) {
                for (int j = 0;j<model.data.size();j++){
                    String idString = String.valueOf(model.data.get(j).id);
                    if (labeid[i].equals(idString)){
                        model.data.get(j).select = true;
                    }
                }
            }

        }
        LabelListAdapter adapter = new LabelListAdapter(LabelListSelectActivity.this, model.data);
        mLabelTypeGV.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Drops a tap that arrives too soon after the previous one.
        if (CommonUtils.isFastDoubleClick()){
            return;
        }
        switch (view.getId()){
            case R.id.information_labelselect_tv://完成
                //针对特殊类型需做特殊处理
                if (type == 4||type == 6) {
                    if (jModel == null || jModel.data == null) return;//标签列表还没到
                    for (int i = 0; i < jModel.data.size(); i++) {
                        if (jModel.data.get(i).select) {
                            labeidstr += jModel.data.get(i).id + ",";
                            labenamestr += jModel.data.get(i).jobname + ",";
                        }
                    }
                }else {
                    if (model == null || model.data == null) return;//标签列表还没到
                    for (int i = 0; i < model.data.size(); i++) {
                        if (model.data.get(i).select) {
                            labeidstr += model.data.get(i).id + ",";
                            labenamestr += model.data.get(i).lablename + ",";
                        }
                    }
                }
                // The extras are put on the launching intent, which is handed back with result
                // code 0 under the keys "result" and "lablename".
                Intent intent = getIntent();
                intent.putExtra("result",labeidstr);
                System.out.println("labeidstrAAAAA"+labeidstr);
                intent.putExtra("lablename",labenamestr);
                System.out.println("lablenameAAAAA"+labenamestr);
                LabelListSelectActivity.this.setResult(0, intent);
                finish();
                break;
        }
    }
}
