/*
 * Shows a popup grid of job labels for actor project filters: the constructor inflates the grid,
 * wraps it in a PopupWindow and requests the job list at once. A good response fills the grid
 * through updataUI, while a non-zero retCode shows the server message in a notice dialog. Item
 * taps go straight to the listener the caller passes in, which can be set before or after the data
 * arrives because it is attached to the grid itself.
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
import com.renlevio.onenotice.adapter.popmenu.ActorJobSelectAdapter;
import com.renlevio.onenotice.module.JobLabelDataModel;
import com.renlevio.onenotice.module.JoblabeModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

/**
 * 演员项目条件中职业的选择窗口
 */
public class ActorJobSelectPopMenu {

    private Context context;

    private PopupWindow popupWindow;
    private JobLabelDataModel model;
    private ArrayList<JoblabeModel> mData;
    private final GridView mActorJobSelectGV;
    private final View view;
    private AdapterView.OnItemClickListener listener;

    public ActorJobSelectPopMenu(Context context) {
        this.context = context;

        System.out.println("创建popmenu");
        view = LayoutInflater.from(context).inflate(R.layout.item_actor_select_job, null);
        mActorJobSelectGV = (GridView) view.findViewById(R.id.actor_job_select_gv);

        int width = 100;
        this.popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width comes from the popmenu_width dimension resource in pixels, and the height
        // wraps the content.
        width = context.getResources().getDimensionPixelSize(R.dimen.popmenu_width);

        this.popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        //点击收回popmenu，默认没有
      popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The request runs from the constructor, so the grid may still be empty the first time the
        // popup is shown.
        requestData();


    }

    private void requestData() {
        RequestCenter.RequestJobList(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

                model = (JobLabelDataModel) responseObj;
                //retcode == 0:正确返回，展示其他信息
                if (model.retCode == 0) {
                    // The list is kept in mData so updataUI can hand it to a new adapter.
                    mData = model.data;
                    System.out.println("zhiyebiaoqian" + model.retCode);
                    updataUI();
                } else {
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

    /**
     * Puts a new adapter built from mData on the grid each time it runs.
     */
    private void updataUI() {
        //更新数据界面
        mActorJobSelectGV.setAdapter(new ActorJobSelectAdapter(context, mData));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
        // The listener is attached to the grid, not the adapter, so it stays in place when
        // updataUI installs a new adapter.
        mActorJobSelectGV.setOnItemClickListener(listener);
    }


    public void showAsDropDown(View parent) {
        System.out.println("弹出 pop菜单 parent 右下角");
        // Offsets are 10 pixels right and popmenu_yoff pixels down from the anchor's bottom-left
        // corner.
        int xoff = 10;
        int yoff = context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff);
        popupWindow.showAsDropDown(parent, xoff, yoff);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // 刷新状态
        popupWindow.update();

    }

    /**
     * Only hides the window; the grid and its data stay, so showing it again needs no new request.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }


}
