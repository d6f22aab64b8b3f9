/*
 * Shows a grid of images, one cell per map in the list. Each cell's URL comes from the map's
 * "image" key and is loaded through the shared ImageLoaderManager.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.util.ImageLoaderManager;

import java.util.List;
import java.util.Map;

/**
 * 九宫格图片：每个 map 的 "image" 键是一张图片地址。点击由调用方处理
 */
public class PicAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final ImageLoaderManager mImageLoader;
    /**
     * Kept as passed. The adapter never changes this list and offers no way to replace it.
     */
    private List<? extends Map<String, ?>> mData;

    public PicAdapter(Context context, List<? extends Map<String, ?>> data) {
        mInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoaderManager.getInstance(context);
        mData = data;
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
        if (convertView == null) {
            // No holder is used here: the ImageView is looked up on every bind, which works for
            // both fresh and recycled cells.
            convertView = mInflater.inflate(R.layout.item_pic, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.pic_iv);
        // The value must be a String. Another type under "image" throws ClassCastException, and a
        // missing key passes null to displayImage.
        mImageLoader.displayImage(imageView, (String) mData.get(position).get("image"));
        return convertView;
    }
}
