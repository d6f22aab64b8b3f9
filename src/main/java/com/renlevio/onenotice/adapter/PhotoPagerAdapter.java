/*
 * Pages through a list of image addresses, creating one center-cropped ImageView per page and
 * removing it when the pager destroys that page.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renlevio.onenotice.util.ImageLoaderManager;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * The caller's list is kept, not copied; getCount reads it directly, so it must not be null.
     */
    private ArrayList<String> mData;
    private ImageLoaderManager mLoader;

    public PhotoPagerAdapter(Context context, ArrayList<String> data) {
        this.mContext = context;
        this.mData = data;
        mLoader = ImageLoaderManager.getInstance(mContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the page key, so an identity comparison
        // matches each page to its view.
        return view == o;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(mContext);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mLoader.displayImage(view, mData.get(position));
        container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

}
