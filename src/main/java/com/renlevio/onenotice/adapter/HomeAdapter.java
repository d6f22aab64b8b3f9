/*
 * Feeds a ViewPager one page per fragment in the constructor's list and returns the same fragment
 * instance for each position.
 */
package com.renlevio.onenotice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/***
 * 我的收藏中的Adapter
 */
public class HomeAdapter extends FragmentPagerAdapter {

	/**
	 * Held by reference; if the caller changes this list, it must call notifyDataSetChanged so the
	 * pager sees the new count.
	 */
	private List<Fragment> mFragments;

	public HomeAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	/**
	 * One page per fragment in the list the caller passed.
	 */
	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

}
