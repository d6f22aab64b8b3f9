/*
 * Lists hot actors in an AbsListView, each row showing the first image of the actor and the
 * nickname. The list always has at least five rows: when setData delivers fewer than five items,
 * getCount pads with placeholder rows that stay INVISIBLE, so they keep their space without
 * showing anything. getView chooses between a real row and a placeholder by comparing the position
 * with normalSize, then resets layout params and visibility, because recycled rows may come from
 * either kind.
 */
package com.renlevio.onenotice.adapter.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.module.hotmodel.HotActorModel;

import java.util.ArrayList;

public class RenPicAdapter extends BaseAdapter {
    private ArrayList<HotActorModel> mData = new ArrayList<>();
    private Context mContext;
    private ViewHolder mViewHolder;
    private final LayoutInflater mInflater;
    private int emtySize;
    /**
     * Set only by setData, so it counts the items from the last setData call and not those that
     * addData appends afterwards.
     */
    public int normalSize;


    public RenPicAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }



    public void setData(ArrayList<HotActorModel> data) {
        this.mData = data;
        normalSize=data.size();
        notifyDataSetChanged();
    }
    public ArrayList<HotActorModel> getData() {
        return mData;
    }

    public void addData(ArrayList<HotActorModel> data) {

        mData.addAll(data);
        notifyDataSetChanged();

    }

    // 不足5个时用占位条目补足5个
    @Override
    public int getCount() {
        if (mData!=null){

            // For example, with normalSize 3 this returns 5, so rows 3 and 4 are placeholders.
            // Before any setData call mData is empty and normalSize is 0, so five placeholder rows
            // are returned.
            return normalSize >= 5 ?mData.size(): 5;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_ren_list, parent, false);
            mViewHolder.mActorHotIV = convertView.findViewById(R.id.actor_hot_iv);
            mViewHolder.mLL = convertView.findViewById(R.id.ll);
            mViewHolder.mActorHotNameTV = convertView.findViewById(R.id.actor_hot_tv);
            mViewHolder.mShapeIV = convertView.findViewById(R.id.shape_iv);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Padded mode: positions below normalSize hold data and the rest are placeholders.
        if (normalSize < 5) {

            if (position < normalSize) {
                // A recycled view may have been a shrunken, invisible placeholder, so a real row
                // restores WRAP_CONTENT and makes both views visible again.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                mViewHolder.mLL.setLayoutParams(lp);
                mViewHolder.mLL.setVisibility(View.VISIBLE);
                mViewHolder.mShapeIV.setVisibility(View.VISIBLE);
                HotActorModel model = mData.get(position);
                String imageurl = model.imageurl;
                if (imageurl != null) {
                    String[] split = imageurl.split(";");
                    // A string made only of separators, such as ";", splits into an empty array,
                    // so the placeholder image is shown instead.
                    if (split.length != 0) {
                        Glide.with(mViewHolder.mActorHotIV.getContext()).load(split[0]).crossFade(500).into(mViewHolder.mActorHotIV);
                        mViewHolder.mActorHotIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        mViewHolder.mActorHotIV.setImageResource(R.mipmap.nothing_show);
                        mViewHolder.mActorHotIV.setScaleType(ImageView.ScaleType.CENTER);
                    }
                } else {
                    mViewHolder.mActorHotIV.setImageResource(R.mipmap.nothing_show);
                    mViewHolder.mActorHotIV.setScaleType(ImageView.ScaleType.CENTER);
                }

                mViewHolder.mActorHotNameTV.setText(model.nickname);
            } else {
                // INVISIBLE rather than GONE keeps the placeholder's space in the grid.
                mViewHolder.mLL.setVisibility(View.INVISIBLE);

                mViewHolder.mShapeIV.setVisibility(View.INVISIBLE);
                // With five padded rows, this applies only to position 4, which is limited to a
                // height of 17 dp.
                if (position>3){

                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, dpToPx(17));
                    mViewHolder.mLL.setLayoutParams(lp);
                }
            }
        } else {
            // Five or more items: every position is a real row, bound the same way as in the
            // padded branch.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
            mViewHolder.mLL.setLayoutParams(lp);
            mViewHolder.mLL.setVisibility(View.VISIBLE);
            mViewHolder.mShapeIV.setVisibility(View.VISIBLE);

            HotActorModel model = mData.get(position);
            String imageurl = model.imageurl;
            if (imageurl != null) {
                String[] split = imageurl.split(";");
                if (split.length != 0) {
                    Glide.with(mViewHolder.mActorHotIV.getContext()).load(split[0]).crossFade(500).into(mViewHolder.mActorHotIV);
                    mViewHolder.mActorHotIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    mViewHolder.mActorHotIV.setImageResource(R.mipmap.nothing_show);
                    mViewHolder.mActorHotIV.setScaleType(ImageView.ScaleType.CENTER);
                }
            } else {
                mViewHolder.mActorHotIV.setImageResource(R.mipmap.nothing_show);
                mViewHolder.mActorHotIV.setScaleType(ImageView.ScaleType.CENTER);
            }
            mViewHolder.mActorHotNameTV.setText(model.nickname);
        }
        return convertView;
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates, e.g. 17 dp at density 2.75 is 46.75,
        // which becomes 46 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    private static class ViewHolder {

        private ImageView mActorHotIV;

        private LinearLayout mLL;
        private TextView mActorHotNameTV;
        private ImageView mShapeIV;
    }


}
