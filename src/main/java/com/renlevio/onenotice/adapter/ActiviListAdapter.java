/*
 * Binds a list of activity records to list rows, each showing a logo, title, status label, time,
 * address, head count and rate, plus collect and share icons. setData replaces the backing list
 * and refreshes the view. getView recycles row views through a holder stored as the view's tag,
 * then fills that holder from the model at the row's position. Tapping the uncollected icon sends
 * a request carrying the current user's id and the item's id. On a zero return code, the model's
 * collect flag is set to 1 in place and the list is redrawn, so the row then shows the collected
 * icon.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

public class ActiviListAdapter extends BaseAdapter {
    /**
     * Owned by the adapter: setData copies the caller's elements in rather than keeping the
     * caller's list, so later changes to that list only show after another setData call.
     */
    private ArrayList<ActiviListDataModel> mData = new ArrayList<ActiviListDataModel>();
    private Context mContext;
    /**
     * Holder of the row most recently bound; it is reassigned at the start of every getView, so it
     * is only meaningful within that call.
     */
    private ViewHolder mViewHolder;
    private final LayoutInflater mInflater;
    private final ImageLoaderManager mImageLoader;
    /**
     * Response of the latest collect request, overwritten by each one.
     */
    private CommentModel rmodel;

    public ActiviListAdapter(Context ctx) {
        mContext = ctx;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoaderManager.getInstance(mContext);
    }

    /**
     * Clears before refilling, so passing an empty list empties the view; the notify makes the
     * list view call getCount and getView again.
     */
    public void setData(ArrayList<ActiviListDataModel> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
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

        final ActiviListDataModel model = (ActiviListDataModel) getItem(position);
        // New rows are inflated without attaching to the parent, because the list view attaches
        // them itself; their child views are cached in a holder set as the tag, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_activi_layout,
                    parent, false);
            mViewHolder.mLogoIV = (ImageView) convertView.findViewById(R.id.activi_logo_iv);
            mViewHolder.mTitleTV = (TextView) convertView.findViewById(R.id.activi_name_tv);
            mViewHolder.mStateTV = (TextView) convertView.findViewById(R.id.activi_state_tv);
            mViewHolder.mTimeTV = (TextView) convertView.findViewById(R.id.activi_time_tv);
            mViewHolder.mSiteTV = (TextView) convertView.findViewById(R.id.activi_address_tv);
            mViewHolder.mNumberTV = (TextView) convertView.findViewById(R.id.activi_count_tv);
            mViewHolder.mhourlyTV = (TextView) convertView.findViewById(R.id.activi_money_tv);
            mViewHolder.mCollectIV = (ImageView) convertView.findViewById(R.id.activi_collect_iv);
            mViewHolder.mShareIV = (ImageView) convertView.findViewById(R.id.activi_share_iv);
            mViewHolder.mActorLL = (LinearLayout) convertView.findViewById(R.id.actor_ll);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // A null logo shows a local placeholder, centred, instead of starting a load.
        if (model.logo != null) {
            mImageLoader.displayImage(mViewHolder.mLogoIV, model.logo);
        } else {
            mViewHolder.mLogoIV.setImageResource(R.mipmap.nothing_show);
            mViewHolder.mLogoIV.setScaleType(ImageView.ScaleType.CENTER);
        }

        mViewHolder.mTitleTV.setText(model.title);
        int status = model.status;
        // Each status code from 2 to 9 maps to a fixed label, with 7 and 9 sharing one; any other
        // code sets no text, so a recycled row keeps the label of the row it last showed.
        if (status == 2) {
            mViewHolder.mStateTV.setText("报名");
        } else if (status == 3) {
            mViewHolder.mStateTV.setText("选人");
        } else if (status == 4) {
            mViewHolder.mStateTV.setText("签到");
        } else if (status == 5) {
            mViewHolder.mStateTV.setText("完成");
        } else if (status == 6) {
            mViewHolder.mStateTV.setText("评价");
        } else if (status == 7) {
            mViewHolder.mStateTV.setText("中止");
        } else if (status == 8) {
            mViewHolder.mStateTV.setText("结束");
        } else if (status == 9) {
            mViewHolder.mStateTV.setText("中止");
        }
        // Codes 7 and 9 get the grey background; every other code, including unmapped ones, gets
        // the other colour.
        mViewHolder.mStateTV.setBackgroundResource((status == 7 || status == 9) ? R.color.grey : R.color.activi_statu1_color);
        mViewHolder.mTimeTV.setText(model.begintime);
        mViewHolder.mSiteTV.setText(model.detailed);
        // The count is followed by a unit character, so a number of 5 shows as "5名".
        mViewHolder.mNumberTV.setText(model.number + "名");
        // A rate of 30 shows as "30 RMB".
        mViewHolder.mhourlyTV.setText(model.hourly + " RMB");

        // A flag of 0 gives the uncollected icon plus a click handler, and 1 gives the collected
        // icon with clicks off; any other value leaves the icon as the recycled row had it.
        int collect = model.collect;
        if (collect == 0) {
            mViewHolder.mCollectIV.setImageResource(R.mipmap.collect_works_no);
            mViewHolder.mCollectIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id is read at click time, not when the row is bound.
                    int userid = UserManager.getInstance().getUser().data.id;
                    int aid = model.id;
                    RequestCenter.SaveStateToSyatem(aid, userid, 4, 2, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            // The flag is changed on the same model object held in mData, so the
                            // redraw takes the collect == 1 branch for this row.
                            rmodel = (CommentModel) responseObj;
                            if (rmodel.retCode == 0) {
                                model.collect = 1;
                                notifyDataSetChanged();
                            } else {
                                // On a non-zero code the flag stays 0, so the user can tap again.
                                Toast.makeText(BaseApplication.getInstance(),
                                        "失败了，请稍后重试1……", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            // A transport failure shows a toast with different text from the
                            // non-zero-code case, so the two can be told apart.
                            Toast.makeText(BaseApplication.getInstance(),
                                    "失败了，请稍后重试2……", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else if (collect == 1) {
            mViewHolder.mCollectIV.setClickable(false);
            mViewHolder.mCollectIV.setImageResource(R.mipmap.collect_yes_icon);
        }

        // Share only shows a toast.
        mViewHolder.mShareIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(BaseApplication.getInstance(), "分享的逻辑……", Toast.LENGTH_SHORT).show();
            }
        });

        return convertView;
    }


    /**
     * Child views of one row, looked up once at inflation.
     */
    private static class ViewHolder {
        private ImageView mLogoIV;
        private TextView mTitleTV;
        private TextView mStateTV;
        private TextView mTimeTV;
        private TextView mSiteTV;
        private TextView mNumberTV;
        private TextView mhourlyTV;
        private ImageView mCollectIV;
        private ImageView mShareIV;
        private LinearLayout mActorLL;
    }

}
