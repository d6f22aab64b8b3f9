/*
 * Shows notice messages in a list, one row per message with its title, date and content. The
 * adapter keeps its own list, and setData replaces that list's contents and refreshes the view.
 * Each row is recycled through a holder that caches its three text views.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.module.MessageInfoDataModel;
import com.renlevio.onenotice.util.ImageLoaderManager;

import java.util.ArrayList;

/**消息适配器
 */
public class MessageAdapter extends BaseAdapter{


	private Context mContext;
	private final LayoutInflater mInflater;
	private final ImageLoaderManager mImageLoader;
	
	/**
	 * This is the adapter's own list, so later changes to the caller's list have no effect until
	 * setData is called again.
	 */
	private ArrayList<MessageInfoDataModel> mData =new ArrayList<MessageInfoDataModel>();

	public MessageAdapter(Context context){
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoaderManager.getInstance(mContext);
	}

	/**
	 * The contents are cleared before copying. A null argument throws only after the old items are
	 * already gone.
	 */
	public void setData(ArrayList<MessageInfoDataModel> data){
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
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

		final MessageInfoDataModel item = (MessageInfoDataModel) getItem(position);
		ViewHolder mViewHolder = null;
		
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView =mInflater.inflate(R.layout.item_message_notice, parent, false);
			mViewHolder.mTitleTV = (TextView) convertView.findViewById(R.id.message_title_tv);
			mViewHolder.mTimeTV = (TextView) convertView.findViewById(R.id.message_time_tv);
			mViewHolder.mContentTV = (TextView) convertView.findViewById(R.id.message_content_tv);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The time view below shows only the first ten characters of createtime, so a "yyyy-MM-dd
		// HH:mm:ss" value becomes "yyyy-MM-dd". A string shorter than ten characters throws
		// StringIndexOutOfBoundsException.
		mViewHolder.mTitleTV.setText(item.title);
		// 只显示日期部分
		mViewHolder.mTimeTV.setText(item.createtime.substring(0, 10));
		mViewHolder.mContentTV.setText(item.content);
		return convertView;
	}

	private static class ViewHolder {
		private TextView mTitleTV,mTimeTV,mContentTV;
	}

}
