/*
 * Pages a fixed list of ImageViews in a ViewPager. instantiateItem adds the view at the position
 * and returns that view as the page key, and destroyItem removes it again. Because key and view
 * are the same object, isViewFromObject compares them by identity.
 */
package com.renlevio.onenotice.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {
    private ArrayList<ImageView> mList;

    public BannerAdapter(ArrayList<ImageView> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount(){
        return mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mList.get(position));
        return mList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
