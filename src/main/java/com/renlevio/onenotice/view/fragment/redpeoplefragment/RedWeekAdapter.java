/*
 * Binds person records to grid cells that show an image and a nickname, reusing inflated cells
 * through a holder kept in each view's tag. setData replaces mData with a copy of the given list
 * and notifies the grid. The caller can keep growing its own list without changing what is shown
 * until the next setData.
 */
package com.renlevio.onenotice.view.fragment.redpeoplefragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.module.RedActorDataModel;
import com.renlevio.onenotice.util.ImageLoaderManager;

import java.util.ArrayList;

public class RedWeekAdapter extends BaseAdapter {
    private Context mContext;
    private final ImageLoaderManager loaderManager;
    private final LayoutInflater mInflater;
    private ViewHolder mViewHolder;
    private ArrayList<RedActorDataModel> mData = new ArrayList<>();

    public RedWeekAdapter(Context context){
        mContext = context;
        loaderManager = ImageLoaderManager.getInstance(mContext);
        mInflater = LayoutInflater.from(mContext);
    }
    /**
     * Clearing first makes each call a full replacement, so repeated calls with an accumulated
     * list do not add duplicate rows.
     */
    public void setData(ArrayList<RedActorDataModel> list){
        mData.clear();
        mData.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is returned as the id, so ids follow list order rather than the records
        // themselves.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //拿到每一项的数据
        RedActorDataModel model = (RedActorDataModel) getItem(i);
        //加载视图
        if (view == null){
            // Only a freshly inflated cell gets a new holder. A recycled cell's holder comes back
            // from its tag below, which skips the findViewById lookups.
            mViewHolder =new ViewHolder();
            view = mInflater.inflate(R.layout.item_week_hot, viewGroup,false );
            mViewHolder.mRedIV = view.findViewById(R.id.red_week_iv);
            mViewHolder.mRedTV = view.findViewById(R.id.red_week_tv);
            view.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) view.getTag();
        }
        //加载网络图片
        if (model.imageurl != null){
            // Only the first part of a semicolon-separated imageurl is loaded. If there is no
            // semicolon, divide[0] is the whole string.
            String[] divide = model.imageurl.split(";");
            loaderManager.displayImage(mViewHolder.mRedIV,divide[0]);
        }else{
            // With no URL a local placeholder is shown at its own size instead of a network image.
            mViewHolder.mRedIV.setImageResource(R.mipmap.nothing_show);
            mViewHolder.mRedIV.setScaleType(ImageView.ScaleType.CENTER); // 保持原大小居中显示
        }
        mViewHolder.mRedTV.setText(model.nickname);
        return view;
    }
    private static class ViewHolder{
        private ImageView mRedIV;
        private TextView mRedTV;
    }
}
