/*
 * Shows singer labels as a list of text cells, four per row, with at most one cell highlighted at
 * a time. Unlike the multi-select label adapter, the selection is held in the adapter as a
 * position instead of a flag on each item. changeState records the chosen position and forces a
 * redraw, and getView compares each position against it. Cells are recycled through a holder kept
 * in each view's tag.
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
import com.renlevio.onenotice.module.LabelDataModel;
import com.renlevio.onenotice.util.DpUtils;

import java.util.ArrayList;

/**
 * 歌手标签列表适配器（单选）
 */
public class LabelListSingerAdapter extends BaseAdapter {

	private Context mContext;
	private final LayoutInflater mInflater;
	private ArrayList<LabelDataModel> mData;

	public LabelListSingerAdapter(Context context, ArrayList<LabelDataModel> data) {
		this.mContext = context;
		this.mData = data;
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

		final LabelDataModel item = (LabelDataModel) getItem(position);
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_labellist, parent, false);
			holder.mLabelTextTV = (TextView) convertView.findViewById(R.id.label_tv);
			// 每行四个标签
			int mWidth = (BaseApplication.getInstance().getDisplayWidth() - DpUtils.dip2px(mContext, 60)) / 4;
			// The width is (display width − 60dp) / 4, a 10dp smaller margin than the multi-select
			// adapter; if 60dp gives 180px on a 1080px display, each cell is (1080 − 180) / 4 =
			// 225px.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(mWidth, DpUtils.dip2px(mContext, 30));
			holder.mLabelTextTV.setLayoutParams(param);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mLabelTextTV.setText(item.lablename);
		// Only the position equal to selectorPosition is drawn as selected, and every other cell
		// is reset to the unselected style.
		if (selectorPosition == position) {
			holder.mLabelTextTV.setTextColor(mContext.getResources().getColor(R.color.select_text3));
			holder.mLabelTextTV.setBackgroundResource(R.drawable.select_yes_bg);
		} else {
			holder.mLabelTextTV.setTextColor(mContext.getResources().getColor(R.color.select_text2));
			holder.mLabelTextTV.setBackgroundResource(R.drawable.select_bg_no);
		}
		return convertView;
	}

	/**
	 * -1 matches no position, because positions start at 0, so nothing is highlighted until
	 * changeState is called.
	 */
	private int selectorPosition = -1;

	/**
	 * Replaces any earlier selection, so tapping a second label moves the highlight instead of
	 * adding one. Passing -1 clears the selection. The index is not adjusted if the list changes,
	 * so it stays on the same position rather than the same item.
	 */
	public void changeState(int position) {
		selectorPosition = position;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		private TextView mLabelTextTV;
	}

}
