/*
 * Feeds a grid of picked image paths, followed by an add cell while there are fewer than nine
 * images. setLists copies the paths into mDatas and appends the plus drawable's resource id when
 * needed, so mDatas mixes Strings with one Integer; Glide loads either kind into the same
 * ImageView. Only the plus cell gets the caller's click listener. Every image cell shows a delete
 * icon, whose click removes that position from mDatas and from the hosting activity's result list,
 * and brings the plus back if the grid was full.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;

import java.util.ArrayList;

public class AddImageAdapter extends BaseAdapter {
    private static final String TAG = "AddImageAdapter";
    /**
     * Cell width in dp, turned into pixels with the screen density in the constructor; at a
     * density of 2.0 it is 160 pixels.
     */
    private static final int ITEM_WIDTH = 80;
    private int addImageWidth;
    private Context mContext;
    public static final String HTTP_PERFIX = "http";
    public static final String FILE_PERFIX = "file://";
    /**
     * True when setLists got nine or more paths, meaning there is no plus cell.
     */
    private boolean isEnought;
    private ArrayList<String> mList = new ArrayList<String>();
    private ArrayList<Object> mDatas = new ArrayList<Object>();
    private View.OnClickListener itemsOnClick;

    public AddImageAdapter(Context context, View.OnClickListener itemsOnClick) {
        this.itemsOnClick = itemsOnClick;
        mContext = context;
        addImageWidth = (int) (context.getResources().getDisplayMetrics().density * ITEM_WIDTH);
    }


    public void setLists(ArrayList<String> lists) {
        mDatas.clear();
        mDatas.addAll(lists);

        // Three paths give four cells (3 plus the add cell), and nine paths give nine cells with
        // no add cell. More than nine are all kept, and the grid counts as full.
        if (mDatas.size() < 9) {
            isEnought = false;
            mDatas.add(R.mipmap.plus);
        } else {
            isEnought = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count includes the plus cell when it is present.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_image_item, null);
            holder.addImage = (ImageView) convertView.findViewById(R.id.add_image);
            holder.minusImage = (ImageView) convertView.findViewById(R.id.del_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object object = mDatas.get(position);
        if (object != null) {
            Glide.with(mContext)
                    .load(object)
                    .into(holder.addImage);
        }

        // The last cell is the plus only when the grid is not full. In a full grid it is an image,
        // so it gets no add listener and shows its delete icon.
        if (position == (mDatas.size() - 1)) {
            holder.addImage.setOnClickListener(isEnought ? null : itemsOnClick);
            holder.minusImage.setVisibility(isEnought ? View.VISIBLE : View.GONE);
        } else {
            holder.addImage.setOnClickListener(null);
            holder.minusImage.setVisibility(View.VISIBLE);
        }
        holder.minusImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is the one captured when this cell was bound. The same index is
                // removed from the activity's result list, so mContext must be a BaseActivity
                // whose result list holds the images in the same order as mDatas.
                mDatas.remove(position);
                // Deleting from a full grid frees a slot, so the plus cell is appended again.
                if (isEnought) {
                    mDatas.add(R.mipmap.plus);
                    isEnought = false;
                }
                notifyDataSetChanged();
                ((BaseActivity)mContext).result.remove(position);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView addImage;
        ImageView minusImage;
    }


}
