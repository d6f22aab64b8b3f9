/*
 * Shows wallet bill entries as rows of date, description and signed amount. setData replaces the
 * list reference, where null is allowed and shows nothing, and addData appends further entries to
 * that same list. Each call refreshes the view.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.module.WalletCashModel;

import java.util.ArrayList;

public class CashListAdapter extends BaseAdapter {
    private Context mContext;
    private final LayoutInflater mInflater;
    private ArrayList<WalletCashModel.DataBean> mData;
    private ViewHolder mViewHolder;

    public CashListAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
    }

    public void setData(ArrayList<WalletCashModel.DataBean> mData){
        this.mData = mData;
        notifyDataSetChanged();
    }
    /**
     * Appends to the list object passed to setData, so setData must first have supplied a non-null
     * list, and the caller's list grows as well.
     */
    public void addData(ArrayList<WalletCashModel.DataBean> mNewData) {
        this.mData.addAll(mNewData);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Before any setData the list is null, and the view is empty.
        if(mData!=null){
            return mData.size();
        }else {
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
        final WalletCashModel.DataBean model = (WalletCashModel.DataBean) getItem(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_cash_list, parent, false);
            mViewHolder.mDateTV = (TextView) convertView.findViewById(R.id.cash_date);
            mViewHolder.mContentTV = (TextView) convertView.findViewById(R.id.cash_tv);
            mViewHolder.mMoneyTV = (TextView) convertView.findViewById(R.id.cash_money);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Drops the last two characters, so a 21-character value shows its first 19; createtime
        // must be non-null and at least two characters long.
        mViewHolder.mDateTV.setText(model.createtime.substring(0,model.createtime.length()-2));
        mViewHolder.mContentTV.setText(model.describes);
        // A billtype of 1 gets "+", and any other type gets "-"; an amount of 50 with type 2 shows
        // as "-50".
        mViewHolder.mMoneyTV.setText((model.billtype == 1? "+":"-") +model.consumemoney);

        return convertView;
    }


    private static class ViewHolder {
        private TextView mDateTV;
        private TextView mContentTV;
        private TextView mMoneyTV;
    }



}
