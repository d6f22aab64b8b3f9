/*
 * Lists points-exchange records with name, time and points. setData installs the list by
 * reference, and addData appends a further page into that same list, so the caller's list grows
 * too; both redraw. getView reuses the holder stored in a recycled row's tag.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.module.mine.IntafraExchangeDataModel;

import java.util.ArrayList;

/**
 * 积分兑换记录，与 CashListAdapter 同样：setData 保留传入的列表，addData 往其后追加
 */
public class RecordAdapter extends BaseAdapter {
    private Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Null until setData is called; in the meantime getCount reports 0.
     */
    private ArrayList<IntafraExchangeDataModel> mData;
    /**
     * Holder of the row bound last. getView reassigns it on every call, so no state carries
     * between rows.
     */
    private ViewHolder mViewHolder;

    public RecordAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
    }

    public void setData(ArrayList<IntafraExchangeDataModel> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Call setData first, because before it mData is null and addAll has no list to add to.
     * Example: 10 rows followed by a page of 10 gives getCount 20.
     */
    public void addData(ArrayList<IntafraExchangeDataModel> mNewData) {
        this.mData.addAll(mNewData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mData != null) {
            return mData.size();
        } else {
            return 0;
        }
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
        final IntafraExchangeDataModel model = (IntafraExchangeDataModel) getItem(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_exchange_record, parent, false);
            mViewHolder.mNameTV = (TextView) convertView.findViewById(R.id.record_name_tv);
            mViewHolder.mTimeTV = (TextView) convertView.findViewById(R.id.record_time_tv);
            mViewHolder.mIntagralTV = (TextView) convertView.findViewById(R.id.record_intagral_tv);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mNameTV.setText(model.intagralname);
        mViewHolder.mTimeTV.setText(model.createtime);
        // Example: intagral 50 shows as "50积分".
        mViewHolder.mIntagralTV.setText(model.intagral + "积分");
        return convertView;
    }

    private static class ViewHolder {
        private TextView mNameTV;
        private TextView mTimeTV;
        private TextView mIntagralTV;
    }
}
