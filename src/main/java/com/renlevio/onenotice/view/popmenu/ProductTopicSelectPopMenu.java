/*
 * Shows a drop-down grid of topic labels for works, loaded from the server once when the instance
 * is built. The constructor inflates the grid layout, creates the PopupWindow and requests label
 * list 5. On retCode 0 the grid gets a new TopicSelectAdapter over the returned data. Item clicks
 * go straight to the listener the caller passes in, which stays on the grid even if the adapter
 * arrives later.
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
import com.renlevio.onenotice.adapter.popmenu.TopicSelectAdapter;
import com.renlevio.onenotice.module.LabelListModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.youdu.okhttp.listener.DisposeDataListener;

/**
 * 类描述：作品话题选择pop菜单
 *
 */
public class ProductTopicSelectPopMenu {

    private final View view;
    private final GridView mTopicSelectGV;
    private PopupWindow popupWindow;
    private AdapterView.OnItemClickListener listener;

    /**
     * Holds the last response; updataUI reads its data, so this field must be set before that
     * call.
     */
    private LabelListModel model;

    private Context context;

    public ProductTopicSelectPopMenu(Context context) {
        this.context = context;
        System.out.println("创建popmenu");
        view = LayoutInflater.from(context).inflate(R.layout.item_actor_select_job, null);
        mTopicSelectGV = (GridView)view.findViewById(R.id.actor_job_select_gv);
        //弹出框设置宽高
        popupWindow = new PopupWindow(view, 100,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow  = new PopupWindow(view,
                context.getResources().getDimensionPixelSize(R.dimen.popmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        requestData();
    }

    private void requestData() {
        //请求作品话题标签
        RequestCenter.requestLabelListData(5, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                model = (LabelListModel) responseObj;
                // A non-zero retCode or a failure leaves the grid without an adapter and shows
                // nothing to the user.
                if (model.retCode == 0) {
                    updataUI();
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    private void updataUI() {
        mTopicSelectGV.setAdapter(new TopicSelectAdapter(context, model.data));
    }

    /**
     * The listener is set on the grid itself, so it can be attached before or after the data
     * loads.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.listener = listener;
        mTopicSelectGV.setOnItemClickListener(listener);

    }

    public void showAsDropDown(View parent) {
        System.out.println("弹出 pop菜单 parent 右下角");
        // Drops the popup below the anchor, 10 px right and popmenu_yoff down. update() afterwards
        // applies the focus and outside-touch settings to the visible window.
        popupWindow.showAsDropDown(parent, 10, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss(){
        popupWindow.dismiss();
    }


}
