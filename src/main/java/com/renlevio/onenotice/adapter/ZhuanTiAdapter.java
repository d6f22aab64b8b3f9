/*
 * Lists topics with a cover image and a title. setData replaces the list and addData extends it.
 * mData may be null, in which case there are no rows. Rows reuse the holder kept in a recycled
 * view's tag.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.module.ZhuanTiModel;
import com.renlevio.onenotice.util.ImageLoaderManager;

import java.util.ArrayList;

/**
 * 专题列表：封面和标题。setData 可收 null（此时没有条目，getData 也返回 null）
 */
public class ZhuanTiAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final ImageLoaderManager mImageLoader;
    private ArrayList<ZhuanTiModel.DataBean> mData;
    /**
     * Holder of the row bound last, reassigned on every getView call.
     */
    private ViewHolder mViewHolder;

    public ZhuanTiAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoaderManager.getInstance(context);
    }

    /**
     * Returns the live list, not a copy, so the caller's edits change what the adapter shows after
     * a redraw.
     */
    public ArrayList<ZhuanTiModel.DataBean> getData() {
        return mData;
    }

    public void setData(ArrayList<ZhuanTiModel.DataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Three cases. With no list yet, data is adopted by reference, even if it is null. A null data
     * only redraws. Otherwise data is appended: 10 rows plus 5 gives 15.
     */
    public void addData(ArrayList<ZhuanTiModel.DataBean> data) {
        if (mData == null) {
            mData = data;
        } else if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null counts as 0 rows, so the list view never calls getItem while there is no list.
        return mData == null ? 0 : mData.size();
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
        ZhuanTiModel.DataBean model = (ZhuanTiModel.DataBean) getItem(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_zhuanti, parent, false);
            mViewHolder.mImageIV = (ImageView) convertView.findViewById(R.id.zhuanti_iv);
            mViewHolder.mTitleTV = (TextView) convertView.findViewById(R.id.zhuanti_title_tv);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Both the image and the title are set on every bind, because a recycled row still shows
        // the previous topic.
        mImageLoader.displayImage(mViewHolder.mImageIV, model.imageurl);
        mViewHolder.mTitleTV.setText(model.title);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView mImageIV;
        private TextView mTitleTV;
    }
}
