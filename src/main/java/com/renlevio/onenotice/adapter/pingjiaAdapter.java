/*
 * Shows evaluation keywords as labels and styles each one by its select flag: highlighted text and
 * background when true, plain ones when false. The list belongs to the caller, which flips select
 * and then calls notifyDataSetChanged to redraw.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.module.KeywordModel;

import java.util.ArrayList;

/**
 * 评价关键词网格，与 JobListAdapter 同样：每条的 select 决定高亮，调用方切换 select 后 notifyDataSetChanged
 */
public class pingjiaAdapter extends BaseAdapter {
    /**
     * Used only to read colors from resources.
     */
    private Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Set once in the constructor and never replaced.
     */
    private ArrayList<KeywordModel.DataBean> mData;

    public pingjiaAdapter(Context mContext, ArrayList<KeywordModel.DataBean> mData) {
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
        // Local holder, taken from the tag of a recycled label or created together with a new one.
        ViewHolder mViewHolder;
        KeywordModel.DataBean model = (KeywordModel.DataBean) getItem(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_labellist, parent, false);
            mViewHolder.mLabelTextTV = (TextView) convertView.findViewById(R.id.label_tv);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mLabelTextTV.setText(model.keyword);
        // Both branches set the color and the background, because a recycled label still carries
        // the previous keyword's style.
        if (model.select) {
            mViewHolder.mLabelTextTV.setTextColor(mContext.getResources().getColor(R.color.select_text3));
            mViewHolder.mLabelTextTV.setBackgroundResource(R.drawable.select_yes_bg);
        } else {
            mViewHolder.mLabelTextTV.setTextColor(mContext.getResources().getColor(R.color.select_text2));
            mViewHolder.mLabelTextTV.setBackgroundResource(R.drawable.select_bg_no);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView mLabelTextTV;
    }
}
