/*
 * Builds a filter popup for activity projects: the constructor inflates a panel with two grids, an
 * address field and a money range, wraps it in a PopupWindow and at once starts two network
 * requests that fill the grids. Taps in the grids store the chosen style id and job id as strings,
 * which callers read back through the getters along with the trimmed text fields. Callers set one
 * click listener for the reset and confirm buttons with setonClickListen, open the panel with
 * showSelectDropDown and clear everything with reSet. Each id stays an empty string until a tap
 * lands after its request succeeds.
 */
package com.renlevio.onenotice.view.popmenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.adapter.ActorTypeSelectAdapter;
import com.renlevio.onenotice.adapter.popmenu.JobListSelectAdapter;
import com.renlevio.onenotice.module.ActorDataModel;
import com.renlevio.onenotice.module.ActorTypeModel;
import com.renlevio.onenotice.module.JobLabelDataModel;
import com.renlevio.onenotice.module.JoblabeModel;
import com.renlevio.onenotice.module.LabelDataModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.view.customgridview.CustomGridView;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

/**
 * Activity项目去选择页的Popupwindow
 */
public class ActiviSelectPopMenu {

    /**
     * Grid of style options, filled by the first request in RequestData; a tap here sets mFengID.
     */
    private final CustomGridView mFenggeGV;
    /**
     * Grid of job label options, filled by the second request; a tap here sets mJobID.
     */
    private final CustomGridView mXingtiGV;
    private final EditText mAddressET;
    private final EditText mMinMoneyET;
    private final TextView mAgainTV;
    private Context context;
    private PopupWindow popupWindow;
    private View.OnClickListener listener;
    private final TextView mOkTV;
    private final EditText mMaxMoneyET;

    private ArrayList<LabelDataModel> mData;
    private JobLabelDataModel jModel;
    private ArrayList<JoblabeModel> jobData;

    private ActorDataModel model;
    private JobListSelectAdapter jobListSelectAdapter;
    private ArrayList<String> itemList;
    private ActorTypeSelectAdapter actorTypeSelectAdapter;
    //选中的风格ID和形体ID
    private String mFengID = "";
    /**
     * An empty string means nothing chosen; reSet returns both ids to this state.
     */
    private String mJobID = "";

    public ActiviSelectPopMenu(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_activi_popmenu_select, null);

        mFenggeGV = (CustomGridView) view.findViewById(R.id.activi_fengge_gv);
        mXingtiGV = (CustomGridView) view.findViewById(R.id.activi_xingti_gv);
        mAddressET = (EditText) view.findViewById(R.id.activi_address_select_et);
        mMinMoneyET = (EditText) view.findViewById(R.id.min_money_et);
        mMaxMoneyET = (EditText) view.findViewById(R.id.max_money_et);//最大值
        mAgainTV = (TextView) view.findViewById(R.id.activi_select_again_tv);
        mOkTV = (TextView) view.findViewById(R.id.activi_select_ok_tv);

        int width = 100;
        this.popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width comes from the popmenu_width dimension resource, already in pixels, and the
        // height wraps the content.
        width = context.getResources().getDimensionPixelSize(R.dimen.popmenu_width);

