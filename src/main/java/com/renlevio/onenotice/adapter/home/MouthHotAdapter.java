/*
 * Feeds a RecyclerView with RedActorDataModel items, showing each item's nickname and image
 * through ImageLoaderManager. Position 1 uses the button layout and all other positions use the
 * hot-item layout, with a fixed pixel height for each row. An optional OnItemClickLitener receives
 * row clicks.
 */
package com.renlevio.onenotice.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.module.RedActorDataModel;
import com.renlevio.onenotice.util.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class MouthHotAdapter extends RecyclerView.Adapter<MouthHotAdapter.MyViewHolder> {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * One height per item present at construction, e.g. three items give [423, 72, 423];
	 * onBindViewHolder reads this list by position, so bound positions must stay below its size.
	 */
	private List<Integer> mHeights;
	private ArrayList<RedActorDataModel> mData;

	private final ImageLoaderManager loaderManager;


	private OnItemClickLitener mOnItemClickLitener;
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	/**
	 * Returned by getItemViewType and matched in onCreateViewHolder, so the two values must stay
	 * distinct.
	 */
	public static final int TYPE_TYPE1 = 0xff01;

	public static final int TYPE_TYPE2 = 0xff02;

	public MouthHotAdapter(Context context, ArrayList<RedActorDataModel> data) {
		mInflater = LayoutInflater.from(context);
		mContext=context;
		this.mData = data;
		//图片加载器
		loaderManager = ImageLoaderManager.getInstance(context);

		mHeights = new ArrayList<Integer>();
		//计算要设置的条目的高度
		for (int i = 0; i < this.mData.size(); i++) {
			if (i==1){
				mHeights.add(72);
			}
			else{
				mHeights.add(423);
			}

		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		switch (viewType) {
		case TYPE_TYPE1:
			return new MyViewHolder(mInflater.inflate(
					R.layout.item_month_hot_btn, parent, false));

		case TYPE_TYPE2:
			return new MyViewHolder(mInflater.inflate(R.layout.item_month_hot,
					parent, false));
		}
		// Reached only for a view type other than the two that getItemViewType returns.
		return null;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position)
	{
		ViewGroup.LayoutParams lp = holder.tv.getLayoutParams();
		// LayoutParams heights are in pixels, so these are raw pixel values, not dp.
		lp.height = mHeights.get(position);
		holder.tv.setLayoutParams(lp);
		holder.tv.setText(mData.get(position).nickname);
		loaderManager.displayImage(holder.mIV, mData.get(position).imageurl);

	//如果设置了回调，则设置点击事件
		if (mOnItemClickLitener!=null)
		{
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The position is read when the click happens rather than captured at bind
					// time, so the callback gets the row's current place in the layout.
					int pos = holder.getLayoutPosition();
					mOnItemClickLitener.onItemClick(holder.itemView, pos);
				}
			});

		}
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder
	{

		TextView tv;
		ImageView mIV;
		public MyViewHolder(View view)
		{
			super(view);
			tv = (TextView) view.findViewById(R.id.month_num);
			mIV=(ImageView)view.findViewById(R.id.month_iv);
		}

	}
	class MyViewHolder2 extends RecyclerView.ViewHolder
	{

		private final Button btn;

		public MyViewHolder2(View view)
		{
			super(view);
			btn = (Button) view.findViewById(R.id.month_btn);
		}

	}



	@Override
	public int getItemViewType(int position)
	{
		if (position==1){
			return TYPE_TYPE1;
		}
		else{
			return TYPE_TYPE2;
		}
	}

	public interface OnItemClickLitener
	{
		void onItemClick(View view, int position);
		void onItemLongClick(View view, int position);
	}

}
