/*
 * Shows a person's dynamic posts as list rows, each with a thumbnail, a title and a date. setData
 * copies the given list into the adapter's own list and refreshes. getView inflates or reuses a
 * row through a ViewHolder and fills it from one HotDynamicModel.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.module.hotmodel.HotDynamicModel;
import com.renlevio.onenotice.util.ImageLoaderManager;

import java.util.ArrayList;

public class PersionDynamicListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount needs no null check; setData clears and refills it rather than
     * keeping the caller's list.
     */
    private ArrayList<HotDynamicModel> mData = new ArrayList<>();
    private final ImageLoaderManager loaderManager;
    private final LayoutInflater mInflater;
    private ViewHolder mViewHolder;

    public PersionDynamicListAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        loaderManager = ImageLoaderManager.getInstance(mContext);
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list throws at addAll after the old items have already been cleared.
     */
    public void setData(ArrayList<HotDynamicModel> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size() ;
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HotDynamicModel item = (HotDynamicModel) getItem(i);
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_dynamic_actordetail, viewGroup, false);
            mViewHolder.mDynamivIV = (ImageView) view.findViewById(R.id.dynamic_actor_iv);
            mViewHolder.mTitleTV = (TextView) view.findViewById(R.id.dynamic_actor_desc_tv);
            mViewHolder.mTimeTV = (TextView) view.findViewById(R.id.dynamic_actor_time_tv);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        String worksimg = item.worksimg;
        if(worksimg!=null){
            // worksimg holds image addresses separated by semicolons, and only the first is shown:
            // "x;y" splits into x and y, and x is loaded. An empty worksimg still yields one empty
            // entry, which is passed to the loader.
            String[] images =worksimg.split(";");
            loaderManager.displayImage(mViewHolder.mDynamivIV, images[0]);
        }else{
            // 复用的视图可能还带着其他条目的图片
            Glide.clear(mViewHolder.mDynamivIV);
            mViewHolder.mDynamivIV.setImageDrawable(null);
        }
        String time = item.createtime;
        if(time!=null){
            // Shows the first ten characters of createtime; a shorter string throws
            // StringIndexOutOfBoundsException.
            mViewHolder.mTimeTV.setText(time.substring(0,10));
        }
        mViewHolder.mTitleTV.setText(item.title);
        return view;
    }

    private static class ViewHolder {
        private TextView mTimeTV, mTitleTV;
        private ImageView mDynamivIV;
    }
}
