/*
 * Lists the logged-in user's exchange records with the same paging scheme as the wallet record
 * screen: pull-to-refresh reloads page 1, and a bottom scroll loads curPage while curPage <=
 * totalPage. Unlike that screen, responses are applied even when their data list is empty.
 */
package com.renlevio.onenotice.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.adapter.RecordAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.mine.IntafralExchangeModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.youdu.okhttp.listener.DisposeDataListener;

/***
 * 兑换流水记录
 */
public class ExchangeRecordActivity extends BaseActivity {
    private ListView mRecordLV;
    private IntafralExchangeModel eModel;
    private RecordAdapter adpter;
    private SwipeRefreshLayout mSL;

    private int userid;
    private int pageSize=10;
    /**
     * Next page to request. It is post-incremented at send time and decremented when loadMore
     * fails.
     */
    private int curPage=1;
    /**
     * Stays 0 until the first successful response. A bottom scroll before that shows the no-more
     * toast.
     */
    private int totalPage;
    private boolean isFirst=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        StatusBarUtil.setStatusBarColor(this,R.color.white);

        mRecordLV = (ListView) findViewById(R.id.exchange_record_lv);
        // The user id keys every request, so a logged-in user must exist when this screen opens.
        userid= UserManager.getInstance().getUser().data.id;
        // The callbacks use adpter and mSL, which are assigned below. Both must be set before a
        // response is delivered.
        initData();

        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adpter=new RecordAdapter(ExchangeRecordActivity.this);
        mRecordLV.setAdapter(adpter);

        mSL= (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        mSL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stays on until initData's callback calls setRefreshing(false).
                mSL.setRefreshing(true);
                initData();
            }
        });

        mRecordLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 判断滚动到底部
                    // True when the final row, index count - 1, is on screen.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // 不是二次快速点击
                        if (!CommonUtils.isFastDoubleClick()) {
                            // Example with totalPage 2: after refresh, curPage is 2, so page 2
                            // loads and curPage becomes 3. The next bottom scroll shows the toast
                            // once.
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
        // The request asks for page 1 and leaves curPage at 2.
        RequestCenter.RequestIntafralExchang(userid, pageSize, curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mSL.setRefreshing(false);
                eModel=(IntafralExchangeModel) responseObj;
                if(eModel.retCode==0){
                    // No size check is made, so an empty page 1 clears the list and still updates
                    // totalPage.
                    adpter.setData(eModel.data);
                    totalPage=eModel.page.totalPage;
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                mSL.setRefreshing(false);
            }
        });
    }

    private void loadMore(){
        RequestCenter.RequestIntafralExchang(userid, pageSize, curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                eModel=(IntafralExchangeModel) responseObj;
                if(eModel.retCode==0){
                    // Appends even an empty list. totalPage is refreshed from every successful
                    // response.
                    adpter.addData(eModel.data);
                    totalPage=eModel.page.totalPage;
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Restores curPage so the failed page is requested again on the next bottom
                // scroll.
                curPage--;//这一页没取到，下次重新请求
            }
        });

    }
}
