/*
 * Shows job names as fixed-width labels. Each label is drawn selected or not from the model's own
 * select flag, so any number can be selected at once. The owner flips those flags and calls
 * notifyDataSetChanged to redraw.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.module.JoblabeModel;
import com.renlevio.onenotice.util.DpUtils;

import java.util.ArrayList;

public class JobListAdapter extends BaseAdapter {
    private Context mContext;
    private final LayoutInflater mInflater;
    private ArrayList<JoblabeModel> mData = null;

    /**
     * Keeps the caller's list by reference, so changes to its items show on the next redraw.
     */
    public JobListAdapter(Context mContext, ArrayList<JoblabeModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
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
        final JoblabeModel model = (JoblabeModel) getItem(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_labellist, parent, false);
            mViewHolder.mLabelTextTV = (TextView) convertView.findViewById(R.id.label_tv);
            // Four labels fit across the display width minus 70dp. If dip2px gives 210 pixels for
            // 70dp, a 1080-pixel display gives 870 / 4 = 217 pixels each, with integer division
            // dropping the half. The size is set only at inflation.
            int itemWidth = (BaseApplication.getInstance().getDisplayWidth() - DpUtils.dip2px(mContext,70))/4;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth,
                    DpUtils.dip2px(mContext,30));
            mViewHolder.mLabelTextTV.setLayoutParams(params);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mLabelTextTV.setText(model.jobname);
        // Both branches set the colour and the background, so a recycled row never keeps the
        // previous row's look.
        if(model.select){
            mViewHolder.mLabelTextTV.setTextColor(mContext.getResources()
                    .getColor(R.color.select_text3));
            mViewHolder.mLabelTextTV.setBackgroundResource(R.drawable.select_yes_bg);
        }else {
            mViewHolder.mLabelTextTV.setTextColor(mContext.getResources()
                    .getColor(R.color.select_text2));
            mViewHolder.mLabelTextTV.setBackgroundResource(R.drawable.select_bg_no);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView mLabelTextTV;
    }
}
