/*
 * Builds a drop-down panel for filtering actors: three label grids loaded from the server, min/max
 * height and weight fields, and reset and confirm buttons. The constructor inflates the layout,
 * creates the PopupWindow and starts three label requests at once. Each successful response
 * installs an adapter and a click handler on its own grid. A click marks the item through the
 * adapter and records its id as a string, which the caller reads back with the getters along with
 * the trimmed field text. The caller supplies one click listener for both buttons and calls reSet
 * to clear selections, fields and ids.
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
import com.renlevio.onenotice.adapter.LabelListSingerAdapter;
import com.renlevio.onenotice.module.LabelDataModel;
import com.renlevio.onenotice.module.LabelListModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.view.customgridview.CustomGridView;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

/**
 *
 * 类描述：参与人群选择界面内容视图
 *
 */
public class ActorSelectPopMenu {

    /**
     * Both buttons share the single listener passed to setonClickListen; until that call, tapping
     * them does nothing.
     */
    private final TextView mAgainTV;
    private final TextView mOkTV;
    /**
     * The getters return these fields' trimmed text as it is, so a caller may receive empty or
     * non-numeric strings.
     */
    private final EditText mMinHeightET;
    private final EditText mMaxHeightET;
    private final EditText mMinWeightET;
    private final EditText mMaxWeightET;
    /**
     * Each grid is filled by its own request, so any of them may still have no adapter when the
     * popup is shown.
     */
    private final CustomGridView mFenggeGV;
    private final CustomGridView mXingtiGV;
    private final CustomGridView mTempGV;
    private PopupWindow popupWindow;
    private ArrayList<String> itemList;
    private View.OnClickListener listener;

    /**
     * All three response callbacks share these fields. Each callback overwrites model and mData
     * with its own response, so afterwards they hold whichever response arrived last, while each
     * adapter keeps the list it was built with.
     */
    private LabelListModel model;
    private ArrayList<LabelDataModel> mData;
    private LabelListSingerAdapter fenggeAdapter;
    private LabelListSingerAdapter xingtiAdapter;
    private LabelListSingerAdapter tempAdapter;
    /**
     * Clicks in any of the three grids write this field, so it holds only the last clicked
     * position, whichever grid that click came from.
     */
    int selectorPosition;
    private Context context;

    /**
     * Each id stays empty until an item in the matching grid is clicked, and reSet puts it back to
     * empty.
     */
    private String mFengID="";
    private String mXingtiID="";
    private String mTempID="";


    /**
     * Requests start from the constructor, so their results can arrive before or after the popup
     * is first shown. The context is kept for adapters, dialogs and dimension lookups.
     */
    public ActorSelectPopMenu(Context mContext) {
        this.context=mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_actor_popmenu_select, null);

        mFenggeGV = (CustomGridView)view.findViewById(R.id.actor_fengge_gv);
        mXingtiGV = (CustomGridView)view.findViewById(R.id.actor_xingti_gv);
        mTempGV = (CustomGridView)view.findViewById(R.id.actor_temp_gv);

        mMinHeightET = (EditText)view.findViewById(R.id.min_height_et);
        mMaxHeightET = (EditText)view.findViewById(R.id.max_height_et);

        mMinWeightET = (EditText)view.findViewById(R.id.min_weight_et);
        mMaxWeightET = (EditText)view.findViewById(R.id.max_weight_et);

        mAgainTV = (TextView)view.findViewById(R.id.actor_select_again_tv);
        mOkTV = (TextView)view.findViewById(R.id.actor_select_ok_tv);

        //弹出框设置宽高
        popupWindow = new PopupWindow(view, 100,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width comes from the popmenu_width dimension in pixels and the height wraps the
        // content; every later call acts on this window.
        popupWindow  = new PopupWindow(view, mContext.getResources().getDimensionPixelSize(R.dimen.popmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the PopupWindow close on outside touches and the back key on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        RequestData();
    }

    private void RequestData() {

        // Loads label list 1 for mFenggeGV; the callbacks for lists 2 and 3 below follow the same
        // steps for mXingtiGV and mTempGV.
        RequestCenter.requestLabelListData(1, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

                // Only retCode 0 fills the grid; any other code shows the server's message in a
                // dialog instead.
                model= (LabelListModel) responseObj;
                if (model.retCode==0){
                    mData = model.data;
                    // The adapter is kept in a field so that the click handler and reSet can call
                    // changeState on it.
                    fenggeAdapter = new LabelListSingerAdapter(context,mData);
                    mFenggeGV.setAdapter(fenggeAdapter);

                    mFenggeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            // The item is read by position from the grid's own adapter, which is
                            // the fenggeAdapter set above.
                            LabelDataModel data = (LabelDataModel) adapterView.getAdapter().getItem(position);
                            System.out.println(position+"/"+l);
                            // changeState marks the clicked position in the adapter, and the
                            // notify below redraws the grid so the mark shows.
                            fenggeAdapter.changeState(position);
                            selectorPosition =position;
                            // Concatenating with an empty string turns the id into its string
                            // form, e.g. an id of 7 becomes "7".
                            mFengID = data.id+"";

                            //notifyDataSetChanged 刷新view
                            Adapter adapter=adapterView.getAdapter();
                            // The refresh runs only when the grid's adapter is a
                            // LabelListSingerAdapter, which it is once onSuccess has set it.
                            if (null !=adapter && adapter instanceof LabelListSingerAdapter ){
                                ((LabelListSingerAdapter) adapter).notifyDataSetChanged();
                            }

                        }
                    });

                }else {
                    // The dialog is shown first and its text is set afterwards.
                    String message = model.message;
                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(context);
                    dialog.show();
                    dialog.setDialogDescribe(message);
                }
            }

