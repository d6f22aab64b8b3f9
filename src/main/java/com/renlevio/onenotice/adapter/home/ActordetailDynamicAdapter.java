/*
 * Binds up to four HotDynamicModel items to rows showing a first image, a title and a shortened
 * creation time. The caller's list is kept by reference, so getCount reads its current size on
 * every call and the rows show its first four entries.
 */
package com.renlevio.onenotice.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.module.hotmodel.HotDynamicModel;
import com.renlevio.onenotice.util.ImageLoaderManager;

import java.util.ArrayList;

/**
 *明星详情中   作品adapter
 */
public class ActordetailDynamicAdapter extends BaseAdapter {

    private ArrayList<HotDynamicModel> mData;
    private Context mContext;
    private final ImageLoaderManager loaderManager;
    private final LayoutInflater mInflater;
    private ViewHolder mViewHolder;
    /**
     * data must be non-null, since getCount calls size on it without a check.
     */
    public ActordetailDynamicAdapter(Context context, ArrayList<HotDynamicModel> data)
    {
        this.mContext = context;
        this.mData = data;
        loaderManager = ImageLoaderManager.getInstance(mContext);
        mInflater = LayoutInflater.from(mContext);
    }

    // shows at most 4 items
    @Override
    public int getCount() {
        int size = 0;
        if (mData.size()<=4){
            size = mData.size();
        }else {
            size = 4;
        }
        return size;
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
        HotDynamicModel dataModel = (HotDynamicModel) getItem(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_dynamic_actordetail, parent, false);
            mViewHolder.mDynamivIV = (ImageView)convertView.findViewById(R.id.dynamic_actor_iv);
            mViewHolder.mTitleTV = (TextView) convertView.findViewById(R.id.dynamic_actor_desc_tv);
            mViewHolder.mTimeTV = (TextView) convertView.findViewById(R.id.dynamic_actor_time_tv);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Shows the first entry of the semicolon-separated worksimg; when it is null the image is
        // not touched, so a recycled row keeps the previous item's picture.
        String worksImg = dataModel.worksimg;
        if (worksImg != null) {
            String[] split = worksImg.split(";");
            loaderManager.displayImage(mViewHolder.mDynamivIV, split[0]);
        }
        mViewHolder.mTitleTV.setText(dataModel.title);
        // Keeps the first ten characters of createtime. A shorter string makes substring throw
        // StringIndexOutOfBoundsException, and a null value leaves the recycled row's old time
        // text.
        String createTime = dataModel.createtime;
        if (createTime != null){
            mViewHolder.mTimeTV.setText(createTime.substring(0,10));
        }
        return convertView;
    }


    /**
     * Child views of one row, found once at inflation and stored in the view's tag.
     */
    private static class ViewHolder {
        private ImageView mDynamivIV;
        private TextView mTitleTV;
        private TextView mTimeTV;
    }
}
