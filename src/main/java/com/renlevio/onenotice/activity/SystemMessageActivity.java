/*
 * Lists the signed-in user's system messages page by page, with pull-to-refresh and load-more on
 * scroll. initData resets paging and replaces the list with page 1, while loadMore appends the
 * next page; both share curPage, totalPage, mList and the adapter. curPage holds the next page to
 * request and is advanced as each request is sent. A placeholder view appears when the first page
 * comes back empty.
 */
package com.renlevio.onenotice.activity;

import android.graphics.Color;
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

public class SystemMessageActivity extends BaseActivity {
    private int userid;
    private ListView mSystemMessageLV;
    private SwipeRefreshLayout mReflsh;
    private LinearLayout mNoDataLL;
    private MessageAdapter messageAdapter;
    private MessageInfoModel model;
    /**
     * Set only from a successful response, so it stays 0 until the first page arrives.
     */
    private int totalPage;
    /**
     * The one list shown by the adapter; refresh clears and refills it, load-more appends to it.
     */
    ArrayList<MessageInfoDataModel> mList = new ArrayList<>();

    // 每页条数
    private int pageSize = 10;
    //要加载的页
    private int curPage = 1;

    /**
     * Limits the no-more-data toast to once per refresh cycle; initData sets it back to true.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        StatusBarUtil.setStatusBarColor(this, R.color.white);

        // Needs a logged-in user here, since getUser and its data are dereferenced straight away.
        userid = UserManager.getInstance().getUser().data.id;

        mSystemMessageLV = (ListView) findViewById(R.id.system_message_lv);
        mReflsh = (SwipeRefreshLayout) findViewById(R.id.system_fragment_rfl);
        mNoDataLL = (LinearLayout) findViewById(R.id.nodata_ll);

        //下拉刷新颜色
        mReflsh.setColorSchemeColors(Color.BLUE, Color.RED);
        messageAdapter = new MessageAdapter(this);
        mSystemMessageLV.setAdapter(messageAdapter);
        initData();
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

        //添加滑动监听事件
        mSystemMessageLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 滚动停止且已到列表底部时加载下一页
             * @param view
             * @param scrollState
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On an empty list both sides are -1, so
                // stopping at the top also counts as the bottom.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // Example with totalPage 3: after the first load curPage is 2, loading pages 2
                    // and 3 moves it to 4, and the next stop at the bottom fails this test and
                    // shows the toast once. Before the first response totalPage is 0, so curPage 2
                    // already fails the test and the toast path runs.
                    if (curPage <= totalPage) {
                        //展示加载更多数据
                        loadMore();
                    } else {
                        if (isFirst) {
                            isFirst = false;
                            Toast.makeText(BaseApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int i2) {
            }
        });
    }

    private void initData() {
        curPage = 1;
        isFirst = true;
        // Sends page 1 and leaves curPage at 2, so the first load-more asks for page 2.
        RequestCenter.qurMessageInfo(userid, 1, pageSize, curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mReflsh.setRefreshing(false);
                model = (MessageInfoModel) responseObj;
                if (model.retCode == 0) {
                    totalPage = model.page.totalPage;
                    // Clearing before addAll makes a refresh replace the rows rather than
                    // duplicate them.
                    mList.clear();
                    mList.addAll(model.data);
                    messageAdapter.setData(mList);
                    // The placeholder is hidden with INVISIBLE, so it still takes up its space in
                    // the layout.
                    mNoDataLL.setVisibility(mList.size() != 0 ? View.INVISIBLE:View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                mReflsh.setRefreshing(false);
            }
        });
    }

    private void loadMore() {
        // curPage advances when the request is sent and goes back if the request fails.
        RequestCenter.qurMessageInfo(userid, 1, pageSize, curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mReflsh.setRefreshing(false);
                model = (MessageInfoModel) responseObj;
//                上拉加载
                if (model.retCode == 0) {
                    totalPage = model.page.totalPage;
                    // Appends without clearing and hands the same list back to the adapter, so it
                    // shows every page loaded so far.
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
