/*
 * Shows the logged-in user's messages in a ListView, with pull-to-refresh and loading page by page
 * when the list is scrolled to its end. initData starts again from page 1 and replaces the shared
 * mList, while loadMore adds the next page to the end of it. Both pass the same list object to
 * MessageAdapter. curPage always holds the number of the next page to request. totalPage is
 * refreshed from every successful response and decides whether another page exists.
 */
package com.renlevio.onenotice.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.adapter.MessageAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.MessageInfoDataModel;
import com.renlevio.onenotice.network.http.MessageInfoModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

public class MyCircleActivity extends BaseActivity {

    private ListView mCircleLV;
    private SwipeRefreshLayout mReflsh;
    private View mContentView;
    private int userid;
    private MessageInfoModel model;
    /**
     * Set from each successful response and stays 0 until the first one arrives.
     */
    private int totalPage;
    ArrayList<MessageInfoDataModel> mList = new ArrayList<>();
    private MessageAdapter messageAdapter;
    private int pageSize = 10;
    /**
     * Number of the next page to request. It goes up by one when a request is sent and back down
     * by one when loadMore fails, so the same page is asked for again.
     */
    private int curPage = 1;
    /**
     * Lets the no-more-data toast show only once per refresh cycle. initData sets it back to true,
     * so it can show again after a pull-to-refresh.
     */
    private boolean isFirst = true;
    private LinearLayout mNoDataLL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycircle_notice);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        mCircleLV = (ListView) findViewById(R.id.mycircle_notice_lv);
        mNoDataLL = (LinearLayout) findViewById(R.id.nodata_ll);
        // Read once here. UserManager must already hold a user, or this chained field access
        // fails.
        userid = UserManager.getInstance().getUser().data.id;
        messageAdapter = new MessageAdapter(this);
        mCircleLV.setAdapter(messageAdapter);
        initData();
        mReflsh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mReflsh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mReflsh.setRefreshing(true);
                initData();
            }
        });
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCircleLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when scrolling stops with the last row visible. Example with
                // totalPage 3: after page 1 curPage is 2, and loading pages 2 and 3 leaves it at
                // 4. Since 4 > 3, the next scroll to the bottom shows the toast instead of
                // loading.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (curPage <= totalPage) {
                            loadMore();
                        } else if (isFirst){
                            isFirst = false;
                            Toast.makeText(BaseApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    private void initData() {
        curPage = 1;
        isFirst = true;
        // The post-increment sends page 1 and leaves curPage at 2, so the first loadMore asks for
        // page 2.
        RequestCenter.qurMessageInfo(userid, 2, pageSize, curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mReflsh.setRefreshing(false);
                model = (MessageInfoModel) responseObj;
                if (model.retCode == 0) {
                    totalPage = model.page.totalPage;
                    // Cleared only on success, so a failed refresh keeps the rows already shown.
                    mList.clear();
                    mList.addAll(model.data);
                    messageAdapter.setData(mList);
                    // INVISIBLE rather than GONE keeps the space of the empty-state view in the
                    // layout.
                    mNoDataLL.setVisibility(mList.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                mReflsh.setRefreshing(false);
            }
        });
    }

    private void loadMore() {
        RequestCenter.qurMessageInfo(userid, 2, pageSize, curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mReflsh.setRefreshing(false);
                model = (MessageInfoModel) responseObj;
                if (model.retCode == 0) {
                    totalPage = model.page.totalPage;
                    // Appends without clearing, and setData receives the same growing list object.
                    mList.addAll(model.data);
                    messageAdapter.setData(mList);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                mReflsh.setRefreshing(false);
                curPage--;//这一页没取到，下次再取
            }
        });
    }

}
