/*
 * Pages an ImageView array endlessly in a ViewPager: each page position maps to image position %
 * length, and the ImageView itself serves as the page key. Example: with 3 images, position 7
 * shows image 1.
 */
package com.renlevio.onenotice.adapter.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ActorFragmentVpAdapter extends PagerAdapter{

	private ImageView[] mImageViews;

	/**
	 * The array must be non-empty; with length 0 every modulo throws ArithmeticException.
	 */
	public ActorFragmentVpAdapter(ImageView[] data)
	{
		mImageViews = data;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mImageViews[position % mImageViews.length]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 图片少于三张时同一张图可能还挂在相邻页上，先取下
		container.removeView(mImageViews[position % mImageViews.length]);
		container.addView(mImageViews[position % mImageViews.length], 0);
		return mImageViews[position % mImageViews.length];
	}

	// effectively endless paging over the image array
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
