package com.renlevio.onenotice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/***
 * 我的收藏中的Adapter
 */
public class MyCollectAdapter extends FragmentPagerAdapter {

	public MyCollectAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * While this returns 0 the pager shows no pages and asks getItem for none.
	 */
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Fragment getItem(int position) {
		return null;
	}

}
