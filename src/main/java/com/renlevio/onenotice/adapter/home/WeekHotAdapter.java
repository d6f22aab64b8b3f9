/*
 * Supplies a RecyclerView with a fixed twenty rows. Position 1 inflates the week-hot button layout
 * and every other position inflates the week-hot item layout. A per-position height table and an
 * optional OnItemClickLitener are also held.
 */
package com.renlevio.onenotice.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renlevio.onenotice.R;

import java.util.ArrayList;
import java.util.List;

public class WeekHotAdapter extends RecyclerView.Adapter<WeekHotAdapter.MyViewHolder> {


	private LayoutInflater mInflater;
	private List<String> mDatas;
	private List<Integer> mHeights;


	private OnItemClickLitener mOnItemClickLitener;
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	/**
	 * getItemViewType returns these values and onCreateViewHolder switches on them, so they must
	 * differ.
	 */
	public static final int TYPE_TYPE1 = 0xff01;

	public static final int TYPE_TYPE2 = 0xff02;

	public WeekHotAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mHeights = new ArrayList<Integer>();
		//计算要设置的条目的高度
		for (int i = 0; i < 20; i++) {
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
		// Both layouts are wrapped in MyViewHolder; null is returned only for a view type that
		// getItemViewType never produces.
		switch (viewType) {
			case TYPE_TYPE1:
				return new MyViewHolder(mInflater.inflate(
						R.layout.item_week_hot_btn, parent, false));
			case TYPE_TYPE2:
				return new MyViewHolder(mInflater.inflate(R.layout.item_week_hot,
						parent, false));
		}
		return null;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position)
	{


	}

	@Override
	public int getItemCount() {
		// The row count does not depend on any data, so it always yields twenty rows.
		return 20;
	}

	class MyViewHolder extends RecyclerView.ViewHolder
	{

		TextView tv;

		public MyViewHolder(View view)
		{
			super(view);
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
