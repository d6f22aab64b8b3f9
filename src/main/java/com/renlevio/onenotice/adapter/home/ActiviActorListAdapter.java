/*
 * Binds activity items to ListView rows showing logo, title, status label, time, region, headcount
 * and hourly pay, plus a collect icon whose click sends a request and marks the item collected on
 * success. setData stores the list size in normalSize. When fewer than three items were set,
 * getCount and getView use that size to pad the list to three rows, with the extra rows hidden and
 * sized by device brand. getView inflates or recycles a row, puts its holder in the shared
 * mViewHolder field, and then calls updateUI, which writes through that field.
 */
package com.renlevio.onenotice.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.ActiviListDataModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

public class ActiviActorListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final ImageLoaderManager mImageLoader;
    private ArrayList<ActiviListDataModel> mData = new ArrayList<ActiviListDataModel>();
    /**
     * Holder of the row being bound right now; getView sets it before calling updateUI, which
     * reads it, so it is only meaningful during the getView call that set it.
     */
    private ViewHolder mViewHolder;
    private Context mContext;
    /**
     * Size of the list at the last setData call; addData does not change it. Below 3 it makes
     * getCount return a fixed 3 and getView switch to placeholder handling.
     */
    public int normalSize;
    private int userid;
    private CommentModel rmodel;

    public ActiviActorListAdapter(Context mContext)
    {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoaderManager.getInstance(mContext);
        // Reads the current user without a null check, so a logged-in user with data must exist
        // when the adapter is built; the id is read once and sent with every collect request.
        userid = UserManager.getInstance().getUser().data.id;
    }

    public void setData(ArrayList<ActiviListDataModel> data)
    {
        // The caller's list is kept by reference, not copied, so addData later appends into it; a
        // null list throws on the size call below.
        this.mData = data;
        normalSize = mData.size();
        notifyDataSetChanged();
    }

    public void addData(ArrayList<ActiviListDataModel> data)
    {
        // Appends without touching normalSize. Example: setData with 2 items then addData with 5
        // leaves normalSize at 2, so getCount still returns 3 and position 2 is drawn as a hidden
        // placeholder although 7 items are held.
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    public ArrayList<ActiviListDataModel> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        // Returns 0 only when the list is null; otherwise the real size when at least 3 items were
        // set, else a fixed 3, even for an empty list.
        int size = 0;
        if (mData != null) {
            if (normalSize >= 3){
                size = mData.size();
            }else{
                // fewer than 3 items: pad with invisible placeholder rows
                size = 3;
            }
        }
        return size;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_activi_layout, parent, false);
            mViewHolder.mLogoIV = (ImageView)convertView.findViewById(R.id.activi_logo_iv);
            mViewHolder.mTitleTV = (TextView)convertView.findViewById(R.id.activi_name_tv);
            mViewHolder.mStateTV = (TextView)convertView.findViewById(R.id.activi_state_tv);
            mViewHolder.mTimeTV = (TextView)convertView.findViewById(R.id.activi_time_tv);
            mViewHolder.mSiteTV = (TextView)convertView.findViewById(R.id.activi_address_tv);
            mViewHolder.mNumberTV = (TextView)convertView.findViewById(R.id.activi_count_tv);
            mViewHolder.mhourlyTV = (TextView)convertView.findViewById(R.id.activi_money_tv);
            mViewHolder.mCollectIV = (ImageView)convertView.findViewById(R.id.activi_collect_iv);
            mViewHolder.mActorLL = (LinearLayout)convertView.findViewById(R.id.actor_ll);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Padding mode. Example with normalSize 1: position 0 is bound at full height, and
        // positions 1 and 2 are invisible. Only position 2 gets a brand-based height; position 1
        // keeps whatever layout params its inflated or recycled view already had.
        if (normalSize < 3){
            if (position < normalSize) {
                // Real rows get a fixed 162dp height and are made visible again, since a recycled
                // view may have been a hidden placeholder.
                AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(162));
                mViewHolder.mActorLL.setLayoutParams(layoutParams1);
                mViewHolder.mActorLL.setVisibility(View.VISIBLE);
                updateUI(mData.get(position), position);
            }else {
                mViewHolder.mActorLL.setVisibility(View.INVISIBLE);
                if (position > 1) {
                    // placeholder row height depends on the device brand
                    String phoneBrand = CommonUtils.getPhoneBrand().toLowerCase();
                    if (phoneBrand.equals("vivo")) {
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(123.5f));
                        mViewHolder.mActorLL.setLayoutParams(layoutParams);
                    } else if (phoneBrand.equals("meizu")) {
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(125.5f));
                        mViewHolder.mActorLL.setLayoutParams(layoutParams);
                    } else if (phoneBrand.equals("huawei")) {
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(75f));
                        mViewHolder.mActorLL.setLayoutParams(layoutParams);
                    } else if (phoneBrand.equals("oppo")) {
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(130f));
                        mViewHolder.mActorLL.setLayoutParams(layoutParams);
                    } else {
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(123.5f));
                        mViewHolder.mActorLL.setLayoutParams(layoutParams);
                    }
                }
            }
        }else {
            AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(162));
            mViewHolder.mActorLL.setLayoutParams(layoutParams1);
            mViewHolder.mActorLL.setVisibility(View.VISIBLE);
            updateUI(mData.get(position), position);
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView mLogoIV;
        private TextView mTitleTV;
        private TextView mStateTV;
        private TextView mTimeTV;
        private TextView mSiteTV;
        private TextView mNumberTV;
        private ImageView mCollectIV;
        private TextView mhourlyTV;
        private TextView mPayTv;
        private LinearLayout mActorLL;
    }

    /**
     * Writes one item into the views of mViewHolder, so it must run after getView has set that
     * field for this row; every view is overwritten on each bind except for unmatched status or
     * collect values.
     */
    private void updateUI(final ActiviListDataModel model, final int position){
        mImageLoader.displayImage(mViewHolder.mLogoIV, model.logo);
        mViewHolder.mTitleTV.setText(model.title);
        // Status 1 is the published step (发布). Values outside 1–9 set no text, so the label keeps
        // what the view showed before.
        switch(model.status){
            case 1:
                mViewHolder.mStateTV.setText("发布");
                break;
            case 2:
                mViewHolder.mStateTV.setText("报名");
                break;
            case 3:
                mViewHolder.mStateTV.setText("选人");
                break;
            case 4:
                mViewHolder.mStateTV.setText("签到");
                break;
            case 5:
                mViewHolder.mStateTV.setText("完成");
                break;
            case 6:
                mViewHolder.mStateTV.setText("评价");
                break;
            case 7:
                mViewHolder.mStateTV.setText("中止");
                break;
            case 8:
                mViewHolder.mStateTV.setText("结束");
                break;
            case 9:
                mViewHolder.mStateTV.setText("中止");
                break;
            default:
                break;
        }

        // Statuses 7 and 9, both labelled 中止, get a grey background; every other value, including
        // unmatched ones, gets the normal status color.
        mViewHolder.mStateTV.setBackgroundResource((model.status==7||model.status==9)?R.color.grey:R.color.activi_statu1_color);

        mViewHolder.mTimeTV.setText(model.begintime);
        mViewHolder.mSiteTV.setText(model.region);
        // Concatenating with a string turns these numbers into text, since TextView.setText with
        // an int would be read as a resource id.
        mViewHolder.mNumberTV.setText(model.number+"名");
        mViewHolder.mhourlyTV.setText(model.hourly+" RMB");

        // Only 0 and 1 are handled; any other value changes neither the icon nor the click
        // listener, so a recycled row keeps its previous collect binding.
        switch (model.collect){
            case 0:
                mViewHolder.mCollectIV.setImageResource(R.mipmap.collect_works_no);
                // The listener is set on each bind, replacing the one from a recycled row; it
                // sends the id of the item at this position together with the stored user id.
                mViewHolder.mCollectIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestCenter.SaveStateToSyatem(mData.get(position).id, userid, 4, 2, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                rmodel = (CommentModel) responseObj;
                                // On retCode 0 the item is marked collected in memory, and the
                                // refresh rebinds it through case 1 with the filled icon and no
                                // listener. Any other code, or a failure, shows a retry toast and
                                // leaves the item unchanged.
                                if (rmodel.retCode == 0){
                                    model.collect = 1;
                                    notifyDataSetChanged();
                                }else {
                                    Toast.makeText(BaseApplication.getInstance(),"失败了，请稍后重试……",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                Toast.makeText(BaseApplication.getInstance(),"失败了，请稍后重试……",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                break;
            case 1:
                mViewHolder.mCollectIV.setImageResource(R.mipmap.collect_yes_icon);
                // Clearing the listener stops a recycled row from keeping the request listener of
                // an uncollected item.
                mViewHolder.mCollectIV.setOnClickListener(null);
                break;
        }
    }
}
