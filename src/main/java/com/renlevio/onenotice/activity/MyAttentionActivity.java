/*
 * Lists the users the current user follows, page by page, with pull-to-refresh and an unfollow
 * button on each row. initData resets paging and replaces the adapter's list with page 1;
 * loadMoreData, run when the scroll state changes with the last row shown, appends the next page
 * until curpage passes totalpage. curpage and totalpage are shared by both methods, and each
 * request bumps curpage as it is sent. A row opens the followed user's detail screen when usertype
 * is 1, and its cancel button sends an unfollow and drops that record from the list on success.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.activity.details.RenDetailsActivity;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.FollowlistDataModel;
import com.renlevio.onenotice.module.FollowlistModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

/**
 * 我的关注页面
 */
public class MyAttentionActivity extends BaseActivity {
    private ListView mMyAttentionLV;
    private SwipeRefreshLayout mSL;
    private FollowlistModel fModel;
    private int userid;
    private MyAdapter myAdapter;
    /**
     * Page count from the server, overwritten by each successful response; it is 0 until the first
     * one arrives.
     */
    private int totalpage;
    /**
     * Next page to ask for; once initData has sent page 1 it holds 2.
     */
    private int curpage = 1;
    /**
     * Lets the no-more-data toast show once per refresh cycle; initData sets it back to true.
     */
    private boolean isFirst = true;
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myattention);
        StatusBarUtil.setStatusBarColor(this, R.color.white);

        mMyAttentionLV = findViewById(R.id.myattention_lv);
        mSL = findViewById(R.id.myattention_rfl);
        userid = UserManager.getInstance().getUser().data.id;
        myAdapter = new MyAdapter();
        mMyAttentionLV.setAdapter(myAdapter);
        initData();
        mMyAttentionLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<FollowlistDataModel> mList = myAdapter.getData();
                if (mList != null) {
                    // Position maps straight onto the adapter list, since no header views are
                    // added to this ListView.
                    FollowlistDataModel fModel = mList.get(position);
                    int usertype = fModel.usertype;
                    // Only usertype 1 rows open RenDetailsActivity, with the followed user's id
                    // rather than the record id; other rows ignore the tap.
                    if (usertype == 1) {
                        int userid = fModel.userid;
                        Intent intent = new Intent(MyAttentionActivity.this, RenDetailsActivity.class);
                        intent.putExtra("userid", userid);
                        startActivity(intent);
                    }
                }
            }
        });
        this.findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing restarts from page 1 through initData, which clears the spinner when
                // its response or failure comes back.
                mSL.setRefreshing(true);
                initData();
            }
        });

        // Checked on scroll-state changes rather than in onScroll, so a load is tried when
        // scrolling starts or settles with the last row shown, not on every frame.
        mMyAttentionLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //加载数据
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadMoreData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    private void loadMoreData() {
        // Example with totalPage 3: after pages 1, 2 and 3 curpage is 4, so 4 > 3 shows the toast
        // once and each later call just returns.
        if (curpage > totalpage) {
            if (isFirst) {
                isFirst = false;
                Toast.makeText(BaseApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Post-increment advances curpage before the response arrives, so repeated calls ask for
        // successive pages. A page that fails takes it back, so the next load asks for it again.
        RequestCenter.QurUserFollow(userid, pageSize, curpage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                fModel = (FollowlistModel) responseObj;
                // Appends to the list set by initData and takes the page count again from this
                // response.
                if (fModel.retCode == 0) {
                    myAdapter.addData(fModel.data);
                    totalpage = fModel.page.totalPage;
                } else {
                    curpage--;//这一页没取到，下次重新请求
                    Toast.makeText(BaseApplication.getInstance(), fModel.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                curpage--;//这一页没取到，下次重新请求
            }
        });
    }

    private void initData() {
        // Resets to page 1 and re-arms the toast; the post-increment below leaves curpage at 2
        // while page 1 is in flight.
        curpage = 1;
        isFirst = true;
        RequestCenter.QurUserFollow(userid, pageSize, curpage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                fModel = (FollowlistModel) responseObj;
                // Stops the spinner on any answer, before retCode is checked.
                mSL.setRefreshing(false);
                if (fModel.retCode == 0) {
                    // Replaces the rows with the response's own list object, which addData later
                    // grows in place.
                    myAdapter.setData(fModel.data);
                    totalpage = fModel.page.totalPage;
                } else {
                    Toast.makeText(BaseApplication.getInstance(), fModel.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                mSL.setRefreshing(false);
            }
        });
    }



    class MyAdapter extends BaseAdapter {

        ArrayList<FollowlistDataModel> mList;

        //设置数据
        private void setData(ArrayList<FollowlistDataModel> mList) {
            this.mList = mList;
            notifyDataSetChanged();
        }

        //增加数据
        private void addData(ArrayList<FollowlistDataModel> value) {
            mList.addAll(value);
            notifyDataSetChanged();
        }

        //获取数据集合
        private ArrayList<FollowlistDataModel> getData() {
            return mList;
        }


        @Override
        public int getCount() {
            // Before the first setData the list is null and the view shows no rows.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            // Read before the reuse check, so new and recycled views are both bound from this
            // record.
            final FollowlistDataModel fModel = (FollowlistDataModel) getItem(position);
            // A new row view is inflated and its children cached in a ViewHolder on the tag; a
            // recycled one just reads the holder back.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(MyAttentionActivity.this).inflate(R.layout.item_myattention, parent, false);
                holder.mAttentionIV = view.findViewById(R.id.myattention_iv);
                holder.mAttentionNameTV = view.findViewById(R.id.myattention_name_tv);
                holder.mAttentionVipIV = view.findViewById(R.id.myattention_vip_iv);
                holder.mAttentionHotIV = view.findViewById(R.id.myattention_hot_iv);
                holder.mAttentionCancelBtn = view.findViewById(R.id.myattention_cancel_btn);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (fModel.imageurl != null) {
                // imageurl can hold several addresses joined by ';', and only the first is shown;
                // for "a.jpg;b.jpg" the row loads a.jpg.
                String[] split = fModel.imageurl.split(";");
                ImageLoaderManager.getInstance(MyAttentionActivity.this).displayImage(holder.mAttentionIV, split[0]);
            } else {
                Glide.clear(holder.mAttentionIV);// 复用的视图可能还显示着其他用户的头像
            }
            holder.mAttentionNameTV.setText(fModel.nickname);
            int identity = fModel.identity;
            // identity and crown values other than 0 or 1 leave the badge visibility as the
            // recycled view had it.
            if (identity == 0) {
                holder.mAttentionVipIV.setVisibility(View.GONE);
            } else if (identity == 1) {
                holder.mAttentionVipIV.setVisibility(View.VISIBLE);
            }

            int crown = fModel.crown;
            if (crown == 0) {
                holder.mAttentionHotIV.setVisibility(View.GONE);
            } else if (crown == 1) {
                holder.mAttentionHotIV.setVisibility(View.VISIBLE);
            }

            // Set again on every bind, so the listener uses this row's record, not that of a
            // recycled view.
            holder.mAttentionCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The unfollow request sends the follow record's id, not the followed user's
                    // userid.
                    RequestCenter.cancelFollow(fModel.id, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            CommentModel model = (CommentModel) responseObj;
                            if (model.retCode == 0) {
                                //取消关注成功，按记录移除（列表可能已变，位置不再可靠）
                                mList.remove(fModel);
                                // Removing the record shifts later rows up; curpage and totalpage
                                // are left unchanged.
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {

                        }
                    });
                }
            });


            return view;
        }

        private class ViewHolder {
            private ImageView mAttentionIV, mAttentionVipIV, mAttentionHotIV;
            private TextView mAttentionNameTV;
            private TextView mAttentionCancelBtn;
        }
    }
}
