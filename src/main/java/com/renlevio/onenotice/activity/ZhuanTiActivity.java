/*
 * Shows a paged list of topics from RequestZhuanTiData, and tapping one opens its url and title in
 * WebActivity. refrechData loads page one, replaces the adapter's data, and shows the empty-state
 * view when that page has no rows; pull-to-refresh calls it again. loadMoreData appends later
 * pages when the last row is visible. It shares curpage, totalpage, isFirst and isLoading with the
 * refresh path. curpage holds the next page to ask for and is stepped back whenever a page is not
 * obtained.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.adapter.ZhuanTiAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.module.ZhuanTiModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

public class ZhuanTiActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView zhuantiLv;
    private ZhuanTiAdapter zhuanTiAdapter;
    private LinearLayout nodataLL;

    private int curpage = 1;
    /**
     * Lets the "no more data" toast appear only once per refresh.
     */
    private boolean isFirst = true;
    private int pageSize = 10;
    /**
     * Server page count from the latest good response, or 0 before the first one.
     */
    private int totalpage;
    private boolean isLoading = false;//下一页请求中


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_ti);
        StatusBarUtil.setStatusBarColor(this,R.color.white);
        initView();
    }

    private void initView() {
        findViewById(R.id.back_ll).setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        zhuantiLv = (ListView) findViewById(R.id.zhuanti_lv);
        nodataLL = (LinearLayout)findViewById(R.id.nodata_ll);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                refrechData();
            }
        });

        refrechData();

        zhuanTiAdapter = new ZhuanTiAdapter(this);
        zhuantiLv.setAdapter(zhuanTiAdapter);

        zhuantiLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑到底部后自动加载，判断最后可视的条目是否为最后一条

                int lastVisibleItem = view.getLastVisiblePosition();
                int totalItemCount = view.getCount();
                // This check runs on every scroll state change, not only when scrolling stops, so
                // it can fire several times while the last row is shown. isLoading keeps that to
                // one request.
                if(lastVisibleItem==totalItemCount-1){
                    loadMoreData();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        zhuantiLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ZhuanTiModel.DataBean> datas = zhuanTiAdapter.getData();
                // Clicks before data arrives, or on an empty list, are ignored. position maps
                // straight to the data list.
                if(datas !=null && datas.size()>0){
                    ZhuanTiModel.DataBean data = datas.get(position);
                    Intent intent = new Intent();
                    intent.setClass(ZhuanTiActivity.this,WebActivity.class);
                    intent.putExtra("url",data.url);
                    intent.putExtra("title",data.title);
                    startActivity(intent);
                }
            }
        });
    }

    private void loadMoreData(){
        // Example: with totalpage 2, a refresh leaves curpage at 2. Page 2 is then loaded and
        // curpage becomes 3, which is greater than 2, so the next trip to the bottom shows the
        // toast once.
        if(curpage > totalpage) {
            if(isFirst){
                isFirst =false;
                Toast.makeText(BaseApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            }
        }else if(!isLoading){
            // curpage advances when the request is sent, and goes back if the page fails to
            // come. No other page is asked for until the request comes back.
            isLoading = true;
            RequestCenter.RequestZhuanTiData(pageSize,curpage++, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    ZhuanTiModel  model = (ZhuanTiModel) responseObj;
                    if(model.retCode ==0){
                        zhuanTiAdapter.addData(model.data);
                        totalpage = model.page.totalPage;
                    } else {
                        // A nonzero retCode is handled like a failure: the page number is given
                        // back so the same page is asked for next time.
                        curpage--;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
                @Override
                public void onFailure(Object reasonObj) {
                    isLoading = false;
                    curpage--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void refrechData(){
        curpage = 1;
        // A refresh lets the end-of-list toast show again.
        isFirst = true;
        // Sends page 1 and leaves curpage at 2 for loadMoreData.
        RequestCenter.RequestZhuanTiData(pageSize,curpage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                swipeRefreshLayout.setRefreshing(false);
                ZhuanTiModel  model = (ZhuanTiModel) responseObj;
                if(model.retCode ==0){
                    // nodataLL is shown for a null or empty first page. Otherwise it is hidden but
                    // keeps its space.
                    if(model.data != null &&  model.data.size() != 0){
                        nodataLL.setVisibility(View.INVISIBLE);
                    }else{
                        nodataLL.setVisibility(View.VISIBLE);
                    }
                    // setData replaces any earlier pages with this one.
                    zhuanTiAdapter.setData(model.data);
                    totalpage = model.page.totalPage;
                }
                swipeRefreshLayout.setRefreshing(false);
            }
            @Override
            public void onFailure(Object reasonObj) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // back_ll is the only view registered with this listener, and it closes the screen.
            case R.id.back_ll:
                finish();
                break;
        }
    }
}
