/*
 * Shows a drop-down grid of job labels, with an extra unrestricted entry first, loaded once from
 * the server when the instance is built. The adapter is created in the constructor over an empty
 * list, so the grid exists before any data arrives. A successful response refills that same list
 * and passes it to the adapter through setData. Item clicks go to the caller's listener on the
 * grid, and the caller shows and dismisses the popup.
 */
package com.renlevio.onenotice.view.popmenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.adapter.popmenu.RenJobSelectAdapter;
import com.renlevio.onenotice.module.JobLabelDataModel;
import com.renlevio.onenotice.module.JoblabeModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

/**
 * 类描述：演员职业选择菜单view视图
 *
 */
public class RenJobSelectPopMenu {

    private final View view;
    private final GridView mActorJobSelectGV;
    private PopupWindow popupWindow;
    private AdapterView.OnItemClickListener listener;
    private final RenJobSelectAdapter renJobSelectAdapter;

    private JobLabelDataModel model;


    private Context context;
    /**
     * This list is owned here and reused: it starts empty, and on success it is cleared and
     * refilled rather than replaced.
     */
    private ArrayList<JoblabeModel> mData=new ArrayList<>();


    public RenJobSelectPopMenu(Context mContext) {
        this.context=mContext;
        System.out.println("创建popmenu");
        view = LayoutInflater.from(mContext).inflate(R.layout.item_actor_select_job, null);
        mActorJobSelectGV = (GridView)view.findViewById(R.id.actor_job_select_gv);

        renJobSelectAdapter = new RenJobSelectAdapter(context,mData);
        mActorJobSelectGV.setAdapter(renJobSelectAdapter);
        //弹出框设置宽高
        popupWindow = new PopupWindow(view, 100,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow  = new PopupWindow(view, mContext.getResources().getDimensionPixelSize(R.dimen.popmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        requestData();
    }

    private void requestData() {

        //请求职业标签
        RequestCenter.RequestJobList(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                model= (JobLabelDataModel) responseObj;
                if (model.retCode==0){
                    // Clearing first means the list holds only the items from this response.
                    mData.clear();
                    // The entry with id -1 always sits at position 0, so a click listener sees the
                    // server's jobs at positions 1 and up; e.g. 8 returned jobs give 9 items.
                    mData.add(new JoblabeModel(-1,"不限"));
                    mData.addAll(model.data);
                    System.out.println("zhiyebiaoqian"+ model.retCode);

                     updataUI();
                }else {
                    // A non-zero retCode shows the server message in a dialog and leaves the list
                    // empty.
                    String message = model.message;
                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(context);
                    dialog.show();
                    dialog.setDialogDescribe(message);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                System.out.println("zhiyebiaoqian失败");
            }
        });
    }

    private void updataUI() {
        // With five columns, 9 items fill one full row and four cells of a second row.
        mActorJobSelectGV.setNumColumns(5);
        renJobSelectAdapter.setData(mData);
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.listener = listener;
        mActorJobSelectGV.setOnItemClickListener(listener);

    }

    public void showAsDropDown(View parent) {
        System.out.println("弹出 pop菜单 parent 右下角");
        popupWindow.showAsDropDown(parent, 10, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

}
