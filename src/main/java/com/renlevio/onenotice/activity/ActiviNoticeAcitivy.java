/*
 * Shows a paged list of messages for the current user, requested with category argument 3 and 10
 * items per page. initData resets the paging state and replaces the list with page 1.
 * Pull-to-refresh calls it again. When the list stops scrolling with its last row visible,
 * loadMore appends the next page while pages remain. Once they run out, a single "no more data"
 * toast is shown. The two loaders share curPage, totalPage, isFirst and mList, and the adapter is
 * always handed that same mList.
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
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.MessageInfoModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

public class ActiviNoticeAcitivy extends BaseActivity{

    private MessageAdapter messageAdapter;
    private int userid;
    private ListView mNoticeLV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activinotice);
        StatusBarUtil.setStatusBarColor(ActiviNoticeAcitivy.this, R.color.white);
        User user = UserManager.getInstance().getUser();
        userid = user.data.id;

        mNoticeLV =  findViewById(R.id.activi_notice_lv);

        // The no-data layout is toggled only by initData, after a successful first-page response.
        mNoDataLL = findViewById(R.id.nodata_ll);
        messageAdapter = new MessageAdapter(this);
        mNoticeLV.setAdapter(messageAdapter);
        initData();

        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mReflsh = findViewById(R.id.swipe_refresh);
        mReflsh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until either callback of the request started by initData
                // switches it off.
                mReflsh.setRefreshing(true);
                initData();
            }
        });
        mNoticeLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loading is triggered only when scrolling has settled and the last adapter row is
                // visible, not on every scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                    // curPage already points at the next page, because of the post-increment in
                    // the loaders. With totalPage 3, pages 2 and 3 load, and then 4 <= 3 fails.
                    if (curPage <= totalPage) {
                        loadMore();
                    }else {
                        // isFirst limits the toast to once per refresh cycle, and initData sets it
                        // back to true.
                        if (isFirst){
                            isFirst = false;
                            Toast.makeText(BaseApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }

        });

    }

    /**
     * mList accumulates every loaded page and is the list given to the adapter. initData clears it
     * and loadMore appends to it.
     */
    ArrayList<MessageInfoDataModel> mList = new ArrayList<>();
    private SwipeRefreshLayout mReflsh;
    private MessageInfoModel model;
    /**
     * totalPage is 0 until a successful response arrives, so a bottom scroll before then goes
     * straight to the toast branch.
     */
    private int totalPage;
    private LinearLayout mNoDataLL;
    private int pageSize = 10;
    /**
     * curPage is the next page number to request. Each request sends the current value and then
     * increments it.
     */
    private int curPage = 1;
    private boolean isFirst = true;
    private void initData(){
        curPage = 1;
        isFirst = true;
        // The post-increment sends page 1 and leaves curPage at 2 for the first loadMore.
        RequestCenter.qurMessageInfo(userid,3,pageSize,curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mReflsh.setRefreshing(false);
                model = (MessageInfoModel) responseObj;
                // A non-zero retCode leaves the list and empty-state view untouched, and only the
                // spinner is stopped.
                if (model.retCode == 0){
                    totalPage = model.page.totalPage;
                    mList.clear();
                    mList.addAll(model.data);
                    messageAdapter.setData(mList);

                    // INVISIBLE hides the no-data layout but keeps its space in the layout.
                    mNoDataLL.setVisibility(mList.size() == 0 ? View.VISIBLE:View.INVISIBLE);

                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                mReflsh.setRefreshing(false);
            }
        });
    }

    /**
     * curPage advances before the response arrives, so a page whose request fails is not requested
     * again by the next scroll. A refresh restarts from page 1.
     */
    private void loadMore(){
        RequestCenter.qurMessageInfo(userid,3,pageSize,curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mReflsh.setRefreshing(false);
                model = (MessageInfoModel) responseObj;
                if (model.retCode == 0){
                    totalPage = model.page.totalPage;
                    mList.addAll(model.data);
                    messageAdapter.setData(mList);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                mReflsh.setRefreshing(false);
            }
        });
    }

}