            // A failed request changes nothing, so this grid keeps no adapter and reSet skips it.
            @Override
            public void onFailure(Object reasonObj) {

            }
        });

        // Same steps as list 1, here storing xingtiAdapter and mXingtiID for mXingtiGV.
        RequestCenter.requestLabelListData(2, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

                model= (LabelListModel) responseObj;
                if (model.retCode==0){
                    mData = model.data;
                    xingtiAdapter = new LabelListSingerAdapter(context,mData);
                    mXingtiGV.setAdapter(xingtiAdapter);

                    mXingtiGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            LabelDataModel data = (LabelDataModel) adapterView.getAdapter().getItem(position);
                            xingtiAdapter.changeState(position);
                            selectorPosition =position;
                            mXingtiID =  data.id+"";

                            //notifyDataSetChanged 刷新view
                            Adapter adapter=adapterView.getAdapter();
                            if (null !=adapter && adapter instanceof LabelListSingerAdapter ){
                                ((LabelListSingerAdapter) adapter).notifyDataSetChanged();
                            }
                        }
                    });

                }else {
                    String message = model.message;
                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(context);
                    dialog.show();
                    dialog.setDialogDescribe(message);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });

        // Same steps again for list 3, here storing tempAdapter and mTempID for mTempGV.
        RequestCenter.requestLabelListData(3, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

                model= (LabelListModel) responseObj;
                if (model.retCode==0){
                    mData = model.data;
                    tempAdapter = new LabelListSingerAdapter(context,mData);
                    mTempGV.setAdapter(tempAdapter);

                    mTempGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            LabelDataModel data = (LabelDataModel) adapterView.getAdapter().getItem(position);
                            tempAdapter.changeState(position);
                            selectorPosition =position;
                            mTempID = data.id+"";

                            //notifyDataSetChanged 刷新view
                            Adapter adapter=adapterView.getAdapter();
                            if (null !=adapter && adapter instanceof LabelListSingerAdapter ){
                                ((LabelListSingerAdapter) adapter).notifyDataSetChanged();
                            }
                        }
                    });

                }else {
                    String message = model.message;
                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(context);
                    dialog.show();
                    dialog.setDialogDescribe(message);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });


    }

    /**
     * The owner must call this to receive button clicks. The listener receives the clicked view,
     * so it can tell the two buttons apart.
     */
    public void setonClickListen(View.OnClickListener listener){
        this.listener = listener;
        mAgainTV.setOnClickListener(listener);
        mOkTV.setOnClickListener(listener);

    }

    /**
     * The height and weight getters read the fields at call time; reSet empties them, so after a
     * reset each one returns an empty string.
     */
    public String getMinHeight() {
        return mMinHeightET.getText().toString().trim();
    }

    public String getMaxHeight() {
        return mMaxHeightET.getText().toString().trim();
    }

    public String getMinWeight() {
        return mMinWeightET.getText().toString().trim();
    }

    public String getMaxWeight() {
        return mMaxWeightET.getText().toString().trim();
    }

    /**
     * Each id getter returns "" until its grid gets a click, and otherwise the id of the last
     * clicked item in that grid.
     */
    public String getmFengID() {
        return mFengID;
    }

    public String getmXingtiID() {
        return mXingtiID;
    }

    public String getmTempID() {
        return mTempID;
    }

    public void showSelectDropDown(View parent) {
        // Anchors the popup below the parent, shifted 10 px right and down by the popmenu_yoff
        // dimension.
        popupWindow.showAsDropDown(parent, 10, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        // Focus and outside touch are set after showing, and update() applies those changes to the
        // window already on screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss(){
        // Closes the window but keeps selections and field text; only reSet clears them.
        popupWindow.dismiss();
    }

    /**
     * Clears the selection in every grid that has an adapter, empties the four fields, restores
     * their hints and puts all three ids back to empty strings.
     */
    public void reSet(){
        if (null !=fenggeAdapter){
            // An adapter stays null until its request has succeeded, hence these checks; -1 is
            // passed to changeState as the position.
            fenggeAdapter.changeState(-1);
        }
        if (null !=xingtiAdapter){
            xingtiAdapter.changeState(-1);
        }
        if (null !=tempAdapter){
            tempAdapter.changeState(-1);
        }

        // Clearing the text lets the hint show again, and each hint is set again explicitly.
        mMinHeightET.setText("");
        mMinHeightET.setHint("最小值");
        mMaxHeightET.setText("");
        mMaxHeightET.setHint("最大值");
        mMinWeightET.setText("");
        mMinWeightET.setHint("最小值");
        mMaxWeightET.setText("");
        mMaxWeightET.setHint("最大值");

        mFengID="";
        mXingtiID="";
        mTempID="";
    }
}
