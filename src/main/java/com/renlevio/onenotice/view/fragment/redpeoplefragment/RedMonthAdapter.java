/*
 * Binds each person record to a grid cell that shows an image, a nickname and the intagral value,
 * reusing cells through a holder stored in each view's tag. setData copies the given list into the
 * adapter's own mData and notifies the grid. Later changes to the caller's list stay hidden until
 * setData is called again.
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

public class RedMonthAdapter extends BaseAdapter {
    private Context mContext;
    private final  ImageLoaderManager loaderManager;
    private ViewHolder mViewHolder;
    private final LayoutInflater mInflater;
    private ArrayList<RedActorDataModel> mData = new ArrayList<>();
    public RedMonthAdapter(Context context){
        mContext = context;
        loaderManager = ImageLoaderManager.getInstance(mContext);
        mInflater = LayoutInflater.from(mContext);
    }
    /**
     * Clear-then-addAll replaces the whole contents, so passing the caller's growing list each
     * time never duplicates rows.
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
        // The position doubles as the id, so an item's id can change after setData reorders or
        // replaces the data.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RedActorDataModel model = (RedActorDataModel) getItem(i);
        // A null view means there is no recycled cell to reuse. One is inflated, and its child
        // views are looked up once and kept in the tag for later reuse.
        if(view==null){
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_month_hot, viewGroup,false);
            mViewHolder.mRedIV = view.findViewById(R.id.month_iv);
            mViewHolder.mRedTV = view.findViewById(R.id.month_num);
            mViewHolder.mHotNum = view.findViewById(R.id.hot_num);
            view.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        //加载网络图片
        System.out.println("图片地址"+model.imageurl);
        if (model.imageurl != null){
            // Only the first part of a semicolon-separated imageurl is shown. A value with no
            // semicolon comes back whole as divide[0].
            String[] divide = model.imageurl.split(";");
            loaderManager.displayImage(mViewHolder.mRedIV,divide[0]);
        }else{
            // A null imageurl shows the placeholder image at its own size, centred.
            mViewHolder.mRedIV.setImageResource(R.mipmap.nothing_show);
            mViewHolder.mRedIV.setScaleType(ImageView.ScaleType.CENTER); // 保持原大小居中显示
        }
        mViewHolder.mRedTV.setText(model.nickname);
        // Adding "" turns the value into text, so setText shows it as characters rather than
        // treating a number as a string resource id.
        mViewHolder.mHotNum.setText(model.intagral+"");

        return view;
    }
    private static  class ViewHolder {
        private  ImageView mRedIV;//图片
        private  TextView mRedTV; //姓名
        private  TextView mHotNum; //热力值
    }
}
