/*
 * Binds a caller-supplied list of label models to a list view, showing each label as one text cell
 * sized so that four cells fit across the display. Each cell takes its text colour and background
 * from the item's own select flag. The caller changes the selection by updating those flags on the
 * shared list and then asking the adapter to refresh. Cells are recycled through a holder kept in
 * each view's tag.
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

/**标签列表适配器
 */
public class LabelListAdapter extends BaseAdapter{


	private Context mContext;
	private final LayoutInflater mInflater;
	private ArrayList<LabelDataModel> mData;
	
	public LabelListAdapter(Context context,ArrayList<LabelDataModel> data){
		this.mContext = context;
		// The list is kept by reference, not copied, so changes the caller makes to it appear
		// after notifyDataSetChanged.
		this.mData=data;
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
		// The id is just the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LabelDataModel item = (LabelDataModel) getItem(position);
		ViewHolder mViewHolder = null;
		
		if (convertView == null) {
			mViewHolder = new ViewHolder();

			convertView =mInflater.inflate(R.layout.item_labellist,parent, false);
			mViewHolder.mLabelTextTV = (TextView) convertView.findViewById(R.id.label_tv);
			// 每行四个标签
			int mWidth=(BaseApplication.getInstance().getDisplayWidth()-DpUtils.dip2px(mContext, 70))/4;
			// The cell width is (display width − 70dp) / 4; if 70dp gives 210px on a 1080px
			// display, that is (1080 − 210) / 4 = 217px, with a 30dp height. The size is set only
			// when a cell is inflated, so recycled cells keep their original size.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(mWidth,DpUtils.dip2px(mContext, 30));
			mViewHolder.mLabelTextTV.setLayoutParams(param);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.mLabelTextTV.setText(item.lablename);
		// Both branches set the colour and the background, so a recycled cell never keeps the
		// previous item's selected look.
		if(item.select){
			mViewHolder.mLabelTextTV.setTextColor(mContext.getResources().getColor(R.color.select_text3));
			mViewHolder.mLabelTextTV.setBackgroundResource(R.drawable.select_yes_bg);
		}else{
			mViewHolder.mLabelTextTV.setTextColor(mContext.getResources().getColor(R.color.select_text2));
			mViewHolder.mLabelTextTV.setBackgroundResource(R.drawable.select_bg_no);
		}
		return convertView;
	}

		private static class ViewHolder {
		private TextView mLabelTextTV;
	}

}
