/*
 * Shows actor type names as fixed-size labels and highlights at most one of them. The owner sets
 * the public selectPosition to a row index and calls notifyDataSetChanged. getView then draws that
 * row with the selected colour and background, and every other row with the normal ones. setList
 * swaps in a whole new list reference, and getList returns the current one.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.module.ActorTypeModel;
import com.renlevio.onenotice.util.CommonUtils;

import java.util.ArrayList;

public class ActorTypeSelectAdapter extends BaseAdapter {
    private Context mContext;
    private final LayoutInflater mInflater;
    private ArrayList<ActorTypeModel> mData = null;
    /**
     * At -1 no position matches, so nothing is highlighted; an out-of-range index has the same
     * effect.
     */
    public int selectPosition = -1;

    public ActorTypeSelectAdapter(Context mContext, ArrayList<ActorTypeModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the reference rather than a copy, and leaves selectPosition as it was, so the same
     * index may now highlight a different item.
     */
    public void setList(ArrayList<ActorTypeModel> mData){
        this.mData = mData;
        notifyDataSetChanged();
    }
    public ArrayList<ActorTypeModel> getList(){
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        final ActorTypeModel model = (ActorTypeModel) getItem(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_labellist, parent, false);
            mViewHolder.mLabelTextTV = (TextView) convertView.findViewById(R.id.label_tv);
            // Four labels fit across the display width minus 60dp. If dpToPx(60) gives 180 pixels,
            // a 1080-pixel display gives (1080 - 180) / 4 = 225 pixels each. The size is set only
            // at inflation, and recycled rows keep it.
            int itemWidth = (BaseApplication.getInstance().getDisplayWidth() - CommonUtils.dpToPx(60))/4;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth,
                    CommonUtils.dpToPx(30));
            mViewHolder.mLabelTextTV.setLayoutParams(params);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the colour and the background, so a recycled row never keeps the
        // highlight of the row it showed before.
        if(selectPosition == position){
            //当前点击的
            mViewHolder.mLabelTextTV.setTextColor(ContextCompat.getColor(mContext,R.color.select_text3));
            mViewHolder.mLabelTextTV.setBackgroundResource(R.drawable.select_yes_bg);
        }else {
            mViewHolder.mLabelTextTV.setTextColor(ContextCompat.getColor(mContext,R.color.select_text2));
            mViewHolder.mLabelTextTV.setBackgroundResource(R.drawable.select_bg_no);
        }
        mViewHolder.mLabelTextTV.setText(model.getTypename());

        return convertView;
    }

    private static class ViewHolder {
        private TextView mLabelTextTV;
    }
}
