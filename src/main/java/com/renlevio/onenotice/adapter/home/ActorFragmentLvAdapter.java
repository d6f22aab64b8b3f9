/*
 * Binds HotActorModel items to rows showing a first image and a nickname. setData clears the
 * adapter's own list and copies the given items into it, and addData appends more. getView
 * inflates or recycles a row through a ViewHolder kept in the view's tag.
 */
package com.renlevio.onenotice.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.module.hotmodel.HotActorModel;
import com.renlevio.onenotice.util.ImageLoaderManager;

import java.util.ArrayList;

public class ActorFragmentLvAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final ImageLoaderManager mImageLoader;
	private ArrayList<HotActorModel> mData = new ArrayList<HotActorModel>();
	private ViewHolder mViewHolder;
	private Context mContext;

	public ActorFragmentLvAdapter(Context mContext)
    {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoaderManager.getInstance(mContext);
    }

	/**
	 * Clearing then copying means the adapter never holds the caller's list, so later changes to
	 * that list do not reach the rows until setData or addData is called again.
	 */
	public void setData(ArrayList<HotActorModel> data)
	{
		mData.clear();
		this.mData.addAll(data);
		notifyDataSetChanged();
	}
	
	
    public void addData(ArrayList<HotActorModel> data)
    {
        this.mData.addAll(data);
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
		HotActorModel dataModel = (HotActorModel) getItem(position);
		getItemId(position);
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item2_actor_listview_layout, parent, false);
			mViewHolder.mActorHotIV = (ImageView)convertView.findViewById(R.id.actor_hot_iv);
			mViewHolder.mActorHotNameTV = (TextView)convertView.findViewById(R.id.actor_hot_tv);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the first entry of a semicolon-separated imageurl is shown, e.g. "a.jpg;b.jpg"
		// loads a.jpg. The scale type is set on both branches because a recycled view may still
		// carry the other one.
		String url = dataModel.imageurl;
		if (url != null) {
			String[] split = url.split(";");
			mImageLoader.displayImage(mViewHolder.mActorHotIV, split[0]);
			mViewHolder.mActorHotIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}else {
			mViewHolder.mActorHotIV.setImageResource(R.mipmap.nothing_show);
			mViewHolder.mActorHotIV.setScaleType(ImageView.ScaleType.CENTER);
		}
		mViewHolder.mActorHotNameTV.setText(dataModel.nickname);

		return convertView;
	}
	
	private static class ViewHolder {
		private ImageView mActorHotIV;
		private TextView mActorHotNameTV;
	}
}
