/*
 * A lazily created singleton that keeps only the application context, so Glide requests made
 * through it follow the app's lifetime rather than an activity's.
 */
package com.renlevio.onenotice.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renlevio.onenotice.R;

/**
 * 全局图片加载（Glide）：异步加载、缓存，加载中显示占位图，失败显示错误图。
 */
public class ImageLoaderManager {

    private static ImageLoaderManager mInstance;
    private Context mContext;

    private ImageLoaderManager(Context context) {
        // Keeping the application context means the instance never holds on to the Activity that
        // first asked for it.
        mContext = context.getApplicationContext();
    }

    public static ImageLoaderManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ImageLoaderManager.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoaderManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Loads asynchronously, showing the placeholder while loading and the error drawable on
     * failure; a later call on the same view replaces the earlier request.
     */
    public void displayImage(ImageView view, String url) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.mipmap.image_loader_manager_placeholder)
                .error(R.mipmap.image_loader_manager_error)
                .into(view);
    }
}
