/*
 * Builds full-size photo pages. The parent creates each page's ImageView, then a second Glide
 * request with a listener loads the same URL and shows an error image on failure. On either
 * success or failure, the single progress bar passed to setBar is hidden.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renlevio.onenotice.R;

import java.util.ArrayList;

/**
 * 大图浏览：PhotoPagerAdapter 的页面，图片加载完（或失败）后隐藏进度条
 */
public class PhotoViewAdapter extends PhotoPagerAdapter {
    /**
     * The same list that was passed to the parent, indexed by the same position.
     */
    private ArrayList<String> mUrls;
    /**
     * One bar serves the whole pager, so the first page to finish loading hides it. It stays null
     * if setBar is never called.
     */
    private ProgressBar mBar;

    public PhotoViewAdapter(Context context, ArrayList<String> data) {
        super(context, data);
        mUrls = data;
    }

    public void setBar(ProgressBar bar) {
        mBar = bar;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        ImageView view = (ImageView) super.instantiateItem(container, position);
        // 同一个 ImageView 上的新请求会取代 super 里 ImageLoaderManager 的那次加载（同用应用的 Context），这次带上监听
        Glide.with(view.getContext().getApplicationContext()).load(mUrls.get(position)).error(R.mipmap.nothing_show)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        hideBar();
                        // Returning false lets Glide go on with its default handling, which here
                        // shows the error image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        hideBar();
                        // Returning false here too, so that Glide still places the loaded image
                        // into the view.
                        return false;
                    }
                }).into(view);
        return view;
    }

    private void hideBar() {
        if (mBar != null) {
            mBar.setVisibility(View.GONE);
        }
    }
}