        this.popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        //点击收回popmenu，默认没有背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Both lists are requested right away, so the grids fill asynchronously after construction
        // and stay empty if the popup is shown before the responses arrive.
        RequestData();


    }

    /**
     * Fires the style list and job list requests independently; neither waits for the other, and
     * each installs its own adapter and tap handler only when its response has retCode 0.
     */
    private void RequestData() {
        //获取风格列表
        RequestCenter.requestActhorListData(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                //成功请求到列表数据
                model = (ActorDataModel) responseObj;
                // A retCode of 0 marks a good response; anything else shows the server message in
                // a notice dialog and leaves the style grid without an adapter.
                if (model.retCode == 0) {
                    //retcode = 0 ：正确返回，展示其他信息
                    actorTypeSelectAdapter = new ActorTypeSelectAdapter(context, model.data);
                    mFenggeGV.setAdapter(actorTypeSelectAdapter);
                    mFenggeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ArrayList list = actorTypeSelectAdapter.getList();
                            // The id is taken from the adapter's list at the tapped position and
                            // turned into a string with + ""; the empty check keeps a tap from
                            // indexing an empty list.
                            if (list != null && list.size() != 0) {
                                mFengID = ((ActorTypeModel) list.get(position)).getId() + "";
                                // selectPosition tells the adapter which cell to draw as chosen,
                                // and notifyDataSetChanged redraws the grid so the highlight moves
                                // to the tapped cell.
                                actorTypeSelectAdapter.selectPosition = position;
                                actorTypeSelectAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    String message = model.message;
                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(context);
                    dialog.show();
                    // The message is set on the dialog after it is already showing.
                    dialog.setDialogDescribe(message);


                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
        //请求职业标签数据
        RequestCenter.RequestJobList(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                jModel = (JobLabelDataModel) responseObj;
                // Unlike the style request, a non-zero retCode here shows nothing and the job grid
                // stays empty.
                if (jModel.retCode == 0) {
                    jobData = jModel.data;
                    jobListSelectAdapter = new JobListSelectAdapter(context, jobData);
                    mXingtiGV.setAdapter(jobListSelectAdapter);
                    mXingtiGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The item comes from the grid's own adapter rather than from a kept
                            // list, and is cast to JoblabeModel to read its id.
                            JoblabeModel item = (JoblabeModel) parent.getAdapter().getItem(position);
                            mJobID = item.id + "";

                            System.out.println("mJobID" + mJobID);
                            Adapter adapter = parent.getAdapter();

                            //当 adapter 使用 notifyDataSetChanged() 无效的时候 可以尝试此方法。
                            jobListSelectAdapter.changeState(position);


                            // The instanceof check guards the cast, so only a JobListSelectAdapter
                            // gets the extra refresh after changeState.
                            if (adapter != null) {
                                if (adapter instanceof JobListSelectAdapter) {
                                    ((JobListSelectAdapter) adapter).notifyDataSetChanged();
                                }
                            }

                        }
                    });
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });


    }

    /**
     * One listener serves both the reset and confirm texts, so it has to tell them apart by the
     * clicked view.
     */
    public void setonClickListen(View.OnClickListener listener) {
        this.listener = listener;
        //重新选择与确定按钮
        mAgainTV.setOnClickListener(listener);
        mOkTV.setOnClickListener(listener);
    }

    public String getMinMoney() {
        // Money bounds are returned as trimmed text, not numbers; an empty field yields an empty
        // string and any parsing is left to the caller.
        return mMinMoneyET.getText().toString().trim();
    }

    public String getMaxMoney() {
        return mMaxMoneyET.getText().toString().trim();
    }

    public String getmFengID() {
        return mFengID;
    }

    public String getJobID() {
        return mJobID;
    }

    public String getAdress() {
        // Trimmed address text; empty when nothing was typed or after reSet.
        return mAddressET.getText().toString().trim();
    }

    public void showSelectDropDown(View parent) {
        // The popup opens 10 pixels right of the anchor's left edge and popmenu_yoff pixels below
        // its bottom.
        int xoff = 10;
        int yoff = context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff);
        popupWindow.showAsDropDown(parent, xoff, yoff);
        // Focus and outside touch are set after showing, so update must follow to apply them to
        // the visible window; together with the background drawable set in the constructor they
        // let a tap outside close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 重置数据
     */
    public void reSet() {
        // The adapters exist only after their requests succeeded, so each is checked for null
        // before its selection is cleared with -1.
        if (actorTypeSelectAdapter!=null){
            actorTypeSelectAdapter.selectPosition = -1;//重置adapter状态
            actorTypeSelectAdapter.notifyDataSetChanged();
        }
        if (jobListSelectAdapter!=null){
            jobListSelectAdapter.changeState(-1);
        }
        // Clearing the ids makes getmFengID and getJobID return empty strings again, as on a fresh
        // popup.
        mFengID = "";
        mJobID = "";
        mAddressET.setText("");
        // Hints are restored along with the emptied text so the fields show their prompts again.
        mAddressET.setHint("例如：深圳");
        mMinMoneyET.setText("");
        mMinMoneyET.setHint("最小值");
        mMaxMoneyET.setText("");
        mMaxMoneyET.setHint("最大值");

    }
}
