/*
 * Shows a two-option time ordering choice as a drop-down and paints the current choice before each
 * showing. The owner sets one listener for both rows and stores the chosen value with setSelect.
 * It then calls showSexDropDown, which repaints through setItemSelect and shows the window.
 */
package com.renlevio.onenotice.view.popmenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevio.onenotice.R;

/**
 * 类描述：时间排序pop选择菜单
 *
 */
public class TimeSelectPopmenu {

    private final View view;
    private final LinearLayout mTimeNearLL;
    private final LinearLayout mTimeFarLL;
    private PopupWindow popupWindow;
    private View.OnClickListener listener;
    /**
     * Value 2 colours mFarTv's text and the mTimeNearLL background, and 1 colours mNearTv's text
     * and the mTimeFarLL background. The starting value 0 highlights neither.
     */
    private int select =0;

    private Context context;
    private final TextView mFarTv;
    private final TextView mNearTv;

    public TimeSelectPopmenu(Context mContext) {
        this.context=mContext;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_time_popmenu, null);
        mTimeNearLL = (LinearLayout)view.findViewById(R.id.activi_time_near_ll);
        mTimeFarLL = (LinearLayout)view.findViewById(R.id.activi_time_far_ll);

        mFarTv = (TextView)view.findViewById(R.id.far_to_near);
        mNearTv = (TextView)view.findViewById(R.id.near_to_far);

        //弹出框设置宽高
        popupWindow = new PopupWindow(view, 100,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow  = new PopupWindow(view, mContext.getResources().getDimensionPixelSize(R.dimen.popmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    public void setonClickListen(View.OnClickListener listener){
        this.listener = listener;
        mTimeNearLL.setOnClickListener(listener);
        mTimeFarLL.setOnClickListener(listener);
    }


    /**
     * Only stores the value; nothing changes on screen until setItemSelect runs.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    /**
     * Each text and background pair takes select_text3 and select_yes_bg when select matches, and
     * select_text2 with select_bg_no otherwise; e.g. select 1 colours mNearTv and the mTimeFarLL
     * background.
     */
    public void setItemSelect() {
        mFarTv.setTextColor(select == 2 ? ContextCompat.getColor(context, R.color.select_text3) : ContextCompat.getColor(context, R.color.select_text2));
        mTimeNearLL.setBackgroundResource(select == 2 ?  R.drawable.select_yes_bg : R.drawable.select_bg_no);

        mNearTv.setTextColor(select == 1 ? ContextCompat.getColor(context, R.color.select_text3) : ContextCompat.getColor(context, R.color.select_text2));
        mTimeFarLL.setBackgroundResource(select == 1 ?  R.drawable.select_yes_bg : R.drawable.select_bg_no);

    }
    public void showSexDropDown(View parent) {

        setItemSelect();
        System.out.println("弹出 pop菜单 parent 右下角");
        // Places the popup 10 px right and popmenu_yoff down from the anchor; update() then
        // applies the focus and outside-touch settings to the shown window.
        popupWindow.showAsDropDown(parent, 10, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }
    public void dismiss(){
        popupWindow.dismiss();
    }

}
