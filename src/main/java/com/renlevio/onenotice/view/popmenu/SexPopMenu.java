/*
 * Shows a three-option sex choice as a drop-down and paints the current choice before each
 * showing. The owner sets one click listener shared by the three option rows and stores the chosen
 * value with setSelect. It then calls showSexDropDown, which repaints through setItemSelect and
 * shows the window. A click does not change select here; the owner must call setSelect itself.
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
 * 类描述：性别选择pop菜单
 *
 */
public class SexPopMenu {

    private final View view;
    private LinearLayout mWomenLL;
    private LinearLayout mMenLL;
    private PopupWindow popupWindow;
    private View.OnClickListener listener;
    private LinearLayout mNoLL;
    private TextView man;
    private TextView women;
    private TextView buxian;

    /**
     * Value 1 highlights the man row, 0 the women row and -1 the buxian row. The starting value -2
     * matches none of them, so all three rows begin unhighlighted.
     */
    private int select=-2;
    private Context context;

    public SexPopMenu(Context mContext) {
        this.context=mContext;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_sex_popmenu, null);
        mMenLL = (LinearLayout)view.findViewById(R.id.actor_sex_nan_ll);
        mWomenLL = (LinearLayout)view.findViewById(R.id.actor_sex_nv_ll);
        mNoLL = (LinearLayout)view.findViewById(R.id.no_sex_ll);

        man = (TextView)view.findViewById(R.id.man);
        women = (TextView)view.findViewById(R.id.women);
        buxian = (TextView)view.findViewById(R.id.buxian);

        //弹出框设置宽高
        popupWindow = new PopupWindow(view, 100,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow  = new PopupWindow(view, mContext.getResources().getDimensionPixelSize(R.dimen.popmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    /**
     * One listener serves all three rows, and it receives the clicked row view.
     */
    public void setonClickListen(View.OnClickListener listener){
        this.listener = listener;
        mMenLL.setOnClickListener(listener);
        mWomenLL.setOnClickListener(listener);
        mNoLL.setOnClickListener(listener);
    }


    /**
     * Only stores the value; the rows are repainted the next time setItemSelect runs, for example
     * when the popup is shown.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    /**
     * Each row gets select_text3 and select_yes_bg when select matches its value, and select_text2
     * with select_bg_no otherwise; e.g. select 0 highlights only the women row.
     */
    public void setItemSelect() {
        man.setTextColor(select == 1 ? ContextCompat.getColor(context, R.color.select_text3) : ContextCompat.getColor(context, R.color.select_text2));
        mMenLL.setBackgroundResource(select == 1 ?  R.drawable.select_yes_bg : R.drawable.select_bg_no);

        women.setTextColor(select == 0 ? ContextCompat.getColor(context, R.color.select_text3) : ContextCompat.getColor(context, R.color.select_text2));
        mWomenLL.setBackgroundResource(select == 0 ?  R.drawable.select_yes_bg : R.drawable.select_bg_no);

        buxian.setTextColor(select == -1 ? ContextCompat.getColor(context, R.color.select_text3) : ContextCompat.getColor(context, R.color.select_text2));
        mNoLL.setBackgroundResource(select == -1 ?  R.drawable.select_yes_bg : R.drawable.select_bg_no);
    }
    public void showSexDropDown(View parent) {

        setItemSelect();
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
