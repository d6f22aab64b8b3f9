/*
 * Shows a wallet's cash history as a paged list with pull-to-refresh and load-more when the list
 * is scrolled to the bottom. initData resets paging and replaces the adapter contents with page 1.
 * loadMore appends the next page. Every request post-increments curPage, so curPage always holds
 * the number of the next page to ask for. totalPage comes from the latest successful response.
 * isFirst limits the "没有更多数据了" toast to once per refresh cycle.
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
import com.renlevio.onenotice.adapter.CashListAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.module.WalletCashModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.youdu.okhttp.listener.DisposeDataListener;

/**
 * 钱包流水记录
 */
public class CashRecordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mRecordBack;
    private ListView mRecordLV;
    private SwipeRefreshLayout mSL;
    private CashListAdapter cashListAdapter;

    private WalletCashModel wModel;

    /**
     * Read from the "walletID" intent extra; it is 0 when the extra is absent.
     */
    private int walletID;
    private int pageSize=10;
    /**
     * Next page to request. Both initData and loadMore advance it as they send, and loadMore rolls
     * it back on failure.
     */
    private int curPage=1;
    /**
     * Stays 0 until a non-empty page arrives. Until then a bottom scroll sees, for example,
     * curPage 2 <= 0 as false and shows the no-more toast instead of loading.
     */
    private int totalPage;
    /**
     * Reset to true by every refresh, so the no-more toast can appear once after each refresh.
     */
    private boolean isFirst=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashrecord_layout);
        StatusBarUtil.setStatusBarColor(this,R.color.white);
        walletID=getIntent().getIntExtra("walletID",0);
        mRecordBack = (LinearLayout) findViewById(R.id.myplay_record_back);
        mRecordBack.setOnClickListener(this);
        mRecordLV = (ListView) findViewById(R.id.myplay_record_lv);

        // The callbacks use cashListAdapter and mSL, which are assigned below. Both must be set
        // before any response is delivered to this activity.
        initData();

        cashListAdapter = new CashListAdapter(this);
        mRecordLV.setAdapter(cashListAdapter);

        mSL = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        mSL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner on until initData's success or failure callback clears it.
                mSL.setRefreshing(true);
                initData();
            }
        });

        mRecordLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 判断滚动到底部
                    // The bottom row is visible when the last visible index equals count - 1, for
                    // example index 9 of 10 rows.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // 不是二次快速点击
                        if (!CommonUtils.isFastDoubleClick()) {
                            // Example with totalPage 3: after pages 1 and 2 have loaded, curPage
                            // is 3, so 3 <= 3 loads page 3. curPage then becomes 4 and the next
                            // bottom scroll shows the toast.
                            if(curPage<=totalPage){
                                //  load more
                                loadMore();
                            }else {
                                if (isFirst) {
                                    isFirst = false;
                                    Toast.makeText(BaseApplication.getInstance(),"没有更多数据了",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    private void initData(){
        curPage=1;
        isFirst=true;
        // The request asks for page 1 and leaves curPage at 2 before any response arrives.
        RequestCenter.RequestWalletInfo(walletID, pageSize, curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The spinner is cleared on both success and failure, so a refresh never leaves it
                // running.
                mSL.setRefreshing(false);
                wModel = (WalletCashModel) responseObj;
                if (wModel.retCode == 0) {
                    // An empty first page leaves the current list and totalPage unchanged.
                    if(wModel.data.size()>0){
                        cashListAdapter.setData(wModel.data);
                        totalPage=wModel.page.totalPage;
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                mSL.setRefreshing(false);
            }
        });
    }

    private void loadMore(){
        // The current curPage is sent and advanced right away. Two overlapping calls would
        // therefore request two different pages.
        RequestCenter.RequestWalletInfo(walletID, pageSize, curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                wModel = (WalletCashModel) responseObj;
                if (wModel.retCode == 0) {
                    // add data to listview
                    if(wModel.data.size()>0){
                        // addData appends, unlike initData's setData, which replaces the list.
                        cashListAdapter.addData(wModel.data);
                        totalPage=wModel.page.totalPage;
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Undoing the advance made in the request means the next bottom scroll asks for
                // the same page again.
                curPage--;//这一页没取到，下次重新请求
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back container is registered with this listener.
        switch (v.getId()){
            case R.id.myplay_record_back:
                finish();
                break;
        }
    }
}
